/*
 * Lists the user's notifications and asks the view model to mark one read when it is tapped.
 * onCreate injects the activity, wires a RecyclerView to the inner adapter and feeds the adapter
 * every list the view model emits. Taps go back through getViewModel. start opens the screen with
 * a post id and theme parameters as extras.
 */
package landaZo.core.presentation.flow.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.LandaZoSdkManager
import landaZo.core.R
import landaZo.core.domain.appenum.ToolbarType
import landaZo.core.domain.model.Notification
import landaZo.core.presentation.base.BaseMvvmActivity
import landaZo.core.view.notificationsview.NotificationTextView

/** The user's unread notifications; tapping one marks it read. */
class NotificationsActivity : BaseMvvmActivity<NotificationsViewModel>(R.layout.landazo_core_activity_notifications) {

private val adapter = NotificationsAdapter()

    /**
     * ViewModelProvider keeps one instance per activity's ViewModelStore, so every call, including
     * those from row click listeners, reaches the same NotificationsViewModel.
     */
    override fun getViewModel(): NotificationsViewModel = ViewModelProvider(this, viewModelFactory).get(NotificationsViewModel::class.java)

    override fun getToolbarType(): ToolbarType = ToolbarType.DEPEND_ON_BRAND_COLOUR

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that viewModelFactory is set before
        // getViewModel reads it. When coreComponent is null, the safe call skips injection
        // entirely.
        LandaZoSdkManager.instance.coreComponent?.injectNotificationActivity(this)
        super.onCreate(savedInstanceState)
        findViewById<RecyclerView>(R.id.landazo_core_notifications_list).apply {
            layoutManager = LinearLayoutManager(this@NotificationsActivity)
            // Inside apply, the bare name adapter means the RecyclerView's property, so the
            // activity's own adapter must be reached through the qualified this.
            adapter = this@NotificationsActivity.adapter
        }
        observe(getViewModel().notifications) { adapter.submit(it) }
    }

    private inner class NotificationsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var notifications = listOf<Notification>()

        fun submit(notifications: List<Notification>) {
            this.notifications = notifications
            // Each list replaces the previous one whole and rebinds every row.
            notifyDataSetChanged()
        }

        override fun getItemCount() = notifications.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.landazo_core_item_notification, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val notification = notifications[position]
            (holder.itemView as NotificationTextView).setNotificationText(notification)
            holder.itemView.setOnClickListener { getViewModel().onNotificationClicked(notification) }
        }
    }

    companion object {

        fun start(context: Context, postId: String, themeParams: LandaZoThemeParams) {
            context.startActivity(
                Intent(context, NotificationsActivity::class.java)
                    .putExtra(POST_ID, postId)
                    .putExtras(themeParams.toBundle())
            )
        }
    }
}

package landaZo.core.presentation.flow.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.LandaZoSdkManager
import landaZo.core.domain.appenum.ToolbarType
import landaZo.core.presentation.base.BaseMvvmActivity

class NotificationsActivity : BaseMvvmActivity<NotificationsViewModel>(0) {

    override fun getViewModel(): NotificationsViewModel = ViewModelProvider(this, viewModelFactory).get(NotificationsViewModel::class.java)

    override fun getToolbarType(): ToolbarType = ToolbarType.DEPEND_ON_BRAND_COLOUR

    override fun onCreate(savedInstanceState: Bundle?) {
        LandaZoSdkManager.instance.coreComponent?.injectNotificationActivity(this)
        super.onCreate(savedInstanceState)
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

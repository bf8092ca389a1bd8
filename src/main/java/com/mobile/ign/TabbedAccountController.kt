/*
 * Shows sign-in and sign-up screens as two pager tabs, and each tab hosts its own child router.
 * Creating the view attaches the pager, builds the custom tab headers and registers a user status
 * listener. Destroying the view unregisters that listener. A change in user status and the top
 * bar's back button both ask the parent controller to handle back. Popping away from this
 * controller also hides the soft keyboard.
 */
package com.mobile.ign

import android.content.BroadcastReceiver
import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.support.RouterPagerAdapter
import com.mobile.ign.settings.RegistrationController
import com.mobile.ign.settings.SignInController
import com.mobile.ign.tesseract.NotificationHelper

import kotlinx.android.synthetic.main.tab.view.*
import kotlinx.android.synthetic.main.view_tabbed_pager.view.*

class TabbedAccountController : IgnController() {

    override val navType = IgnCoordinatorView.ViewType.BACK_ONLY

    // If there is no parent controller, a left press does nothing.
    override val topNavDelegate: IgnCoordinatorView.TopNavigationDelegate = object : IgnCoordinatorView.TopNavigationDelegate {
        override fun leftNavPressed() {
            parentController?.handleBack()
        }

        override fun rightNavPressed() {
            //do nothing
        }

    }

    // This is created once per controller, so the same adapter is reattached on every
    // onCreateView.
    val viewPagerAdapter: ViewPagerAdapter  = ViewPagerAdapter(this)
    // These are the receivers registered while the view exists, kept so that teardown unsubscribes
    // exactly these.
    private var subscribers = mutableListOf<BroadcastReceiver>()

    private fun setupSubscribers() {
        // Unsubscribing first means a repeated setup never leaves earlier receivers still
        // registered.
        teardownSubscribers()
        subscribers = mutableListOf(
                NotificationHelper.subscribe(NotificationHelper.Name.USER_STATUS_CHANGED) {_ ->
                    parentController?.handleBack()
                } )
    }

    private fun setupViewPager(v: View) {
        v.viewPager.adapter = viewPagerAdapter

        // setupWithViewPager creates one tab per adapter page, so tabs 0 and 1 exist only after
        // this call. Their custom views must be set afterwards.
        v.tabs.setupWithViewPager(v.viewPager)

        v.tabs.getTabAt(0)?.let { tab ->
            val customView = LayoutInflater.from(v.context).inflate(R.layout.tab, null)
            customView.tabIconTextView.typeface = FontHelper.get(FontHelper.Font.FLATICONS)
            customView.tabNameTextView.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
            // This glyph is drawn with the FLATICONS font set just above.
            customView.tabIconTextView.text = "\ue4b0"
            customView.tabNameTextView.text = "SIGN IN"

            tab.customView = customView
        }

        v.tabs.getTabAt(1)?.let { tab ->
            val customView = LayoutInflater.from(v.context).inflate(R.layout.tab, null)
            customView.tabIconTextView.typeface = FontHelper.get(FontHelper.Font.FLATICONS)
            customView.tabNameTextView.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
            customView.tabIconTextView.text = "\ue418"
            customView.tabNameTextView.text = "SIGN UP"

            tab.customView = customView
        }
    }

    private fun teardownSubscribers() {
        NotificationHelper.unsubscribe(subscribers)
        subscribers.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.view_tabbed_pager, container, false)
        setupViewPager(view)
        setupSubscribers()
        return view
    }

    override fun onDestroyView(view: View) {
        // Unsubscribing before the view goes away stops a later status change from calling
        // handleBack on a controller with no view.
        teardownSubscribers()
        super.onDestroyView(view)
    }

    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeEnded(changeHandler, changeType)

        // Ensure that keyboard dismisses when transitioning from or outside tabbed account controller
        if (!changeType.isEnter && !changeType.isPush) {
            val imm: InputMethodManager? = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            // view cannot be null here, because imm is obtained only through view. A null view
            // leaves imm null and skips this call.
            imm?.hideSoftInputFromWindow(view!!.windowToken, 0)
        }
    }

    class ViewPagerAdapter(host: Controller) : RouterPagerAdapter(host) {
        init {
            // Zero limits how many saved router states of removed pages the adapter keeps.
            setMaxPagesToStateSave(0)
        }

        override fun getCount() = 2

        override fun configureRouter(router: Router, position: Int) {
            // A router restored from saved state already has a root, so setting one again would
            // stack a duplicate. Position 0 gets sign-in and any other position gets registration.
            if (!router.hasRootController()) {
                val controller = if (position == 0) SignInController() else RegistrationController()
                router.setRoot(RouterTransaction.with(controller))
            }
        }
    }
}

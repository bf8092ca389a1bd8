/*
 * Base screen that applies the theme passed in the intent extras, optionally inflates a layout,
 * and wires up a back arrow and toolbar found by overridable ids. Message display is delegated to
 * a MessageBehavior, which is initialised on each resume and destroyed on each stop.
 */
package landaZo.core.presentation.base

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.R
import landaZo.core.domain.appenum.ToolbarType
import landaZo.core.presentation.behavior.MessageBehavior
import landaZo.core.presentation.behavior.MessageBehaviorImpl
import landaZo.core.utils.getThemeId

abstract class BaseActivity(
    private val resId: Int,
    private val messages: MessageBehavior = MessageBehaviorImpl()
) : AppCompatActivity(), MessageBehavior by messages {

    protected open var ivBack: ImageView? = null
    protected open var toolbar: Toolbar? = null
    /**
     * Holds the defaults until onCreate reads the real parameters from the intent.
     */
    protected var themeParams: LandaZoThemeParams = LandaZoThemeParams.DEFAULT_THEME_PARAMS

    protected abstract fun getToolbarType(): ToolbarType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        themeParams = LandaZoThemeParams.fromBundle(intent.extras)
        // The theme must be applied before the layout is inflated in setContentView, or the views
        // would not pick it up.
        setTheme(themeParams.getThemeId(this))
        // A resId of 0 or less skips inflation, so subclasses can set their content themselves.
        if (resId > 0) {
            setContentView(resId)
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // findViewById gives null when the layout lacks these ids, which is why both fields are
        // nullable.
        ivBack = findViewById(getBackImageViewId())
        toolbar = findViewById(getToolbarId())
        ivBack?.setOnClickListener { onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        // Each resume re-initialises messages after onStop destroyed them.
        messages.init(this)
    }

    override fun onStop() {
        super.onStop()
        messages.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Subclasses override this and getToolbarId to bind views with other ids.
     */
    protected open fun getBackImageViewId(): Int {
        return R.id.ivBack
    }

    protected open fun getToolbarId(): Int {
        return R.id.landazo_toolbar
    }
}

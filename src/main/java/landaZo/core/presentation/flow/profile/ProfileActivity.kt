package landaZo.core.presentation.flow.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.LandaZoSdkManager
import landaZo.core.domain.appenum.ToolbarType
import landaZo.core.presentation.base.BaseMvvmActivity

class ProfileActivity : BaseMvvmActivity<ProfileViewModel>(0) {

    override fun getViewModel(): ProfileViewModel = ViewModelProvider(this, viewModelFactory).get(ProfileViewModel::class.java)

    override fun getToolbarType(): ToolbarType = ToolbarType.DEPEND_ON_BRAND_COLOUR

    override fun onCreate(savedInstanceState: Bundle?) {
        LandaZoSdkManager.instance.coreComponent?.injectProfileActivity(this)
        super.onCreate(savedInstanceState)
    }

    companion object {
        private const val USER_ID = "user_id"
        fun start(context: Context, postId: String, userId: String, themeParams: LandaZoThemeParams) {
            context.startActivity(
                Intent(context, ProfileActivity::class.java)
                    .putExtra(POST_ID, postId).putExtra(USER_ID, userId)
                    .putExtras(themeParams.toBundle())
            )
        }
    }
}

package landaZo.core.presentation.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * A fragment whose view is the given layout.
 */
abstract class BaseFragment(@LayoutRes resId: Int) : Fragment(resId)

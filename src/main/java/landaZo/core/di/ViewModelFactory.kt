/*
 * Plugs the injected providers into ViewModelProvider, so screens obtain their ViewModels through
 * it.
 */
package landaZo.core.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

/** Makes the screens' ViewModels from the component's providers, by ViewModel class. */
internal class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    /**
     * The lookup is by exact class, so a subclass or an unmapped class throws
     * IllegalArgumentException. The unchecked cast holds only while each map key is bound to a
     * provider of that same class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val creator = creators[modelClass] ?: throw IllegalArgumentException("unknown ViewModel class $modelClass")
        return creator.get() as T
    }
}

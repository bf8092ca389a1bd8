/*
 * Registers the chromecast pieces with React Native: ChromecastModule as the native module, plus
 * the route button and mini controller view managers.
 */
package expo.modules.av.chromecast

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class ChromecastReactPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // A new module is created for each React context passed in.
        return listOf<NativeModule>(ChromecastModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf<ViewManager<*, *>>(
                MediaRouteButtonViewManager(),
                CastMiniControllerViewManager()
        )
    }
}

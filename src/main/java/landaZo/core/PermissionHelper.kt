/*
 * Checks, requests and explains runtime permissions for the requests named in PermissionRequest,
 * giving each request its own request code.
 */
package landaZo.core

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import landaZo.core.utils.showAlertDialogWithOkButton

/** The runtime permissions a screen asks for, with the message shown when they were refused for good. */
enum class PermissionRequest(val permissions: Array<String>, val rationaleId: Int) {
    CREATE_COMMENT_CAMERA(arrayOf(Manifest.permission.CAMERA), R.string.landazo_core_camera_permission_rationale)
}

class PermissionHelper {
    /**
     * Codes start at 100 and follow the ordinal, so CREATE_COMMENT_CAMERA, ordinal 0, gets 100.
     * Every value is in the map, so getValue below cannot miss.
     */
    val requestCodes: Map<PermissionRequest, Int> = PermissionRequest.values().associateWith { it.ordinal + 100 }

    /**
     * True only if every permission in the request is granted; an empty array would pass.
     */
    fun hasPermission(activity: Activity, request: PermissionRequest) = request.permissions.all {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission(activity: Activity, request: PermissionRequest) =
        ActivityCompat.requestPermissions(activity, request.permissions, requestCodes.getValue(request))

    fun showRationale(activity: Activity, request: PermissionRequest) {
        activity.showAlertDialogWithOkButton(request.rationaleId, android.R.string.ok)
    }
}

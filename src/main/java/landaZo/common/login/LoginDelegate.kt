/*
 * Lets callers begin a login flow from an activity context.
 */
package landaZo.common.login

import android.content.Context

interface LoginDelegate {

    fun startLoginFlow(activityContext: Context)
}

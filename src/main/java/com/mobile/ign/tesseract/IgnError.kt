/*
 * Exception that, when constructed, logs its title and details and posts them with the code
 * through NotificationHelper.
 */
package com.mobile.ign.tesseract

import android.util.Log
import com.github.kittinunf.fuel.core.FuelError

class IgnError : Exception {

    var details : String

    constructor(title: String, details: String = "", code: Int = 0, exception: Exception? = null) {
        if (exception!=null){
            // A given exception replaces the details argument; a FuelError also adds the response
            // URL.
            this.details = if ( exception is FuelError)
                "$exception - ${exception.response.url}"
            else exception.toString()
        } else this.details = details
        Log.e("IgnError", "$title - ${this.details}")
        NotificationHelper.postError(title, this.details, code)
    }
}

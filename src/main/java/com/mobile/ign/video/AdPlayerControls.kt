/*
 * Declares one read-only, nullable ViewGroup property for implementers to expose.
 */
package com.mobile.ign.video

import android.view.ViewGroup

interface AdPlayerControls {
    val adContainer: ViewGroup?
}

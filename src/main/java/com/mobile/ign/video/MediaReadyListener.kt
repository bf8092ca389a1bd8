/*
 * Serializable callback that LoopingExoPlayerViewHelper calls whenever its player reaches the
 * ready state.
 */
package com.mobile.ign.video

import java.io.Serializable

interface MediaReadyListener : Serializable {
    fun mediaReady()
}

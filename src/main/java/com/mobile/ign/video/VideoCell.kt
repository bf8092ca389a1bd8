/*
 * Lets a cell expose its video and the view that hosts the player.
 */
package com.mobile.ign.video

import android.view.ViewGroup

import com.mobile.ign.tesseract.VideoModel

interface VideoCell {

    fun getVideo() : VideoModel?
    fun getVideoParent() : ViewGroup?

}

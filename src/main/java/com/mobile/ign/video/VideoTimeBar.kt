package com.mobile.ign.video

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.ui.DefaultTimeBar

/**
 * The scrub bar of the standard controls: ExoPlayer's TimeBar, fed by update() with setDuration,
 * setPosition and setBufferedPosition and reporting scrubs to its listeners.
 */
class VideoTimeBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : DefaultTimeBar(context, attrs)

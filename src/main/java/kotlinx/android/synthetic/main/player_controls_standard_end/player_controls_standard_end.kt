/*
 * Extension properties on StandardPlayerEndControls that resolve the end-of-video controls by id
 * through the controls' own findViewById. They work only on that type and search again on each
 * read.
 */
package kotlinx.android.synthetic.main.player_controls_standard_end

import android.view.TextureView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mobile.ign.R
import com.mobile.ign.video.StandardPlayerEndControls

val StandardPlayerEndControls.containerView: RelativeLayout get() = findViewById<RelativeLayout>(R.id.containerView)
val StandardPlayerEndControls.replayTextView: TextView get() = findViewById<TextView>(R.id.replayTextView)
val StandardPlayerEndControls.textureView: TextureView get() = findViewById<TextureView>(R.id.textureView)
/**
 * The prev, replay, save and share hitboxes are RelativeLayouts of their own, and saveImageView is
 * resolved from the controls, not through saveHitBox.
 */
val StandardPlayerEndControls.prevHitbox: RelativeLayout get() = findViewById<RelativeLayout>(R.id.prevHitbox)
val StandardPlayerEndControls.replayHitbox: RelativeLayout get() = findViewById<RelativeLayout>(R.id.replayHitbox)
val StandardPlayerEndControls.saveHitBox: RelativeLayout get() = findViewById<RelativeLayout>(R.id.saveHitBox)
val StandardPlayerEndControls.shareHitbox: RelativeLayout get() = findViewById<RelativeLayout>(R.id.shareHitbox)
val StandardPlayerEndControls.saveImageView: ImageView get() = findViewById<ImageView>(R.id.saveImageView)

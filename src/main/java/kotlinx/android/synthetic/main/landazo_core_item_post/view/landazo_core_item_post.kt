/*
 * Extension properties over any View that look up the post-item views by id from the SDK's own R
 * class, repeating the search on every read.
 */
package kotlinx.android.synthetic.main.landazo_core_item_post.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import landaZo.core.R
import landaZo.core.view.ResizableTextView

// Accessors for the ids of layout landazo_core_item_post that PostsAdapter reads (the retired synthetic plugin wrote these).
val View.landazo_core_title: TextView get() = findViewById<TextView>(R.id.landazo_core_title)
val View.landazo_core_time: TextView get() = findViewById<TextView>(R.id.landazo_core_time)
/**
 * Typed as the SDK's ResizableTextView, so the view under this id must be that class or the cast
 * fails.
 */
val View.landazo_core_comment: ResizableTextView get() = findViewById<ResizableTextView>(R.id.landazo_core_comment)
val View.landazo_core_article_description: TextView get() = findViewById<TextView>(R.id.landazo_core_article_description)
val View.landazo_core_user_image: ImageView get() = findViewById<ImageView>(R.id.landazo_core_user_image)
val View.landazo_core_article_image: ImageView get() = findViewById<ImageView>(R.id.landazo_core_article_image)

/*
 * Feeds a RecyclerView with one user's posts plus an optional trailing loader row. A single list
 * holds both real posts and one shared PostLoader, and getItemViewType picks the loader layout
 * only for that loader, so only post rows are bound. Every post row reads the adapter-wide user
 * name and image id for its title and avatar; their setters notify nothing, so rows already on
 * screen keep the old values until rebound. More posts arrive through addPosts, while
 * showLoadingBar and hideLoadingBar add and remove the loader row.
 */
package landaZo.core.presentation.flow.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.landazo_core_item_post.view.*
import landaZo.core.R
import landaZo.core.domain.model.Post
import landaZo.core.domain.model.PostComment
import landaZo.core.domain.model.PostLoader
import landaZo.core.domain.model.PostReply
import landaZo.core.utils.FormatHelper
import landaZo.core.utils.showArticleImage
import landaZo.core.utils.showAvatarImage

class PostsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val ITEM_COMMENT = 0
        const val ITEM_LOADER = 1
    }

    private val posts = arrayListOf<Post>()
    /**
     * One shared instance lets hideLoadingBar find it with indexOf; calling showLoadingBar twice
     * adds it twice, and each hideLoadingBar removes only the first.
     */
    private val loadingPost = PostLoader.newInstance()
    private var userName = ""
    private var userImageId = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than ITEM_COMMENT gets the loader layout.
        return if (viewType != ITEM_COMMENT) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.landazo_core_item_loader, parent, false)
            LoaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.landazo_core_item_post, parent, false)
            PostsViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return posts.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val post = posts[position]
        if (holder is PostsViewHolder) {
            holder.bind(post)
        }
    }

    /**
     * With two posts followed by the loader, position 2 gives ITEM_LOADER and positions 0 and 1
     * give ITEM_COMMENT.
     */
    override fun getItemViewType(position: Int): Int {
        return if (posts[position] is PostLoader) ITEM_LOADER else ITEM_COMMENT
    }

    fun showLoadingBar() {
        posts += loadingPost
        // The loader is appended, so its index is the new last position.
        notifyItemInserted(posts.size - 1)
    }

    fun hideLoadingBar() {
        val loaderPosition = posts.indexOf(loadingPost)
        // With no loader in the list, nothing is removed or notified, so a repeat call has no
        // effect.
        if (loaderPosition >= 0) {
            posts.removeAt(loaderPosition)
            notifyItemRemoved(loaderPosition)
        }
    }

    fun addPosts(posts: List<Post>) {
        // New posts go after any loader still in the list, and the whole list is redrawn.
        this.posts += posts
        notifyDataSetChanged()
    }

    fun setUserName(name: String) {
        this.userName = name
    }

    fun setUserImageId(imageId: String) {
        this.userImageId = imageId
    }

    inner class LoaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class PostsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Passed with the comment text to setResizableText as its line limit.
         */
        private val COMMENT_MAX_LINES = 4
        private val formatHelper = FormatHelper()

        fun bind(post: Post) {
            with(itemView) {
                landazo_core_title.text = getTitle(post)
                landazo_core_time.text = formatHelper.timeFormat(context, post.time)
                landazo_core_comment.setResizableText(post.comment, COMMENT_MAX_LINES)
                landazo_core_article_description.text = post.articleDescription
                val context = this@with.context
                context.showAvatarImage(userImageId, itemView.landazo_core_user_image)
                context.showArticleImage(post.articleImageUrl, itemView.landazo_core_article_image)
            }
        }

        /**
         * Comments name the adapter's user, replies also name the replied-to user, and any other
         * post type gets an empty title.
         */
        private fun getTitle(post: Post) =
            when (post) {
                is PostComment -> itemView.context.getString(R.string.landazo_core_posted, userName)
                is PostReply -> itemView.context.getString(R.string.landazo_core_replied_to, userName, post.replyToUserName)
                else -> ""
            }
    }
}

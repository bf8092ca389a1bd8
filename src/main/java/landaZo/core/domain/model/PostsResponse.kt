package landaZo.core.domain.model

/**
 * One page of a profile's posts and the cursor of the next page.
 */
data class PostsResponse(
    val posts: List<Post>,
    val cursor: Cursor
)

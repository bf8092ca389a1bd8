package landaZo.core.domain.model

/**
 * The placeholder row a posts list shows while its next page loads.
 */
class PostLoader private constructor() : Post(0, "", null, null) {

    companion object {
        fun newInstance(): PostLoader = PostLoader()
    }
}

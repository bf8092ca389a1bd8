package sdk.common.gif

/** One rendition of a GIF: its address, its id where it has one, and its size. */
class GifInfo(val url: String?, val id: String?, val height: Int, val width: Int)

/** A GIF in the comment editor: its original rendition and its preview. */
class GifPreview(val original: GifInfo?, val preview: GifInfo?)

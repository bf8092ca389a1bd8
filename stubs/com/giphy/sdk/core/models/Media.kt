// Stand-in for Giphy's SDK (not served): the picked GIF as the SDK's comment creation passes it on,
// with only the original rendition's address and size.
package com.giphy.sdk.core.models

class Media(val id: String, val images: Images)

class Images(val original: Image?)

class Image(val gifUrl: String?, val width: Int, val height: Int)

/*
 * Immutable Gson model for image content, holding a type string, an image id and the image's
 * original height and width. The @SerializedName values fix the JSON keys, so renaming a field
 * leaves the wire format unchanged. getType fulfils the ContentType contract, and the other
 * getters simply return what the constructor stored.
 */
package landaZo.core.data.remote.model;

import com.google.gson.annotations.SerializedName;

import landaZo.core.data.remote.model.requests.ContentType;

public final class ImageContentType implements ContentType {

    @SerializedName(value = "type")
    private final String type;

    @SerializedName(value = "imageId")
    private final String imageId;

    /**
     * Boxed Integer rather than int, so a dimension can be null instead of defaulting to zero.
     */
    @SerializedName(value = "originalHeight")
    private final Integer originalHeight;

    @SerializedName(value = "originalWidth")
    private final Integer originalWidth;

    public ImageContentType(final String type,
                            final String imageId,
                            final Integer originalHeight,
                            final Integer originalWidth) {
        this.type = type;
        this.imageId = imageId;
        this.originalHeight = originalHeight;
        this.originalWidth = originalWidth;
    }

    @Override
    public String getType() {
        return this.type;
    }

    public final String getImageId() {
        return imageId;
    }

    public final Integer getOriginalHeight() {
        return originalHeight;
    }

    public final Integer getOriginalWidth() {
        return originalWidth;
    }

}

package landaZo.core.utils

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/** The camera and gallery intents of the comment screen; the camera writes its photo to a file shared by OWFileProvider. */
class MediaFileHelper {
    private var cameraPhotoPath: String? = null

    fun getCameraPhotoPath(): String? = cameraPhotoPath

    fun createCameraIntent(context: Context): Intent {
        val file = File(File(context.cacheDir, "photos").apply { mkdirs() }, "comment_${System.currentTimeMillis()}.jpg")
        cameraPhotoPath = file.absolutePath
        val uri = FileProvider.getUriForFile(context, context.packageName + ".landazo.fileprovider", file)
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    fun getGalleryIntent(): Intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
}

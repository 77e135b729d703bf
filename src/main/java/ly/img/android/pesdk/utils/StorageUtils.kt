/*
 * Creates a media-store row for an export, with its name and place chosen by format, and hands the
 * row's uri to the callback on the calling thread.
 */
package ly.img.android.pesdk.utils

import android.app.Activity
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import ly.img.android.IMGLY
import ly.img.android.pesdk.backend.model.constant.ExportFormat

object StorageUtils {
    /** Inserts a media-store entry for the export and calls back with its uri. */
    fun generateGalleryUri(activity: Activity, format: ExportFormat, folder: String, name: String, callback: (Uri?) -> Unit) {
        val isVideo = format == ExportFormat.VIDEO_MP4
        val values = ContentValues().apply {
            // The name "a_b" with IMAGE_PNG gives "a_b.png".
            put(MediaStore.MediaColumns.DISPLAY_NAME, name + format.fileExtension)
            put(MediaStore.MediaColumns.MIME_TYPE, format.mimeType)
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                (if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES) + "/" + folder
            )
        }
        val collection = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The callback gets null when the insert fails.
        callback(IMGLY.getAppContext().contentResolver.insert(collection, values))
    }
}

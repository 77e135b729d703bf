/*
 * Reads an image at a uri through the app context's content resolver and opens a fresh stream for
 * each read. The MIME type is read from the header once and cached, but the bitmap is decoded
 * again on every access.
 */
package ly.img.android.pesdk.backend.decoder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.InputStream
import ly.img.android.IMGLY

class ImageSource(private val uri: Uri) {
    /** The MIME type that the header reads as, null when it is no image. */
    val mimeType: String? by lazy {
        // Decoding only the bounds reads the header without allocating pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        read { BitmapFactory.decodeStream(it, null, options) }
        options.outMimeType
    }

    val imageFormat: ImageFileFormat
        get() = when (mimeType) {
            "image/png" -> ImageFileFormat.PNG
            "image/gif" -> ImageFileFormat.GIF
            "image/jpeg" -> ImageFileFormat.JPEG
            else -> ImageFileFormat.UNSUPPORTED
        }

    val bitmap: Bitmap?
        get() = read { BitmapFactory.decodeStream(it) }

    /**
     * Throws when the resolver returns no stream.
     */
    private fun <T> read(block: (InputStream) -> T): T =
        IMGLY.getAppContext().contentResolver.openInputStream(uri)!!.use(block)
}

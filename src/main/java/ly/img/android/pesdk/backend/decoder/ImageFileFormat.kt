/*
 * Image kinds that ImageSource maps MIME types to; UNSUPPORTED covers the rest.
 */
package ly.img.android.pesdk.backend.decoder

enum class ImageFileFormat {
    PNG, GIF, JPEG, UNSUPPORTED
}

/*
 * Export formats with their file extension and MIME type; AUTO has neither.
 */
package ly.img.android.pesdk.backend.model.constant

enum class ExportFormat(val fileExtension: String, val mimeType: String) {
    AUTO("", ""),
    IMAGE_JPEG(".jpg", "image/jpeg"),
    IMAGE_PNG(".png", "image/png"),
    VIDEO_MP4(".mp4", "video/mp4")
}

/*
 * Classifies the configured source as image, video or unknown, and keeps an ImageSource only for
 * readable images.
 */
package ly.img.android.pesdk.backend.model.state

import android.webkit.MimeTypeMap
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class LoadState : ImglyState() {
    enum class SourceType { UNKNOWN, IMAGE, VIDEO }

    var sourceType = SourceType.UNKNOWN
        private set
    var imageSource: ImageSource? = null
        private set

    fun loadSourceInfo() {
        val source = getStateModel(LoadSettings::class).source
        // Kept only when the header yields a MIME type, so a source that is not an image gives
        // null.
        imageSource = source?.let(::ImageSource)?.takeIf { it.mimeType != null }
        val mimeType = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(source.toString()))
        sourceType = when {
            imageSource != null -> SourceType.IMAGE
            // Otherwise the extension decides: a.mp4 maps to video/mp4, which gives VIDEO.
            mimeType?.startsWith("video/") == true -> SourceType.VIDEO
            else -> SourceType.UNKNOWN
        }
    }
}

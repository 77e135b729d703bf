/*
 * Last render operation: compresses the incoming texture to the output uri and reports full
 * progress. It signals that the export is done and passes the texture on unchanged.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Bitmap
import ly.img.android.IMGLY
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.ProgressState

class RoxSaveOperation : RoxOperation() {
    override fun doOperation(requested: GlFrameBufferTexture?): GlFrameBufferTexture? {
        val saveState = stateHandler[EditorSaveState::class]
        val outputUri = saveState.outputUri
        // With no texture or no uri, nothing is written, but the export still finishes.
        if (requested != null && outputUri != null) {
            // Only IMAGE_PNG gives PNG; every other format, even VIDEO_MP4, gives JPEG.
            val format = when (saveState.determineExportFormat()) {
                ExportFormat.IMAGE_PNG -> Bitmap.CompressFormat.PNG
                else -> Bitmap.CompressFormat.JPEG
            }
            IMGLY.getAppContext().contentResolver.openOutputStream(outputUri)!!.use {
                // Quality 100 matters only for JPEG; PNG ignores it.
                requested.readBitmap().compress(format, 100, it)
            }
            stateHandler[ProgressState::class].notifyExportProgress(1f)
        }
        // Ends the render loops.
        saveState.notifyExportDone()
        return requested
    }
}

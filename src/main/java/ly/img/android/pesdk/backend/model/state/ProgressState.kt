/*
 * Forwards export progress to at most one callback. Setting another callback replaces the first,
 * and with none set the notifications are dropped. Export start reports 0.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class ProgressState : ImglyState() {
    interface OnResultSaveProgress {
        /** @param progress from 0 to 1 */
        fun onProgress(progress: Float)
    }

    private var onResultSaveProgress: OnResultSaveProgress? = null

    fun setOnResultSaveProgressCallback(callback: OnResultSaveProgress) {
        onResultSaveProgress = callback
    }

    fun notifyExportStart() = notifyExportProgress(0f)

    fun notifyExportProgress(progress: Float) {
        onResultSaveProgress?.onProgress(progress)
    }
}

package ly.img.android.pesdk.backend.model.state

import android.app.Activity
import android.content.Context
import android.net.Uri

import java.io.File
import java.io.IOException

import ly.img.android.IMGLY
import ly.img.android.R
import ly.img.android.opengl.canvas.GlObject
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxOperation
import ly.img.android.pesdk.backend.operator.rox.RoxOperator
import ly.img.android.pesdk.backend.views.GlGround
import ly.img.android.pesdk.utils.ResourceUtils
import ly.img.android.pesdk.utils.StorageUtils
import ly.img.android.pesdk.utils.ThreadUtils

class EditorSaveState : ImglyState() {
    // region Result saving
    @Volatile
    var isInExportMode = false
    var outputUri: Uri? = null

    private var determinedExportFormat: ExportFormat? = null

    private var onResultSaved: OnResultSaved? = null

    fun reset() {
        outputUri = null
        determinedExportFormat = null
    }

    fun determineExportFormat(): ExportFormat {
        // A format cached by an earlier call wins over the settings; reset() clears it so each
        // prepareOutputUri starts from SaveSettings.exportFormat again.
        var format: ExportFormat = determinedExportFormat ?: getStateModel(SaveSettings::class).exportFormat
        if (format === ExportFormat.AUTO) {
            val loadState: LoadState = getStateModel(LoadState::class.java)

            // Any source other than an image, including an unset source type, exports as MP4.
            if (loadState.sourceType !== LoadState.SourceType.IMAGE) {
                format = ExportFormat.VIDEO_MP4
            } else {
                val fileFormat: ImageFileFormat = loadState.imageSource?.imageFormat ?: ImageFileFormat.UNSUPPORTED
                format = when (fileFormat) {
                    ImageFileFormat.PNG -> ExportFormat.IMAGE_PNG
                    // GIF input is written as PNG; unknown or missing image formats fall back to
                    // JPEG.
                    ImageFileFormat.GIF -> ExportFormat.IMAGE_PNG
                    ImageFileFormat.JPEG -> ExportFormat.IMAGE_JPEG
                    else -> ExportFormat.IMAGE_JPEG
                }
            }
        }

        determinedExportFormat = format
        return format
    }

    fun prepareOutputUri(activity: Activity, block: () -> Unit) {
        // Clears the previous uri and cached format, so a stale result never leaks into this
        // export.
        reset()

        val saveSettings: SaveSettings = getStateModel(SaveSettings::class)
        when (saveSettings.outputType) {
            OutputType.TEMP -> {
                val prefix: String = "imgly_"
                val suffix: String = determineExportFormat().fileExtension
                // If the temp file cannot be created the error is only printed and block still
                // runs with outputUri left null.
                try {
                    outputUri = Uri.fromFile(File.createTempFile(prefix, suffix))
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                block()
            }
            OutputType.USER_URI -> {
                outputUri = saveSettings.outputUri
                block()
            }
            // The gallery uri is produced asynchronously, so block runs only once the uri callback
            // fires. A missing output name falls back to the current time in milliseconds, e.g.
            // "1700000000000", before conversion.
            OutputType.GALLERY_URI -> StorageUtils.generateGalleryUri(
                activity,
                determineExportFormat(),
                saveSettings.outputFolder ?: "",
                SaveSettings.convertFileName(
                    saveSettings.outputName ?: System.currentTimeMillis().toString()
                )
            ) { uri ->
                outputUri = uri
                block()
            }
        }
    }

    fun saveResult(callback: OnResultSaved) {
        saveResult(IMGLY.getAppContext(), callback, null)
    }


    fun saveResult(
        context: Context? = IMGLY.getAppContext(),
        callback: (StateHandler, Uri?, Uri?) -> Unit
    ) {
        saveResult(context, object : OnResultSaved {
            override fun resultSaved(stateHandler: StateHandler, inputPath: Uri?, outputPath: Uri?) {
                callback(stateHandler, inputPath, outputPath)
            }
        }, null)
    }

    fun saveResult(
        context: Context?,
        callback: OnResultSaved,
        onResultSaveProgress: ProgressState.OnResultSaveProgress?
    ) {
        // Set before dispatching EXPORT_START so listeners already see the editor in export mode.
        isInExportMode = true
        dispatchEvent(Event.EXPORT_START)

        val previewDisplay: GlGround? = getStateModel(EditorShowState::class.java).currentPreviewDisplay

        if (previewDisplay != null) {
            // Stored so notifyExportDone can report to this caller once the preview display
            // finishes its export.
            onResultSaved = callback

            if (onResultSaveProgress != null) {
                getStateModel(ProgressState::class.java).setOnResultSaveProgressCallback(onResultSaveProgress)
            }

            previewDisplay.startExport()
        } else {
            // No preview display means no operator will call back through notifyExportDone, so the
            // callback is cleared and instead invoked directly after the render loop below.
            onResultSaved = null

            ThreadUtils.acquireGlRender()
            GlObject.runWithGlContext {
                var finalStateHandler = settingsHandler
                // Without an existing handler a fresh StateHandler is built from the settings
                // list; it needs its source info loaded and a preview size set before RoxOperator
                // can render.
                if (finalStateHandler == null) {
                    finalStateHandler = StateHandler(context, settingsHolder)

                    finalStateHandler[LoadState::class].loadSourceInfo()
                    // A fixed 1000 x 1000 preview area is set for this offscreen handler.
                    finalStateHandler[EditorShowState::class].setPreviewSize(0, 0, 1000, 1000)
                }

                val saveOperator = RoxOperator(finalStateHandler, true)
                saveOperator.setExportOperations(*exportOperatorClasses)

                onResultSaveProgress?.let {
                    finalStateHandler[ProgressState::class]
                        .setOnResultSaveProgressCallback(it)
                }

                finalStateHandler[ProgressState::class].notifyExportStart()

                // Keep rendering until the export reports that it is done.
                do {
                    saveOperator.render(false)
                } while (isInExportMode)

                val inputUri = finalStateHandler[LoadSettings::class].source
                // Local copy of the property so the main-thread callback sees the uri as it was
                // when rendering ended.
                val outputUri = outputUri

                ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadRunnable() {
                    override fun run() {
                        callback.resultSaved(finalStateHandler, inputUri, outputUri)
                        // The GL render lock taken before runWithGlContext is released only after
                        // the callback has run on the main thread.
                        ThreadUtils.saveReleaseGlRender()
                    }
                })
            }
        }
    }

    /**
     * Reloaded from the resource array on every access rather than cached.
     */
    val exportOperatorClasses: Array<Class<out RoxOperation>>
        get() {
            return ResourceUtils.recursiveClassArrayLoad(
                R.array.imgly_operator_export_stack,
                RoxOperation::class.java
            )
        }

    // endregion

    fun notifyExportStartedInBackground() {
        isInExportMode = true
        dispatchEvent(Event.EXPORT_START)
        dispatchEvent(Event.EXPORT_START_IN_BACKGROUND)
    }

    fun notifyExportDone() {
        // The callback is taken and cleared, so a later background export makes no result
        // callback; it is posted to the main thread while the EXPORT_DONE event below
        // dispatches immediately.
        val onResultSaved = onResultSaved
        this.onResultSaved = null
        if (onResultSaved != null) {
            val loadSettings = getStateModel(LoadSettings::class.java)
            val inputUri = loadSettings.source
            val outputUri = outputUri
            val finalStateHandler = settingsHandler

            ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadRunnable() {
                override fun run() {
                    onResultSaved.resultSaved(finalStateHandler, inputUri, outputUri)
                }
            })
        }

        // Clearing this flag is what ends the render loop in saveResult.
        isInExportMode = false
        dispatchEvent(Event.EXPORT_DONE)
    }

    interface OnResultSaved {
        fun resultSaved(stateHandler: StateHandler, inputPath: Uri?, outputPath: Uri?)
    }

    // region events
    @ImglyEvents
    object Event {
        private const val CLASS: String = "EditorSaveState"

        /**
         * This event occurred when a result export has started.
         * The export of the current image is in the backgroud but a other could start the export
         * with the [EditorSaveState.saveResult] method.
         *
         * If a settingHandlerExport is aktive it can be that a backgroundExport has an other
         * settingsState than the current one.
         */
        const val EXPORT_START: String = "$CLASS.EXPORT_START"

        /**
         * This event occurred when the result export has done.
         * The [OnResultSaved] Interface will be called after this event has
         * been dispatched.
         */
        const val EXPORT_DONE: String = "$CLASS.EXPORT_DONE"

        /**
         * This event occurred when a result export has started without of closing the editor.
         * The export of the current image is in the foregroud and and the user can on the currently
         * visible image proceed in the beurbeitung.
         *
         *
         * The [OnResultSaved] Interface will not be called for any
         * export triggered by this event dispatch.
         *
         *
         * If a settingHandlerExport is aktive it can be that a backgroundExport has an other
         * settingsState than the current one.
         */
        const val EXPORT_START_IN_BACKGROUND: String = "$CLASS.EXPORT_START_IN_BACKGROUND"
    }
    // endregion

    /**
     * Check if a value in the current model has changed.
     * @param excludeTrim true to ignore the trim settings
     */
    fun hasOperations(excludeTrim: Boolean): Boolean {
        var doNeedRender = false
        // Results are OR-ed, so any one settings model with non-default values makes this true;
        // models are looked up by class name.
        doNeedRender = doNeedRender or hasModelNonDefaultValue(
            "ly.img.android.pesdk.backend.model.state.TransformSettings"
        )
        doNeedRender = doNeedRender or hasModelNonDefaultValue(
            "ly.img.android.pesdk.backend.model.state.FilterSettings"
        )
        doNeedRender = doNeedRender or hasModelNonDefaultValue(
            "ly.img.android.pesdk.backend.model.state.FocusSettings"
        )
        doNeedRender = doNeedRender or hasModelNonDefaultValue(
            "ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings"
        )
        if (!excludeTrim) {
            doNeedRender = doNeedRender or hasModelNonDefaultValue(
                "ly.img.android.pesdk.backend.model.state.TrimSettings"
            )
        }
        doNeedRender = doNeedRender or hasModelNonDefaultValue(LayerListSettings::class.java)
        return doNeedRender
    }
}

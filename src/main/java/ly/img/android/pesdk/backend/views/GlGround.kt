/*
 * A view that registers itself as the preview display while it is attached and reports its size as
 * the preview rectangle. It runs exports on its own handler thread. startExport posts one job that
 * creates a GL context, builds the export operations and renders until export mode ends.
 */
package ly.img.android.pesdk.backend.views

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.view.View
import ly.img.android.opengl.canvas.GlObject
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxOperator

/** The editor's preview display; it runs exports on its own render thread. */
class GlGround(context: Context, private val stateHandler: StateHandler) : View(context) {
    /**
     * Started at construction; every export job runs on this one thread, one after another.
     */
    private val renderThread = HandlerThread("GlGround").apply { start() }
    private val roxOperator = RoxOperator(stateHandler, true)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        stateHandler[EditorShowState::class].currentPreviewDisplay = this
    }

    override fun onDetachedFromWindow() {
        stateHandler[EditorShowState::class].currentPreviewDisplay = null
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        stateHandler[EditorShowState::class].setPreviewSize(0, 0, w, h)
    }

    fun startExport() {
        // Returns at once; rendering happens later on the render thread.
        Handler(renderThread.looper).post {
            GlObject.runWithGlContext {
                val saveState = stateHandler[EditorSaveState::class]
                roxOperator.setExportOperations(*saveState.exportOperatorClasses)
                // Renders at least once, then repeats while export mode lasts.
                do {
                    roxOperator.render(false)
                } while (saveState.isInExportMode)
            }
        }
    }
}

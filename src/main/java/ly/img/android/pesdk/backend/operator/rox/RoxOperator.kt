/*
 * Builds the export operations from their classes and runs them as a chain on the calling thread.
 */
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

class RoxOperator(private val stateHandler: StateHandler, isExportOperator: Boolean) {
    private var operations = emptyList<RoxOperation>()

    fun setExportOperations(vararg classes: Class<out RoxOperation>) {
        // The previous operations get onRelease before they are replaced.
        operations.forEach { it.onRelease() }
        operations = classes.map { type ->
            type.getDeclaredConstructor().newInstance().also { it.stateHandler = stateHandler }
        }
    }

    /** One pass: each operation works on the result of the one before. */
    fun render(isPreviewRendering: Boolean) {
        // The first operation receives null, and the final result is dropped.
        operations.fold(null as GlFrameBufferTexture?) { texture, operation -> operation.doOperation(texture) }
    }
}

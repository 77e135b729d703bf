package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class RoxOperation {
    /**
     * Set by RoxOperator right after construction, before doOperation runs.
     */
    lateinit var stateHandler: StateHandler

    /** Gets the previous operation's result and returns its own. */
    abstract fun doOperation(requested: GlFrameBufferTexture?): GlFrameBufferTexture?

    open fun onRelease() {}
}

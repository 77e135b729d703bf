package ly.img.android.pesdk.backend.operator.rox

import kotlin.jvm.internal.MutablePropertyReference0Impl

import ly.img.android.opengl.textures.GlSourceTileTexture

/**
 * Bound reference to sourceTileTexture; the trailing zero is the flags argument of the reference
 * constructor.
 */
internal class RoxLoadOperationOnVideoSeekStopProperty(operation: RoxLoadOperation) :
    MutablePropertyReference0Impl(
        operation, RoxLoadOperation::class.java, "sourceTileTexture",
        "getSourceTileTexture()Lly/img/android/opengl/textures/GlSourceTileTexture;", 0
    ) {
    override fun get() = (this.receiver as RoxLoadOperation).sourceTileTexture
    /**
     * Null is allowed and stored as is; any other type fails the cast with ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as RoxLoadOperation).sourceTileTexture = value as GlSourceTileTexture?
    }
}

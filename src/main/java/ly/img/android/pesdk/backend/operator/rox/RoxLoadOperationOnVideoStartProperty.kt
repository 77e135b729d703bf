/*
 * A bound, settable reference to sourceTileTexture on one RoxLoadOperation, which routes get and
 * set through casts on the receiver held by the base class.
 */
package ly.img.android.pesdk.backend.operator.rox

import kotlin.jvm.internal.MutablePropertyReference0Impl

import ly.img.android.opengl.textures.GlSourceTileTexture

internal class RoxLoadOperationOnVideoStartProperty(operation: RoxLoadOperation) :
    MutablePropertyReference0Impl(
        operation, RoxLoadOperation::class.java, "sourceTileTexture",
        "getSourceTileTexture()Lly/img/android/opengl/textures/GlSourceTileTexture;", 0
    ) {
    /**
     * Returns null when the operation holds no texture.
     */
    override fun get() = (this.receiver as RoxLoadOperation).sourceTileTexture
    override fun set(value: Any?) {
        (this.receiver as RoxLoadOperation).sourceTileTexture = value as GlSourceTileTexture?
    }
}

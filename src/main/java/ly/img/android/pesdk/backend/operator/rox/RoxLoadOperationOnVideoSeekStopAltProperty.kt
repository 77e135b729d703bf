/*
 * A mutable property reference tied to one RoxLoadOperation, which reads and writes its nullable
 * sourceTileTexture by casting the receiver it holds.
 */
package ly.img.android.pesdk.backend.operator.rox

import kotlin.jvm.internal.MutablePropertyReference0Impl

import ly.img.android.opengl.textures.GlSourceTileTexture

internal class RoxLoadOperationOnVideoSeekStopAltProperty(operation: RoxLoadOperation) :
    MutablePropertyReference0Impl(
        operation, RoxLoadOperation::class.java, "sourceTileTexture",
        "getSourceTileTexture()Lly/img/android/opengl/textures/GlSourceTileTexture;", 0
    ) {
    override fun get() = (this.receiver as RoxLoadOperation).sourceTileTexture
    /**
     * Writing a value that is neither null nor a GlSourceTileTexture throws ClassCastException and
     * leaves the texture unchanged.
     */
    override fun set(value: Any?) {
        (this.receiver as RoxLoadOperation).sourceTileTexture = value as GlSourceTileTexture?
    }
}

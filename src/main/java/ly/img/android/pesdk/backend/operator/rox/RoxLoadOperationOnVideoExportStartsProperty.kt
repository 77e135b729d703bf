/*
 * Wraps the sourceTileTexture of the given RoxLoadOperation in a mutable property reference,
 * keeping that operation as the bound receiver.
 */
package ly.img.android.pesdk.backend.operator.rox

import kotlin.jvm.internal.MutablePropertyReference0Impl

import ly.img.android.opengl.textures.GlSourceTileTexture

internal class RoxLoadOperationOnVideoExportStartsProperty(operation: RoxLoadOperation) :
    MutablePropertyReference0Impl(
        operation, RoxLoadOperation::class.java, "sourceTileTexture",
        "getSourceTileTexture()Lly/img/android/opengl/textures/GlSourceTileTexture;", 0
    ) {
    /**
     * Casts the stored receiver back to RoxLoadOperation and returns its current texture, which
     * may be null.
     */
    override fun get() = (this.receiver as RoxLoadOperation).sourceTileTexture
    override fun set(value: Any?) {
        (this.receiver as RoxLoadOperation).sourceTileTexture = value as GlSourceTileTexture?
    }
}

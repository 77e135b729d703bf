/*
 * Lets a single RoxLoadOperation's sourceTileTexture be passed around as a mutable property
 * reference, with each get and set acting on that one instance.
 */
package ly.img.android.pesdk.backend.operator.rox

import kotlin.jvm.internal.MutablePropertyReference0Impl

import ly.img.android.opengl.textures.GlSourceTileTexture

internal class RoxLoadOperationOnVideoSeekStartProperty(operation: RoxLoadOperation) :
    MutablePropertyReference0Impl(
        operation, RoxLoadOperation::class.java, "sourceTileTexture",
        "getSourceTileTexture()Lly/img/android/opengl/textures/GlSourceTileTexture;", 0
    ) {
    override fun get() = (this.receiver as RoxLoadOperation).sourceTileTexture
    /**
     * The nullable cast accepts null, so assigning null stores null as the operation's texture.
     */
    override fun set(value: Any?) {
        (this.receiver as RoxLoadOperation).sourceTileTexture = value as GlSourceTileTexture?
    }
}

/*
 * Exposes one RoxLoadOperation's sourceTileTexture as a bound, mutable property reference, so
 * reads and writes through the reference go straight to that operation's property.
 */
package ly.img.android.pesdk.backend.operator.rox

import kotlin.jvm.internal.MutablePropertyReference0Impl

import ly.img.android.opengl.textures.GlSourceTileTexture

internal class RoxLoadOperationOnReleaseProperty(operation: RoxLoadOperation) :
    MutablePropertyReference0Impl(
        operation, RoxLoadOperation::class.java, "sourceTileTexture",
        "getSourceTileTexture()Lly/img/android/opengl/textures/GlSourceTileTexture;", 0
    ) {
    override fun get() = (this.receiver as RoxLoadOperation).sourceTileTexture
    /**
     * A null value passes the cast, but a value of any other type throws ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as RoxLoadOperation).sourceTileTexture = value as GlSourceTileTexture?
    }
}

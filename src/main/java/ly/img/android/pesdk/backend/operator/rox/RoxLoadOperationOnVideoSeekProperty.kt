/*
 * A bound, mutable reference to a RoxLoadOperation's sourceTileTexture, so callers can get or set
 * that texture through the property-reference API.
 */
package ly.img.android.pesdk.backend.operator.rox

import kotlin.jvm.internal.MutablePropertyReference0Impl

import ly.img.android.opengl.textures.GlSourceTileTexture

/**
 * The owner class, name and getter signature say which property the reference describes, while get
 * and set below do the actual access.
 */
internal class RoxLoadOperationOnVideoSeekProperty(operation: RoxLoadOperation) :
    MutablePropertyReference0Impl(
        operation, RoxLoadOperation::class.java, "sourceTileTexture",
        "getSourceTileTexture()Lly/img/android/opengl/textures/GlSourceTileTexture;", 0
    ) {
    override fun get() = (this.receiver as RoxLoadOperation).sourceTileTexture
    override fun set(value: Any?) {
        (this.receiver as RoxLoadOperation).sourceTileTexture = value as GlSourceTileTexture?
    }
}

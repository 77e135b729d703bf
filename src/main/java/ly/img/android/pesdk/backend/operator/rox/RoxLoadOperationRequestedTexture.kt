/*
 * A factory lambda that returns a fresh GlFrameBufferTexture on every call, set up with GL_LINEAR
 * before it is returned.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import ly.img.android.opengl.textures.GlFrameBufferTexture

internal val RoxLoadOperationRequestedTexture = {
    GlFrameBufferTexture().apply { setBehave(GLES20.GL_LINEAR) }
}

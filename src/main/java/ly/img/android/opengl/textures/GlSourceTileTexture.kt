/*
 * Loads a bitmap: changeSize allocates the bitmap's size and leaves the texture bound for
 * texSubImage2D to fill.
 */
package ly.img.android.opengl.textures

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils

/** The source image as a texture. */
class GlSourceTileTexture : GlFrameBufferTexture() {
    fun upload(bitmap: Bitmap) {
        changeSize(bitmap.width, bitmap.height)
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap)
    }
}

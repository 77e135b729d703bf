/*
 * Wraps one GL texture and the frame buffer it is attached to, so images can pass between render
 * operations. changeSize creates or resizes both, copyFrom and readBitmap read through a frame
 * buffer, and releaseGlContext deletes them. Each of these needs a GL context current on the
 * calling thread.
 */
package ly.img.android.opengl.textures

import android.graphics.Bitmap
import android.opengl.GLES20
import java.nio.ByteBuffer
import ly.img.android.opengl.canvas.GlObject

/** A texture with its own frame buffer. */
open class GlFrameBufferTexture : GlObject() {
    private val handles = IntArray(2) // texture, frame buffer
    /**
     * This filter is applied only inside changeSize, so setBehave has to come before it.
     */
    private var filter = GLES20.GL_NEAREST
    var width = 0
        private set
    var height = 0
        private set

    fun setBehave(filter: Int) {
        this.filter = filter
    }

    /** Sizes the texture, attaches it to its frame buffer and leaves both bound. */
    fun changeSize(w: Int, h: Int) {
        width = w
        height = h
        // GL names are made only once; after releaseGlContext zeroes them, the next call makes new
        // ones.
        if (handles[0] == 0) {
            GLES20.glGenTextures(1, handles, 0)
            GLES20.glGenFramebuffers(1, handles, 1)
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handles[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter)
        // A null pixel source allocates w by h RGBA storage without content and drops the old
        // image.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, handles[1])
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, handles[0], 0)
    }

    fun copyFrom(texture: GlFrameBufferTexture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, texture.handles[1])
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handles[0])
        // Copies this texture's width by height from the corner of the source frame buffer, so the
        // source must be at least as large.
        GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0, width, height)
    }

    fun readBitmap(): Bitmap {
        // Each RGBA pixel takes four bytes, so a 4 by 3 texture needs 48 bytes.
        val pixels = ByteBuffer.allocateDirect(width * height * 4)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, handles[1])
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels)
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { copyPixelsFromBuffer(pixels) }
    }

    override fun releaseGlContext() {
        GLES20.glDeleteFramebuffers(1, handles, 1)
        GLES20.glDeleteTextures(1, handles, 0)
        handles.fill(0)
    }
}

/*
 * Gives GL wrappers a release hook and a way to run code with an offscreen OpenGL ES 2 context
 * current on the calling thread. runWithGlContext sets up EGL, runs the block and then tears the
 * context down even if the block throws, so GL objects made in the block must be released inside
 * it.
 */
package ly.img.android.opengl.canvas

import android.opengl.EGL14
import android.opengl.EGLConfig

/** Base of the GL wrappers. */
abstract class GlObject {
    abstract fun releaseGlContext()

    companion object {
        /** Makes an offscreen ES 2 pbuffer context current on this thread, runs block, then destroys it. */
        fun runWithGlContext(block: () -> Unit) {
            val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            val version = IntArray(2)
            // The major and minor EGL version go into version[0] and version[1].
            EGL14.eglInitialize(display, version, 0, version, 1)
            val configs = arrayOfNulls<EGLConfig>(1)
            val configAttributes = intArrayOf(
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE
            )
            EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, IntArray(1), 0)
            val context = EGL14.eglCreateContext(
                display, configs[0], EGL14.EGL_NO_CONTEXT,
                intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0
            )
            // A 1 by 1 pbuffer is enough to make the context current, because drawing goes into
            // frame buffer textures.
            val surface = EGL14.eglCreatePbufferSurface(
                display, configs[0], intArrayOf(EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE), 0
            )
            EGL14.eglMakeCurrent(display, surface, surface, context)
            try {
                block()
            } finally {
                // Unbinding first lets the destroy calls free the surface and context at once.
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
                EGL14.eglDestroySurface(display, surface)
                EGL14.eglDestroyContext(display, context)
            }
        }
    }
}

package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Semaphore

object ThreadUtils {
    // A semaphore, not a lock: the render is released from the main thread.
    private val glRender = Semaphore(1)

    /** One GL render at a time. */
    fun acquireGlRender() = glRender.acquireUninterruptibly()

    /** Does nothing when no render is held. */
    fun saveReleaseGlRender() {
        // Checking the permits keeps a second release from raising the count above one.
        if (glRender.availablePermits() == 0) glRender.release()
    }

    fun runOnMainThread(runnable: Runnable) {
        // Posts even when already on the main thread, so the runnable always runs later.
        Handler(Looper.getMainLooper()).post(runnable)
    }

    abstract class MainThreadRunnable : Runnable
}

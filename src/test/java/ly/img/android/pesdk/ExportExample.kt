/*
 * Shows the app side of an export in a Robolectric test. It writes a small PNG, points the load
 * settings at it and prepares an output uri. Once the uri is ready, it saves the result with
 * callbacks that print progress and the written file's format and size. Events from the settings
 * list are printed as they are dispatched.
 */
package ly.img.android.pesdk

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import java.io.File
import ly.img.android.IMGLY
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's part of an export: run with `mvn -B test -Dtest=ExportExample`. */
@RunWith(RobolectricTestRunner::class)
class ExportExample {
    @Test
    fun export() {
        val app = RuntimeEnvironment.getApplication()
        IMGLY.initSDK(app)
        val source = File(app.cacheDir, "source.png")
        // A blank 64 by 48 PNG serves as the source image.
        source.outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }

        val settingsList = SettingsList()
        settingsList[LoadSettings::class].source = Uri.fromFile(source)
        // Must run after the source is set, because it classifies the source only once.
        settingsList[LoadState::class].loadSourceInfo()
        settingsList.addEventListener { println("event: $it") }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val saveState = settingsList[EditorSaveState::class]
        saveState.prepareOutputUri(activity) {
            // Saving starts only inside this callback, once the output uri is ready.
            saveState.saveResult(activity, object : EditorSaveState.OnResultSaved {
                override fun resultSaved(stateHandler: StateHandler, inputPath: Uri?, outputPath: Uri?) {
                    println("source: $inputPath\noutput: $outputPath")
                    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    // Decoding only the bounds fills in the type and size without loading pixels.
                    BitmapFactory.decodeFile(outputPath!!.path, options)
                    println("written: ${options.outMimeType} ${options.outWidth}x${options.outHeight}")
                }
            }, object : ProgressState.OnResultSaveProgress {
                override fun onProgress(progress: Float) = println("progress: $progress")
            })
        }
        // Runs the tasks queued on the main looper before the test returns.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

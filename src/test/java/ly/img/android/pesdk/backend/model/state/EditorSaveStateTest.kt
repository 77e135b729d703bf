/*
 * Tests the export flow of EditorSaveState under Robolectric. It checks how the export format
 * follows the source or the settings, and how each output type yields an output uri. It checks
 * that saving writes the image at source size with the expected events and progress, and that a
 * source that is not an image ends the export without writing. It checks that a preview display
 * runs an export once and calls back once, that a layer makes hasOperations true, and that the
 * export operations are load then save. Each test builds its own SettingsList around a small
 * generated source file.
 */
package ly.img.android.pesdk.backend.model.state

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import java.io.File
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import ly.img.android.IMGLY
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.backend.views.GlGround
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditorSaveStateTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Listeners that may run on the render thread fill this list, which is why the adds are
     * synchronized.
     */
    private val events = ArrayList<String>()
    /**
     * Built lazily, so only tests that need an activity create one.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /**
     * Stores the app context; ImageSource and the resolver calls fail without it.
     */
    @Before
    fun setUp() = IMGLY.initSDK(app)

    /**
     * With a format, this writes a blank 4 by 3 image in that format; without one, it only names
     * the file.
     */
    private fun source(name: String, format: Bitmap.CompressFormat? = null) = File(app.cacheDir, name).apply {
        if (format != null) outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(format, 100, it) }
    }

    /**
     * Sets up a fresh SettingsList with the source loaded and events recorded, and returns its
     * EditorSaveState.
     */
    private fun saveState(source: File): EditorSaveState {
        val settingsList = SettingsList()
        settingsList[LoadSettings::class].source = Uri.fromFile(source)
        settingsList[LoadState::class].loadSourceInfo()
        settingsList.addEventListener { synchronized(events) { events += it } }
        return settingsList[EditorSaveState::class]
    }

    /**
     * Runs the tasks queued on the main looper so far.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun exportFormatFollowsSourceUnlessSetAndStaysUntilReset() {
        // A gif source is expected to export as PNG, the same as a PNG source.
        val gif = source("a.gif").apply { writeBytes("GIF89a\u0004\u0000\u0003\u0000\u0000\u0000\u0000;".toByteArray()) }
        val jpeg = source("a.jpg", Bitmap.CompressFormat.JPEG)
        assertEquals(ExportFormat.IMAGE_PNG, saveState(source("a.png", Bitmap.CompressFormat.PNG)).determineExportFormat())
        assertEquals(ExportFormat.IMAGE_PNG, saveState(gif).determineExportFormat())
        // A JPEG source stays JPEG.
        assertEquals(ExportFormat.IMAGE_JPEG, saveState(jpeg).determineExportFormat())
        // Text named .mp4 is not an image, so LoadState goes by the extension and the format is
        // VIDEO_MP4.
        assertEquals(ExportFormat.VIDEO_MP4, saveState(source("a.mp4").apply { writeText("no image") }).determineExportFormat())

        val saveState = saveState(jpeg)
        val saveSettings = saveState.getStateModel(SaveSettings::class)
        // An explicit format overrides the source's JPEG.
        saveSettings.exportFormat = ExportFormat.IMAGE_PNG
        assertEquals(ExportFormat.IMAGE_PNG, saveState.determineExportFormat())
        // Once determined, the format sticks: setting VIDEO_MP4 changes nothing until reset.
        saveSettings.exportFormat = ExportFormat.VIDEO_MP4
        assertEquals(ExportFormat.IMAGE_PNG, saveState.determineExportFormat())
        saveState.reset()
        assertEquals(ExportFormat.VIDEO_MP4, saveState.determineExportFormat())
    }

    @Test
    fun prepareOutputUriByOutputType() {
        val saveState = saveState(source("a.png", Bitmap.CompressFormat.PNG))
        val saveSettings = saveState.getStateModel(SaveSettings::class)
        var blocks = 0
        // The default TEMP output is a file named imgly_ with the .png extension.
        saveState.prepareOutputUri(activity) { blocks++ }
        val temp = saveState.outputUri!!.lastPathSegment!!
        assertTrue(temp, temp.startsWith("imgly_") && temp.endsWith(".png"))

        saveSettings.outputType = OutputType.USER_URI
        saveSettings.outputUri = Uri.fromFile(File(app.cacheDir, "user.png"))
        // USER_URI passes the user's uri through unchanged.
        saveState.prepareOutputUri(activity) { blocks++ }
        assertEquals(saveSettings.outputUri, saveState.outputUri)

        saveSettings.outputType = OutputType.GALLERY_URI
        saveSettings.outputName = "a:b"
        // GALLERY_URI inserts a media-store row; convertFileName turns "a:b" into "a_b", and the
        // PNG extension is appended.
        saveState.prepareOutputUri(activity) { blocks++ }
        val insert = shadowOf(app.contentResolver).insertStatements.last()
        // The output uri is the inserted row: the collection uri plus one more segment.
        assertEquals(insert.uri.toString(), saveState.outputUri!!.toString().substringBeforeLast('/'))
        assertEquals("a_b.png", insert.contentValues.getAsString("_display_name"))
        // Each of the three calls ran its block exactly once.
        assertEquals(3, blocks)
    }

    /**
     * Exports the source while recording progress. It returns the state handler, input uri and
     * output uri passed to resultSaved, or an empty list if resultSaved never fires.
     */
    private fun export(source: File, progressList: MutableList<Float> = ArrayList()): List<Any?> {
        val saveState = saveState(source)
        val results = ArrayList<Any?>()
        saveState.prepareOutputUri(activity) {
            saveState.saveResult(app, object : EditorSaveState.OnResultSaved {
                override fun resultSaved(stateHandler: StateHandler, inputPath: Uri?, outputPath: Uri?) {
                    results.addAll(listOf(stateHandler, inputPath, outputPath))
                }
            }, object : ProgressState.OnResultSaveProgress {
                override fun onProgress(progress: Float) {
                    progressList += progress
                }
            })
        }
        // Lets the queued main-thread tasks run before the results are read.
        idle()
        return results
    }

    @Test
    fun saveResultWritesTheExportFormatAtTheSourceSize() {
        // Each pass uses the file name "source" without an extension, so only the header decides
        // the format.
        for ((format, mimeType) in listOf(Bitmap.CompressFormat.PNG to "image/png", Bitmap.CompressFormat.JPEG to "image/jpeg")) {
            events.clear()
            val progress = ArrayList<Float>()
            val source = source("source", format)
            val (stateHandler, inputPath, outputPath) = export(source, progress)
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile((outputPath as Uri).path, options)
            // The output is written at the source's 4 by 3 size, in the source's type.
            assertEquals(listOf(mimeType, 4, 3), listOf(options.outMimeType, options.outWidth, options.outHeight))
            assertTrue(stateHandler is StateHandler)
            assertEquals(Uri.fromFile(source), inputPath)
            // Exactly start, then done, are dispatched.
            assertEquals(listOf(EditorSaveState.Event.EXPORT_START, EditorSaveState.Event.EXPORT_DONE), events)
            // 0 arrives at export start, and 1 after RoxSaveOperation has written the file.
            assertEquals(listOf(0f, 1f), progress)
        }
    }

    @Test
    fun saveResultOfNoImageEndsWithoutWriting() {
        // RoxLoadOperation finds no image and passes null, so RoxSaveOperation writes nothing but
        // still signals done.
        val outputPath = export(source("a.mp4").apply { writeText("no image") })[2] as Uri
        // An empty or absent file has length 0.
        assertEquals(0L, File(outputPath.path!!).length())
        assertEquals(EditorSaveState.Event.EXPORT_DONE, events.last())
    }

    @Test
    fun previewDisplayExportCallsBackOnceAndBackgroundExportNever() {
        val saveState = saveState(source("a.png", Bitmap.CompressFormat.PNG))
        val done = Semaphore(0)
        // Released from whichever thread dispatches EXPORT_DONE, so the test can wait for the
        // render thread.
        saveState.settingsHolder.addEventListener { if (it == EditorSaveState.Event.EXPORT_DONE) done.release() }
        // Attaching the view makes it the current preview display.
        activity.setContentView(GlGround(activity, StateHandler(activity, saveState.settingsHolder)))
        idle()
        val outputs = ArrayList<Uri?>()
        // Saves with the lambda form of the result callback.
        saveState.prepareOutputUri(activity) { saveState.saveResult { _, _, outputPath -> outputs += outputPath } }
        // Waits up to 10 seconds for EXPORT_DONE.
        assertTrue(done.tryAcquire(10, TimeUnit.SECONDS))
        // Then drains the main looper before checking the callback.
        idle()
        assertEquals(listOf(saveState.outputUri), outputs)
        assertTrue(File(saveState.outputUri!!.path!!).length() > 0)

        events.clear()
        // A background export's start and done must not call the result callback again.
        saveState.notifyExportStartedInBackground()
        saveState.notifyExportDone()
        assertTrue(done.tryAcquire(10, TimeUnit.SECONDS))
        idle()
        // After the clear, these two calls are expected to dispatch all three events.
        val expected = EditorSaveState.Event.run { listOf(EXPORT_START, EXPORT_START_IN_BACKGROUND, EXPORT_DONE) }
        assertEquals(expected, events)
        assertEquals(1, outputs.size)
    }

    @Test
    fun hasOperationsWhenALayerIsAdded() {
        val saveState = SettingsList()[EditorSaveState::class]
        // With no layers and nothing else set, there are no operations.
        assertFalse(saveState.hasOperations(false))
        saveState.getStateModel(LayerListSettings::class).layers += ImglyState()
        // One layer makes LayerListSettings report non-defaults, which is expected to count as an
        // operation.
        assertTrue(saveState.hasOperations(true))
    }

    @Test
    fun exportOperatorClassesFollowTheResourceArray() {
        val classes = SettingsList()[EditorSaveState::class].exportOperatorClasses
        // Exactly the load operation, then the save operation, in that order.
        assertEquals(listOf(RoxLoadOperation::class.java, RoxSaveOperation::class.java), classes.toList())
    }
}

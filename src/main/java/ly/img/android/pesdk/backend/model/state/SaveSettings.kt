/*
 * Holds the export choices: format, output type, target uri, folder and file name.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class SaveSettings : ImglyState() {
    var exportFormat = ExportFormat.AUTO
    var outputType = OutputType.TEMP
    var outputUri: Uri? = null
    var outputFolder: String? = null
    var outputName: String? = null

    /**
     * For example, "a:b" becomes "a_b".
     */
    companion object {
        /** Replaces the characters that no file name may hold with '_'. */
        fun convertFileName(name: String) = name.replace(Regex("[\\\\/:*?\"<>|]"), "_")
    }
}

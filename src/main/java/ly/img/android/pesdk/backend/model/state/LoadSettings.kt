/*
 * Holds the source uri that LoadState inspects.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class LoadSettings : ImglyState() {
    var source: Uri? = null
}

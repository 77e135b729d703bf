/*
 * Holds the attached preview display and its rectangle, which GlGround updates when it attaches,
 * detaches and resizes.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.Rect
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.views.GlGround

class EditorShowState : ImglyState() {
    var currentPreviewDisplay: GlGround? = null
    val previewRect = Rect()

    fun setPreviewSize(left: Int, top: Int, width: Int, height: Int) {
        previewRect.set(left, top, left + width, top + height)
    }
}

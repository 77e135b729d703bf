package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class LayerListSettings : ImglyState() {
    /** The layer settings models, in drawing order. */
    val layers = ArrayList<ImglyState>()

    /**
     * Any layer at all counts as a change from the defaults.
     */
    override fun hasNonDefaults() = layers.isNotEmpty()
}

/*
 * Registers itself on its SettingsList, replacing any earlier handler, and forwards model lookups
 * to it.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.content.Context
import kotlin.reflect.KClass

class StateHandler(val context: Context?, private val settingsList: SettingsList) {
    init {
        settingsList.stateHandler = this
    }

    operator fun <T : ImglyState> get(type: KClass<T>): T = settingsList[type]
}

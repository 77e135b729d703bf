/*
 * Keeps one model per class. Each model is made on first request through its no-argument
 * constructor and given this list as its holder. Event names are passed to the listeners in the
 * order they were registered.
 */
package ly.img.android.pesdk.backend.model.state.manager

import kotlin.reflect.KClass

class SettingsList {
    private val models = HashMap<Class<*>, ImglyState>()
    private val listeners = ArrayList<(String) -> Unit>()

    /** The StateHandler made over this list, if any. */
    var stateHandler: StateHandler? = null

    operator fun <T : ImglyState> get(type: KClass<T>): T = getStateModel(type.java)

    /**
     * Synchronized so that concurrent first requests for a class share one instance.
     */
    @Synchronized
    fun <T : ImglyState> getStateModel(type: Class<T>): T = type.cast(
        models.getOrPut(type) { type.getDeclaredConstructor().newInstance().also { it.setSettingsHolder(this) } }
    )

    fun addEventListener(listener: (String) -> Unit) {
        listeners.add(listener)
    }

    fun dispatchEvent(event: String) {
        listeners.forEach { it(event) }
    }
}

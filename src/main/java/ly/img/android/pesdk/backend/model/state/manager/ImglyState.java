package ly.img.android.pesdk.backend.model.state.manager;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/** A settings or state model; the SettingsList that makes it hands it itself. */
public class ImglyState {
    /**
     * Set by the SettingsList that makes this model; null before that.
     */
    private SettingsList settingsHolder;

    void setSettingsHolder(SettingsList settingsHolder) {
        this.settingsHolder = settingsHolder;
    }

    public SettingsList getSettingsHolder() {
        return settingsHolder;
    }

    /** The StateHandler over the holder, null until one is made. */
    public StateHandler getSettingsHandler() {
        // Throws NullPointerException when the model has no holder yet.
        return settingsHolder.getStateHandler();
    }

    public <T extends ImglyState> T getStateModel(Class<T> type) {
        // The holder makes the model on first request, so every model of one list sees the same
        // instance.
        return settingsHolder.getStateModel(type);
    }

    public <T extends ImglyState> T getStateModel(KClass<T> type) {
        return getStateModel(JvmClassMappingKt.getJavaClass(type));
    }

    public void dispatchEvent(String event) {
        settingsHolder.dispatchEvent(event);
    }

    /** False when the class is not in this build: its settings belong to a module this code lacks. */
    public boolean hasModelNonDefaultValue(String className) {
        try {
            // asSubclass throws ClassCastException when the class is not an ImglyState.
            return hasModelNonDefaultValue(Class.forName(className).asSubclass(ImglyState.class));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public boolean hasModelNonDefaultValue(Class<? extends ImglyState> type) {
        return getStateModel(type).hasNonDefaults();
    }

    public boolean hasNonDefaults() {
        // The base has no settings; models with settings override this.
        return false;
    }
}

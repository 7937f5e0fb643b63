/*
 * Thin wrapper over one SharedPreferences file: reads go straight to it, and writes go through a
 * chained editor that stores nothing until apply.
 */
package app.live;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装，name 为 null 时使用应用的全局文件
 */
public class PrefsHelper {

    private final SharedPreferences preferences;

    public PrefsHelper(Context context, String name, int mode) {
        // Package name plus "_preferences" is the file the platform uses for its default shared
        // preferences, so both see the same values.
        preferences = context.getSharedPreferences(name == null ? context.getPackageName() + "_preferences" : name, mode);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * Each call wraps a fresh editor, and values put on it are not stored until its apply is
     * called.
     */
    public PrefsEditor edit() {
        return new PrefsEditor(preferences.edit());
    }

    public static class PrefsEditor {

        private final SharedPreferences.Editor editor;

        PrefsEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public PrefsEditor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public PrefsEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public PrefsEditor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public void apply() {
            // Updates the in-memory values at once and writes them to disk in the background.
            editor.apply();
        }
    }
}

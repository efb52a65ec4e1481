/*
 * Wraps the app's private "PREFERENCES" store with typed getters and setters for the sound,
 * preview, effect, theme and rating settings. Each setter writes through apply, which updates the
 * in-memory values at once and saves to disk in the background. Each getter returns its own
 * default when the key was never written.
 */
package com.galdedex.keyboardemoji.until;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUntil {
    private SharedPreferences preferences;

    public ShareUntil(Context context) {
        preferences = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
    }

    public void putEnableSound(boolean enableSound) {
        preferences.edit().putBoolean("enable_sound", enableSound).apply();
    }

    public boolean isEnableSound() {
        return preferences.getBoolean("enable_sound", true);
    }

    public void putSound(int id) {
        preferences.edit().putInt("sound", id).apply();
    }

    public int getSound() {
        // -1 is returned until a sound id is stored.
        return preferences.getInt("sound", -1);
    }

    public void putEnaPreview(boolean enaKeyView) {
        preferences.edit().putBoolean(MyConst.ENA_PREVIEW, enaKeyView).apply();
    }

    public boolean isEnaPreview() {
        return preferences.getBoolean(MyConst.ENA_PREVIEW, true);
    }

    public void putEnaEffect(boolean enaKeyEffect) {
        preferences.edit().putBoolean(MyConst.ENA_EFFECT, enaKeyEffect).apply();
    }

    public boolean isEnaEffect() {
        return preferences.getBoolean(MyConst.ENA_EFFECT, true);
    }

    public void putNameTheme(String nameTheme) {
        preferences.edit().putString("name_theme", nameTheme).apply();
    }
    public String getNameTheme() {
        // Until a theme is chosen, this returns "theme_default", the same name as the bundled
        // asset folder that OtherUntil copies.
        return preferences.getString("name_theme", "theme_default");
    }
    /**
     * Reads the current counter and stores it plus one, so a first call moves it from 0 to 1.
     * Because apply updates memory at once, back-to-back calls on one thread keep counting up.
     */
    public void putThemeChange(){
        preferences.edit().putInt("theme_change",getThemeChange()+1).apply();
    }
    public int getThemeChange(){
       return preferences.getInt("theme_change", 0);
    }

    public void putRated(boolean rated) {
        preferences.edit().putBoolean("rated", rated).apply();
    }

    public boolean isRated() {
        return preferences.getBoolean("rated", false);
    }
}

package com.galdedex.keyboardemoji.until;

/**
 * Preference keys, and the actions the settings screens send to SoftKeyboard; ShareUntil reads
 * and writes ENA_PREVIEW and ENA_EFFECT.
 */
public class MyConst {
    public static final String ENA_PREVIEW="ena_preview";
    public static final String ENA_EFFECT="ena_effect";
    public static final String SOUND_CHANGE="sound_change";
    public static final String UPDATE_THEME="update_theme";
}

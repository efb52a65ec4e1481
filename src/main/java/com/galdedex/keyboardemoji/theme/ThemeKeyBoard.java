/*
 * Holds a keyboard theme's settings as it is parsed from a theme's JSON file. Every field is a
 * String, and each annotation names the same key as its field, so the JSON keys match the field
 * names exactly. When a key is absent from the JSON, Gson leaves that field null, so callers must
 * allow for missing entries.
 */
package com.galdedex.keyboardemoji.theme;

import com.google.gson.annotations.SerializedName;

public class ThemeKeyBoard {

    @SerializedName("im_del")
    public String im_del;
    @SerializedName("bg_key")
    public String bg_key;
    /**
     * Three fields have a partner with a _press suffix: bg_key, bg_key_shift and bg_key_space.
     */
    @SerializedName("bg_key_press")
    public String bg_key_press;
    @SerializedName("im_search")
    public String im_search;
    @SerializedName("bg_key_shift")
    public String bg_key_shift;
    @SerializedName("bg_key_shift_press")
    public String bg_key_shift_press;
    @SerializedName("ic_setting")
    public String ic_setting;
    @SerializedName("im_emoji")
    public String im_emoji;
    @SerializedName("bg_key_space_press")
    public String bg_key_space_press;
    @SerializedName("bg_key_space")
    public String bg_key_space;
    @SerializedName("bg_preview")
    public String bg_preview;
    @SerializedName("bg_keyboard")
    public String bg_keyboard;
    /**
     * Some values sit beside a same-prefixed image field, such as bg_keyboard and
     * bg_keyboard_color, and bg_preview and bg_preview_color.
     */
    @SerializedName("bg_keyboard_color")
    public String bg_keyboard_color;
    @SerializedName("color_key")
    public String color_key;
    @SerializedName("font_key")
    public String font_key;
    @SerializedName("color_preview")
    public String color_preview;
    @SerializedName("im_shift")
    public String im_shift;
    @SerializedName("bg_preview_color")
    public String bg_preview_color;
    @SerializedName("im_enter")
    public String im_enter;
    @SerializedName("color_key_small")
    public String color_key_small;
}

/*
 * Describes one theme entry; when Gson deserializes it, the four annotated fields come from the
 * JSON keys in their annotations, while choose and download have no annotation, so Gson matches
 * them by their own field names.
 */
package com.galdedex.keyboardemoji.item;

import com.google.gson.annotations.SerializedName;

public class ItemTheme {
    @SerializedName("name_theme")
    public String name;
    @SerializedName("image_thumb_theme")
    public String imageThumbTheme;
    @SerializedName("link_file_data")
    public String linkFileData;
    @SerializedName("star")
    public int star;
    public boolean choose;
    public boolean download;

    public ItemTheme(String name, String imageThumbTheme, String linkFileData, int star, boolean choose, boolean download) {
        this.name = name;
        this.imageThumbTheme = imageThumbTheme;
        this.linkFileData = linkFileData;
        this.star = star;
        this.choose = choose;
        this.download = download;
    }
}

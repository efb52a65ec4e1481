/*
 * Gson target for the theme response; the JSON key theme_data fills arrData.
 */
package com.galdedex.keyboardemoji.api.gson;

import com.google.gson.annotations.SerializedName;
import com.galdedex.keyboardemoji.item.ItemTheme;

import java.util.ArrayList;

public class DataApi {
    @SerializedName("theme_data")
    public ArrayList<ItemTheme> arrData;
}

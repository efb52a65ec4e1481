/*
 * Callback that receives the code point of an emoji tapped in the pager.
 */
package com.galdedex.keyboardemoji.adapter;

public interface EmojiResult {
    void onEmojiClick(int emoji);
}

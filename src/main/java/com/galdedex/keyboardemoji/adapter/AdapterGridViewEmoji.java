/*
 * Adapter for a grid of emoji given as an int array of Unicode code points, one cell per entry.
 * getView reuses recycled cells through a holder kept in the view's tag and turns each code point
 * into text with Character.toChars.
 */
package com.galdedex.keyboardemoji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdedex.keyboardemoji.R;

public class AdapterGridViewEmoji extends BaseAdapter {
    private int[] arrEmoji;
    private Context context;

    public AdapterGridViewEmoji(Context context, int[] arr) {
        this.arrEmoji = arr;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrEmoji.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed int code point, not a string.
        return arrEmoji[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_emoji, viewGroup, false);
            holder = new ViewHolder();
            holder.tvEmoji = view.findViewById(R.id.tv_item_emoji);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Character.toChars gives two chars (a surrogate pair) for code points above 0xFFFF, so
        // 0x1F600 becomes a two-char string.
        holder.tvEmoji.setText(new String(Character.toChars(arrEmoji[i])));
        return view;
    }

    private class ViewHolder {
        TextView tvEmoji;
    }
}

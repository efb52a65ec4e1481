/*
 * List adapter for ItemTheme cards, each showing the theme name, a thumbnail loaded by Glide from
 * imageThumbTheme, and a badge for the chosen or downloaded state. New cards get a fixed size that
 * fits two columns across the screen. Recycled cards keep that size and reuse the holder from
 * their tag.
 */
package com.galdedex.keyboardemoji.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdedex.keyboardemoji.R;
import com.galdedex.keyboardemoji.item.ItemTheme;

import java.util.List;

public class AdapterTheme extends ArrayAdapter<ItemTheme> {

    public AdapterTheme(Context context, int textViewResourceId, List<ItemTheme> objects) {
        super(context, textViewResourceId, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_theme, parent, false);
            holder.imTheme = view.findViewById(R.id.im_item_theme);
            holder.tvTheme = view.findViewById(R.id.tv_item_theme);
            holder.imChoose = view.findViewById(R.id.im_choose);
            holder.rl = view.findViewById(R.id.rl);
            // Screen width minus three _5dp gaps, split between two cards: on a 1080 px screen
            // where _5dp resolves to 15 px, (1080 - 45) / 2 = 517.
            int widthItem = (int) ((getContext().getResources().getDisplayMetrics().widthPixels - 3 * getContext().getResources().getDimension(R.dimen._5dp)) / 2);
            // Height keeps a 400:275 aspect ratio; with width 517, 517 * 275 / 400 = 355 after
            // integer division.
            int height = widthItem * 275 / 400;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthItem, height);
            holder.rl.setLayoutParams(layoutParams);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        ItemTheme theme = getItem(position);
        if (theme != null) {
            holder.tvTheme.setText(theme.name);
            // Chosen wins over downloaded, and a theme that is neither hides the badge, so a
            // recycled card never shows a stale one.
            if (theme.choose) {
                holder.imChoose.setVisibility(View.VISIBLE);
                holder.imChoose.setImageResource(R.drawable.im_choose);
            } else if (theme.download) {
                holder.imChoose.setVisibility(View.VISIBLE);
                holder.imChoose.setImageResource(R.drawable.im_free);
            } else {
                holder.imChoose.setVisibility(View.GONE);
            }
            Glide.with(getContext()).load(theme.imageThumbTheme).into(holder.imTheme);
        }
        return view;
    }

    private class ViewHolder {
        ImageView imTheme;
        TextView tvTheme;
        ImageView imChoose;
        RelativeLayout rl;
    }
}

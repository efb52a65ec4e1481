/*
 * List adapter for ItemSound rows, each showing the sound's name and an icon marking whether that
 * item is the chosen one. A row is inflated once and later reused through a holder stored in the
 * view's tag.
 */
package com.galdedex.keyboardemoji.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdedex.keyboardemoji.R;
import com.galdedex.keyboardemoji.item.ItemSound;

import java.util.List;

public class AdapterSound extends ArrayAdapter<ItemSound> {

    public AdapterSound(Context context, int textViewResourceId, List<ItemSound> objects) {
        super(context, textViewResourceId, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_sound, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        // A null item leaves the row untouched, including any text left from reuse.
        ItemSound item = getItem(position);
        if (item != null) {
            // Both branches set an icon, so a recycled row never keeps the marker of the item it
            // showed before.
            if (item.isChoose()) {
                holder.imChoose.setImageResource(R.drawable.ic_choose);
            } else {
                holder.imChoose.setImageResource(R.drawable.ic_sound_item);
            }
            holder.tvName.setText(item.getName());
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imChoose;
        TextView tvName;

        ViewHolder(View itemView) {
            this.imChoose = itemView.findViewById(R.id.im_choose);
            this.tvName = itemView.findViewById(R.id.tv_name_sound);
        }
    }
}

/*
 * Pager adapter with eight pages, one per emoji category array from EmojiData, each page a
 * GridView filled by AdapterGridViewEmoji. A page's tab title is the first emoji of its array. A
 * tap on any cell passes that cell's code point to the EmojiResult given at construction. The
 * ViewPager creates and drops pages through instantiateItem and destroyItem, and the GridView
 * itself serves as the page key.
 */
package com.galdedex.keyboardemoji.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galdedex.keyboardemoji.R;
import com.galdedex.keyboardemoji.until.EmojiData;

import java.util.ArrayList;

public class AdapterViewPager extends PagerAdapter {

    private Context context;
    private ArrayList<int[]> arrData;
    private EmojiResult emojiResult;


    public AdapterViewPager(Context context, EmojiResult emojiResult) {
        this.context = context;
        this.emojiResult = emojiResult;
        // The order of these adds fixes page positions and tab order.
        arrData = new ArrayList<>();
        arrData.add(EmojiData.FACES);
        arrData.add(EmojiData.TRAVEL);
        arrData.add(EmojiData.SYMBOLS);
        arrData.add(EmojiData.OBJECTS);
        arrData.add(EmojiData.NATURE);
        arrData.add(EmojiData.FOOD);
        arrData.add(EmojiData.ACTIVITIES);
        arrData.add(EmojiData.PEOPLE);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each category array must be non-empty, since the title reads index 0.
        return new String(Character.toChars(arrData.get(position)[0]));

    }

    @Override
    public int getCount() {
        return arrData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        GridView gridView = new GridView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(layoutParams);
        int numCol = context.getResources().getInteger(R.integer.col_num);
        gridView.setNumColumns(numCol);
        container.addView(gridView);

        final AdapterGridViewEmoji adapter = new AdapterGridViewEmoji(context, arrData.get(position));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position is captured from instantiateItem and i is the cell index, so the code
                // point comes straight from that page's array.
                emojiResult.onEmojiClick(arrData.get(position)[i]);
            }
        });
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Pages through a list of JSON items, creating one ItemFragment per entry and passing it the item,
 * the shared listener, the category and its position. As a FragmentStatePagerAdapter, it may
 * destroy pages out of view and rebuild them later through getItem.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.collage;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class ItemPagerAdapter extends FragmentStatePagerAdapter {

    Context context;
    ArrayList<JSONObject> items;
    ItemFragment.ItemListener itemListener;
    String category;

    public ItemPagerAdapter(FragmentManager fm, Context context, ItemFragment.ItemListener itemListener, ArrayList<JSONObject> items, String category) {
        super(fm);
        this.category = category;
        this.context = context;
        this.items = items;
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        // One page per JSON object, so an empty list gives no pages.
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        ItemFragment itemFragment = new ItemFragment();
        // Each page gets a new fragment configured with its own item and position. The 3 is the
        // same for every page.
        itemFragment.configure(items.get(position), 3, context, itemListener, category, position);
        return itemFragment;
    }
}

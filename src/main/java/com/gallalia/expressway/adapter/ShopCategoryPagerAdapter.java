/*
 * Pages one ShopCategoryFragment per category inside a parent fragment's child FragmentManager.
 * instantiateItem records each page's fragment in the fragments list by position, so
 * getCachedFragment can return it later. updateCategories swaps the category list, removes every
 * recorded fragment from the manager at once and clears the list. Because getItemPosition always
 * answers POSITION_NONE, notifyDataSetChanged then makes the pager rebuild every page through
 * getItem. Each new fragment receives its category as a serialized argument.
 */
package com.gallalia.expressway.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import com.gallalia.expressway.fragment.BaseServiceAreaFragment;
import com.gallalia.expressway.model.ShopCategory;
import com.gallalia.expressway.shopping_mall.ShopCategoryFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopCategoryPagerAdapter extends FragmentPagerAdapter {

    /**
     * Sparse cache indexed by page position; slots for pages not yet instantiated hold null.
     */
    List<BaseServiceAreaFragment> fragments = new ArrayList<BaseServiceAreaFragment>();

    ArrayList<ShopCategory> categories = new ArrayList<ShopCategory>();

    FragmentManager fragmentManager;
    Fragment parent;

    public ShopCategoryPagerAdapter(Fragment parent, ArrayList<ShopCategory> categories) {
        super(parent.getChildFragmentManager());
        fragmentManager = parent.getChildFragmentManager();
        this.categories = categories;
        this.parent = parent;
    }

    /**
     * The removal is needed because FragmentPagerAdapter reattaches a fragment still held by the
     * manager under the same position tag, which would keep showing the old category.
     * executePendingTransactions applies the removal before the pager asks for new pages.
     */
    public void updateCategories(String[] titles, ArrayList<ShopCategory> categories) {
        this.categories = categories;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (BaseServiceAreaFragment fragment : fragments) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        fragments.clear();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Pads the list with nulls so it can be indexed by position. Instantiating position 2
        // first gives [null, null, fragment].
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, (BaseServiceAreaFragment) item);
        return item;
    }

    public BaseServiceAreaFragment createFragment(int position) {
        BaseServiceAreaFragment fragment = new ShopCategoryFragment();
        Bundle bundle = new Bundle();
        // ShopCategory goes into the arguments through putSerializable under the key tag_content.
        bundle.putSerializable("tag_content", categories.get(position));
        fragment.setArguments(bundle);

        return fragment;
    }

    public BaseServiceAreaFragment getCachedFragment(int position) {
        // Returns null for a position past the cache and for a slot not yet instantiated.
        return position < fragments.size() && fragments.size() != 0 ? fragments.get(position) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null category list counts as zero pages.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // A NullPointerException from the base finishUpdate is logged and swallowed, so the pager
        // update carries on.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            Log.i("ShoppingMallTabAdapter:", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
}

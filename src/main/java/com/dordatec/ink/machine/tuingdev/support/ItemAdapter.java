/*
 * Builds one page per list item: instantiateItem inflates the layout given at construction,
 * attaches it to the container and passes it to the abstract bind, which is all a subclass
 * supplies. The page's root view doubles as its key, which destroyItem and isViewFromObject rely
 * on. setItems swaps the list and then calls c().
 */
package com.dordatec.ink.machine.tuingdev.support;

import android.databinding.f;
import android.databinding.n;
import android.support.v4.view.p;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

// The pages of a ViewPager, one inflated and bound layout an item.
public abstract class ItemAdapter<T, B extends n> extends p {
    private final int layout;
    private List<T> items;

    public ItemAdapter(int layout, List<T> items) {
        this.layout = layout;
        this.items = items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        c();
    }

    public abstract void bind(B binding, T item, int position);

    @Override
    public int a() {
        // A null list gives no pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Attached at once (the last argument is true), so destroyItem only has to remove that
        // same view.
        B binding = f.a(LayoutInflater.from(container.getContext()), layout, container, true);
        bind(binding, items.get(position), position);
        return binding.d();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Every page is made and bound anew on a refresh.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

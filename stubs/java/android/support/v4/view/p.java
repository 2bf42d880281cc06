package android.support.v4.view;

import androidx.viewpager.widget.PagerAdapter;

// Stand-in for the shrunk support PagerAdapter: a() is its count, c() notifyDataSetChanged.
public abstract class p extends PagerAdapter {
    public abstract int a();

    @Override public int getCount() { return a(); }

    public void c() { notifyDataSetChanged(); }
}

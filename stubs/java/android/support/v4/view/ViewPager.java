package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Stand-in for the shrunk support ViewPager: androidx's ViewPager under its one-letter names.
public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    public void a(boolean reverseDrawingOrder, g transformer) {
        setPageTransformer(reverseDrawingOrder, transformer::a);
    }

    public void a(f listener) {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override public void onPageScrolled(int p, float o, int px) { listener.a(p, o, px); }
            @Override public void onPageSelected(int p) { listener.a(p); }
            @Override public void onPageScrollStateChanged(int s) { listener.b(s); }
        });
    }

    public boolean d() { return beginFakeDrag(); }

    /**
     * Does nothing without a fake drag, whereas ViewPager's endFakeDrag throws
     * IllegalStateException.
     */
    public void e() { if (isFakeDragging()) endFakeDrag(); }

    public interface f {
        void a(int position, float offset, int offsetPixels);
        void a(int position);
        void b(int state);
    }

    public interface g {
        void a(View page, float position);
    }
}

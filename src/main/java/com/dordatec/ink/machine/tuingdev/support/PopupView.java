/*
 * Shows one popup at a time over the screen: inflate clears the overlay, inflates and binds a new
 * layout and returns itself so show can be chained; dismiss hides the overlay and drops its
 * content.
 */
package com.dordatec.ink.machine.tuingdev.support;

import android.content.Context;
import android.databinding.f;
import android.databinding.n;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

// An overlay, gone until a popup is shown in it.
public class PopupView extends FrameLayout {
    public PopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public <B extends n> PopupView inflate(int layout, Binder<B> binder) {
        removeAllViews();
        B binding = f.a(LayoutInflater.from(getContext()), layout, this, true);
        // Taps on the popup are not taps outside it.
        binding.d().setClickable(true);
        // The binder runs while the overlay is still hidden, so it can set texts and click
        // handlers before show.
        binder.onBind(this, binding);
        return this;
    }

    /**
     * Not cancelable: taps outside the popup do nothing.
     */
    public void show() {
        show(false);
    }

    public void show(boolean cancelable) {
        // The overlay takes every tap; a cancelable one closes on them.
        setOnClickListener(cancelable ? v -> dismiss() : null);
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
        removeAllViews();
    }

    public interface Binder<B> {
        void onBind(PopupView view, B binding);
    }
}

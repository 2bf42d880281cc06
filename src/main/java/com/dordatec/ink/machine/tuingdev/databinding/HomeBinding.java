/*
 * Holds the home screen's song pager and four buttons, each bound by matching id name.
 */
package com.dordatec.ink.machine.tuingdev.databinding;

import android.databinding.n;
import android.support.v4.view.ViewPager;
import android.view.View;

public class HomeBinding extends n {
    public ViewPager viewPager;
    public View playButton, rateButton, shareButton, aboutButton;

    public HomeBinding(View root) {
        super(root);
    }
}

/*
 * Holds one song page's title, best score and three star images, each matched to the id of the
 * same name.
 */
package com.dordatec.ink.machine.tuingdev.databinding;

import android.databinding.n;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SongItemBinding extends n {
    public TextView titleText, bestScoreText;
    public ImageView star1, star2, star3;

    public SongItemBinding(View root) {
        super(root);
    }
}

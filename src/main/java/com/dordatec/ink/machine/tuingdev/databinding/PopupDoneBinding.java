/*
 * Holds the end-of-round popup's views: shine and three star images, score texts and the retry,
 * home and share buttons, matched to ids by name.
 */
package com.dordatec.ink.machine.tuingdev.databinding;

import android.databinding.n;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PopupDoneBinding extends n {
    public ImageView shineImage, star1, star2, star3;
    public TextView titleText, scoreText, bestScoreText;
    public View retryButton, homeButton, shareButton;

    public PopupDoneBinding(View root) {
        super(root);
    }
}

/*
 * Holds the about popup's views: app icon, version text and four buttons, each found by the id
 * named like its field.
 */
package com.dordatec.ink.machine.tuingdev.databinding;

import android.databinding.n;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PopupAboutBinding extends n {
    public ImageView appIcon;
    public TextView versionText;
    public View rateButton, privacyButton, extraButton, closeButton;

    public PopupAboutBinding(View root) {
        super(root);
    }
}

/*
 * Holds the game screen's views; the base class fills each field with the view whose id bears its
 * name, so field names must match the layout's ids.
 */
package com.dordatec.ink.machine.tuingdev.databinding;

import android.databinding.n;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordatec.ink.machine.tuingdev.support.PianoView;
import com.dordatec.ink.machine.tuingdev.support.PopupView;

public class GameBinding extends n {
    public PianoView pianoView;
    public TextView titleText, scoreText, bestScoreText, resultText;
    public ProgressBar progressBar;
    public View introPanel;
    public PopupView popupView;

    public GameBinding(View root) {
        super(root);
    }
}

/*
 * Builds the binding object for an already inflated layout root, chosen by the layout id.
 */
package com.dordatec.ink.machine.tuingdev.databinding;

import android.databinding.n;
import android.view.View;

import com.dordatec.ink.machine.tuingdev.R;

// Each layout's binding class (a data binding build would generate this).
public class DataBinderMapper {
    public static n getDataBinder(View root, int layout) {
        switch (layout) {
            case R.layout.fragment_home: return new HomeBinding(root);
            case R.layout.fragment_game: return new GameBinding(root);
            case R.layout.item_song: return new SongItemBinding(root);
            case R.layout.popup_done: return new PopupDoneBinding(root);
            case R.layout.popup_about: return new PopupAboutBinding(root);
            // An unmapped layout throws rather than giving null, so any layout passed to f.a or
            // PopupView.inflate needs a case here.
            default: throw new IllegalArgumentException("No binding for layout " + layout);
        }
    }
}

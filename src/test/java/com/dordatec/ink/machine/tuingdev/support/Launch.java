/*
 * Starts the app under Robolectric and prints the titles of the song pages it builds. It polls up
 * to 500 times, sleeping 10 ms and then idling the main looper, until the page tagged 1 appears,
 * then prints pages by tag 1, 2, 3 upward, stopping at the first id with no page.
 */
package com.dordatec.ink.machine.tuingdev.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dordatec.ink.machine.tuingdev.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

// The start (README), not a test: the app in its host against the song server stand-in.
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        View screen = Robolectric.setupActivity(ActionFirst.class).getWindow().getDecorView();
        for (int i = 0; i < 500 && screen.findViewWithTag(1) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int id = 1; screen.findViewWithTag(id) != null; id++) {
            System.out.println(((TextView) screen.findViewWithTag(id).findViewById(R.id.titleText)).getText());
        }
    }
}

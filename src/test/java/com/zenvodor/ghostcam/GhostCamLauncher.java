/*
 * Builds MainActivity through Robolectric's full lifecycle and prints the action bar title and the
 * text of each tap area, for a quick look without a device; it asserts nothing.
 */
package com.zenvodor.ghostcam;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app on Robolectric and prints what its entry screen shows: mvn test -Dtest=GhostCamLauncher */
@RunWith(RobolectricTestRunner.class)
public class GhostCamLauncher {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        for (int id : new int[] {R.id.LLCap, R.id.LLLoad}) {
            ViewGroup tap = main.findViewById(id);
            // Reads the last child of each tap layout, which must be a TextView or the cast fails.
            System.out.println("Tap: " + ((TextView) tap.getChildAt(tap.getChildCount() - 1)).getText());
        }
    }
}

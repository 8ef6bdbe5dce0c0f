/*
 * Clicks each of the home screen's three buttons in turn and checks that it starts the screen at
 * the same index.
 */
package valnorex.magicdoodle.glowdraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valnorex.magicdoodle.glowdraw.model.MyCreationActivity;
import valnorex.magicdoodle.glowdraw.model.PrivacyActivity;
import valnorex.magicdoodle.glowdraw.model.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void eachControlOpensItsScreen() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // controls and screens are parallel arrays: controls[i] must open screens[i], so they need
        // the same length and order.
        int[] controls = {R.id.btn_start, R.id.btn_mycreation, R.id.btn_privacy};
        Class<?>[] screens = {MainActivity.class, MyCreationActivity.class, PrivacyActivity.class};
        for (int i = 0; i < controls.length; i++) {
            // Each started intent is taken off the queue straight away, so every pass reads only
            // its own.
            home.findViewById(controls[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

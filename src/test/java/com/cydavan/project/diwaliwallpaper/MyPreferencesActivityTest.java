/*
 * Exercises the settings screen under Robolectric by clicking its first list row and reading the
 * "touch" key back from the default shared preferences. The second test makes that row
 * unselectable first and expects a toast instead of a stored value.
 */
package com.cydavan.project.diwaliwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyPreferencesActivityTest {

    /**
     * JUnit makes a new instance of this class for each test, so every test builds its own
     * activity and reads the preferences store that activity writes to.
     */
    MyPreferencesActivity activity = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

    @Test
    public void tapOnTouchStoresIt() {
        // Position 0 is the first row, which both tests treat as the touch preference; no real row
        // view is passed.
        activity.getListView().performItemClick(null, 0, 0);
        assertTrue(prefs.getBoolean("touch", false));
    }

    @Test
    public void tapOnTouchWhenNotSelectableIsRefusedWithAToast() {
        // This is done after setup, so the screen is already built when the row stops being
        // selectable.
        activity.getPreferenceScreen().findPreference("touch").setSelectable(false);
        activity.getListView().performItemClick(null, 0, 0);
        assertFalse(prefs.getBoolean("touch", false));
        assertEquals("Invalid Input", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Shows the settings screen built from the prefs XML resource and hooks its "touch" entry so a new
 * value is kept only while that entry is selectable; otherwise a short toast appears.
 */
package com.cydavan.project.diwaliwallpaper;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

public class MyPreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

         addPreferencesFromResource(R.xml.prefs);
        Preference myPref = getPreferenceScreen().findPreference("touch");
        myPref.setOnPreferenceChangeListener(touchChangeListener);

     }

    /**
     * Returning false from onPreferenceChange makes the framework discard newValue, so the stored
     * setting keeps its previous value.
     */
    Preference.OnPreferenceChangeListener touchChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            boolean check = false;
            if(preference.isSelectable()) {
                check = true;
            } else {
                Toast.makeText(MyPreferencesActivity.this, "Invalid Input", Toast.LENGTH_SHORT).show();
            }
            return check;
        }
    };


}

/*
 * Shows the settings screen from the preferences XML; a non-null key roots it at that nested
 * screen.
 */
package app.history2;

import android.os.Bundle;

import com.melvivia.scanit.R;

import androidx.preference.PreferenceFragmentCompat;

public class SettingsFragment extends PreferenceFragmentCompat{
    @Override
    public void onCreatePreferences(Bundle bundle, String key) {

        setPreferencesFromResource(R.xml.preferences,key);
    }
}

/*
 * Wraps one private SharedPreferences file named qr_bar behind a lazily created shared instance.
 * The first getInstance call stores its context and builds the instance, and later calls return
 * that instance and ignore their argument. The constructor depends on that context being set
 * first. All writes go through one shared editor and commit synchronously, and reads fall back to
 * -1 or null.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

public class PrefsManager {

    public static PrefsManager instance = null;
    public static Context appContext;

    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;

    public PrefsManager() {
        prefs = appContext.getSharedPreferences("qr_bar", Context.MODE_PRIVATE);
        PreferenceManager.getDefaultSharedPreferences(appContext);
        editor = prefs.edit();
    }

    public static PrefsManager getInstance(Context context) {
        if(instance == null) {
            appContext = context;
            instance = new PrefsManager();
        }
        return instance;
    }

    public int getInt(String key) {
        return prefs.getInt(key, -1);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    // Stored as a single comma-separated string
    public ArrayList<String> getStringList(String key) {
        ArrayList<String> list = new ArrayList<>();
        String values = getString(key);
        // A missing key gives an empty list; a stored "a,b" becomes [a, b], and an element that
        // itself holds a comma comes back split in two.
        if(values != null) {
            list = new ArrayList<>(Arrays.asList(values.split(",")));
        }
        return list;
    }

    public void putStringList(String key, ArrayList<String> list) {
        // A null or empty list writes nothing, so any earlier value under the key stays.
        if(list != null && !list.isEmpty()) {
            String value = "";
            for (String string : list) {
                if(value.isEmpty()) {
                    value = string;
                } else {
                    value += "," + string;
                }
            }
            putString(key, value);
        }
    }
}

package pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small store of the login screens (last login way, ...), in its own SharedPreferences file.
 */
public class LoginPreferences {

    private final SharedPreferences preferences;

    public LoginPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("login_preferences", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /** Records a login step under key (same as putInt). */
    public void record(String key, int value) {
        putInt(key, value);
    }
}

/*
 * Lazily created singleton around the app_prefs SharedPreferences file, where attribution data is
 * saved.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvirex.games.interactive.public_name_App;

public class AppPrefs {

    private static AppPrefs instance;

    public SharedPreferences store = public_name_App.getInstance().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);

    /**
     * synchronized so concurrent first calls build one instance; the first call needs
     * public_name_App already created.
     */
    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }
}

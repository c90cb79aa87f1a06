package app.toolkit;

import android.annotation.SuppressLint;
import android.app.Activity;

/**
 * Shares PrefsHelper's static store, so creating one rebinds every helper to "DataSave".
 */
@SuppressLint("DefaultLocale")
public class DefaultPrefsHelper extends PrefsHelper {

    @SuppressLint("WrongConstant")
    public DefaultPrefsHelper(Activity activity, String preferences_name) {
        super(activity);
    }
}

/*
 * Subclass whose constructor goes through PrefsHelper's one-argument constructor, passing on only
 * the activity.
 */
package app.toolkit;

import android.annotation.SuppressLint;
import android.app.Activity;

/**
 * Opens "DataSave" whatever name is given.
 */
@SuppressLint("DefaultLocale")
public class DefaultPrefsHelper extends PrefsHelper {

    @SuppressLint("WrongConstant")
    public DefaultPrefsHelper(Activity activity, String preferences_name) {
        super(activity);
    }
}

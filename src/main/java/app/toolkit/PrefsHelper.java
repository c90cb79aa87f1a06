/*
 * Keeps values as strings in a SharedPreferences file opened in multi-process mode, under a given
 * name or the fixed name DataSave. Ints and dates are converted to and from text, every put goes
 * through putString, and getInt and getDate return the given default when the stored text is
 * missing or empty.
 */
package app.toolkit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PrefsHelper {
    /**
     * The file this helper opened; each helper keeps its own.
     */
    private SharedPreferences sp = null;

    public PrefsHelper(Activity activity, String preferences_name) {
        sp = activity.getSharedPreferences(preferences_name, Context.MODE_MULTI_PROCESS);
    }

    @SuppressLint("WrongConstant")
    public PrefsHelper(Activity activity) {
        sp = activity.getSharedPreferences("DataSave", Context.MODE_MULTI_PROCESS);
    }

    public Date getDate(String keyName, Date default_value){
        // A string that fails to parse is caught and logged, so the default is returned.
        try { String date = getString(keyName, "");
            if (!date.isEmpty()) {
                // This must stay equal to putDate's pattern; both use the default time zone.
                DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                default_value = df.parse(date);
            }
        } catch (Exception e) { e.printStackTrace(); }
        return default_value;
    }

    public int getInt(String keyName, int default_value){
        String r = sp.getString(keyName, "");
        // Non-numeric text throws NumberFormatException to the caller, since nothing here catches
        // it.
        if(!r.equals("")) { default_value = Integer.parseInt(r);}
        return default_value;
    }

    public String getString(String keyName, String DefaultText){
        return sp.getString(keyName, DefaultText);
    }

    public void putDate(String keyName, Date date){
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String formatted = df.format(date);
        putString(keyName, formatted);
    }

    public void putInt(String keyName, int value){
        putString(keyName, String.valueOf(value));
    }

    @SuppressLint("ApplySharedPref")
    public void putString(String keyName, String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(keyName, value);
        editor.commit();
        editor.apply();
    }
}

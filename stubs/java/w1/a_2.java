package w1;

import android.os.Parcelable;

/**
 * Stand-in for the Parcelable base of app.services.ModuleVersion.
 */
public abstract class a_2 implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}

package t1;

import android.app.PendingIntent;

/**
 * Stand-in for the Play-services status record that app.services.StatusCreator reads: parcel
 * fields 1 and 2, the intent of field 3 and the message of field 4.
 */
public class b_2 {
    public final int first;
    public final int second;
    public final PendingIntent intent;
    public final String message;

    public b_2(int first, int second, PendingIntent intent, String message) {
        this.first = first;
        this.second = second;
        this.intent = intent;
        this.message = message;
    }
}

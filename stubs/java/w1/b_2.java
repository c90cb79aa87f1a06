package w1;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the parcel reader that app.services' creators call; it reads what w1.c_2 writes.
 * A header is a field's id; each read takes the field's length and then its value.
 */
public class b_2 {

    // Reads an object's length and returns where the object ends.
    public static int t(Parcel parcel) {
        int length = parcel.readInt();
        return parcel.dataPosition() + length;
    }

    public static int n(Parcel parcel) {
        return parcel.readInt();
    }

    public static int k(int header) {
        return header;
    }

    public static void s(Parcel parcel, int header) {
        parcel.setDataPosition(t(parcel));
    }

    // An empty field reads as null.
    public static String f(Parcel parcel, int header) {
        return (parcel.readInt() == 0) ? null : parcel.readString();
    }

    public static int p(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.readInt();
    }

    public static long q(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.readLong();
    }

    public static <T extends Parcelable> T e(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int end = t(parcel);
        if (parcel.dataPosition() == end) return null;
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(end);
        return value;
    }

    // Fails unless the fields were read up to the object's end.
    public static void j(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalStateException("Read to " + parcel.dataPosition() + ", the object ends at " + end);
        }
    }
}

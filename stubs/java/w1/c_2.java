package w1;

import android.os.Parcel;

/**
 * Stand-in for the parcel writer that app.services.ModuleVersion calls. An object is its byte
 * length and then its fields; a field is its id, its byte length and its value. w1.b_2 reads it.
 */
public class c_2 {

    // Starts an object and returns where its fields start.
    public static int a(Parcel parcel) {
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    // Ends the object or field that starts at start by writing its length before it.
    public static void b(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void h(Parcel parcel, int id, int value) {
        int start = field(parcel, id);
        parcel.writeInt(value);
        b(parcel, start);
    }

    public static void k(Parcel parcel, int id, long value) {
        int start = field(parcel, id);
        parcel.writeLong(value);
        b(parcel, start);
    }

    // A null value is written as an empty field when writeNull is set, else left out.
    public static void m(Parcel parcel, int id, String value, boolean writeNull) {
        if ((value == null) && !writeNull) return;
        int start = field(parcel, id);
        if (value != null) parcel.writeString(value);
        b(parcel, start);
    }

    private static int field(Parcel parcel, int id) {
        parcel.writeInt(id);
        return a(parcel);
    }
}

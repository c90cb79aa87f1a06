/*
 * Rebuilds a t1.b_2 from a parcel by reading one header at a time until the position reaches the
 * end value from w1.b_2.t. The header's field number picks the reader: 1 and 2 are read as ints, 3
 * as a PendingIntent and 4 as a string, and any other number takes the default branch.
 */
package app.services;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class StatusCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    int end = w1.b_2.t(parcel);
    String str = null;
    PendingIntent pendingIntent = null;
    int i = 0;
    int j = 0;
    while (parcel.dataPosition() < end)
    {
      int header = w1.b_2.n(parcel);
      switch (w1.b_2.k(header))
      {
      default:
        w1.b_2.s(parcel, header);
        break;
      case 4:
        str = w1.b_2.f(parcel, header);
        break;
      case 3:
        pendingIntent = w1.b_2.e(parcel, header, PendingIntent.CREATOR);
        break;
      case 2:
        j = w1.b_2.p(parcel, header);
        break;
      case 1:
        i = w1.b_2.p(parcel, header);
      }
    }
    w1.b_2.j(parcel, end);
    // Arguments follow field numbers 1 to 4, and any field absent from the parcel stays 0 or null.
    return new t1.b_2(i, j, pendingIntent, str);
  }

  public final Object[] newArray(int size)
  {
    return new t1.b_2[size];
  }
}

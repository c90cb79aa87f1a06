package app.services;

import android.os.Parcel;
import android.os.Parcelable;

public final class VersionCreator
  implements Parcelable.Creator
{
  /**
   * An absent field 3 leaves l at -1, so getVersion() falls back to the field 2 int. An absent
   * field 1 gives a null name.
   */
  public final Object createFromParcel(Parcel parcel)
  {
    int end = w1.b_2.t(parcel);
    String str = null;
    long l = -1L;
    int i = 0;
    while (parcel.dataPosition() < end)
    {
      int header = w1.b_2.n(parcel);
      switch (w1.b_2.k(header))
      {
      default:
        w1.b_2.s(parcel, header);
        break;
      case 3:
        l = w1.b_2.q(parcel, header);
        break;
      case 2:
        i = w1.b_2.p(parcel, header);
        break;
      case 1:
        str = w1.b_2.f(parcel, header);
      }
    }
    w1.b_2.j(parcel, end);
    return new ModuleVersion(str, i, l);
  }

  public final Object[] newArray(int size)
  {
    return new ModuleVersion[size];
  }
}

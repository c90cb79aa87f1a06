package app.services;

import android.os.Parcel;
import android.os.Parcelable;

public final class VersionCreator
  implements Parcelable.Creator
{
  /**
   * An absent field 3 leaves version at -1, so getVersion() falls back to the field 2 int. An
   * absent field 1 gives a null name.
   */
  public final Object createFromParcel(Parcel parcel)
  {
    int end = w1.b_2.t(parcel);
    String name = null;
    long version = -1L;
    int versionCode = 0;
    while (parcel.dataPosition() < end)
    {
      int header = w1.b_2.n(parcel);
      switch (w1.b_2.k(header))
      {
      default:
        w1.b_2.s(parcel, header);
        break;
      case 3:
        version = w1.b_2.q(parcel, header);
        break;
      case 2:
        versionCode = w1.b_2.p(parcel, header);
        break;
      case 1:
        name = w1.b_2.f(parcel, header);
      }
    }
    w1.b_2.j(parcel, end);
    return new ModuleVersion(name, versionCode, version);
  }

  public final Object[] newArray(int size)
  {
    return new ModuleVersion[size];
  }
}

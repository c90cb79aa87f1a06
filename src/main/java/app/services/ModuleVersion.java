/*
 * Parcelable pairing a name with a version. equals, hashCode and toString all use getVersion(), so
 * an object built with only versionCode equals one built with the same value as version.
 * writeToParcel numbers its fields 1 name, 2 raw versionCode and 3 effective version, the same
 * numbering VersionCreator reads back.
 */
package app.services;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

public class ModuleVersion extends w1.a_2
{
  @RecentlyNonNull
  public static final Parcelable.Creator<ModuleVersion> CREATOR = new VersionCreator();
  private final String name;
  private final long version;

  @Deprecated
  private final int versionCode;

  public ModuleVersion(@RecentlyNonNull String name, int versionCode, long version)
  {
    this.name = name;
    this.versionCode = versionCode;
    this.version = version;
  }

  public ModuleVersion(@RecentlyNonNull String name, long version)
  {
    this.name = name;
    this.version = version;
    this.versionCode = -1;
  }

  @RecentlyNonNull
  public String getName()
  {
    return this.name;
  }

  public long getVersion()
  {
    // -1 marks version as unset, so the int versionCode is returned instead, widened to long.
    if (this.version == -1L)
      return this.versionCode;
    return this.version;
  }

  public final boolean equals(Object other)
  {
    if ((other instanceof ModuleVersion))
    {
      ModuleVersion that = (ModuleVersion)other;
      // Two null names match, but a null name and a non-null name never do.
      if ((((getName() != null) && (getName().equals(that.getName()))) || ((getName() == null) && (that.getName() == null))) && (getVersion() == that.getVersion()))
        return true;
    }
    return false;
  }

  public final int hashCode()
  {
    return v1.d_2.b(getName(), getVersion());
  }

  @RecentlyNonNull
  public final String toString()
  {
    v1.d_2.a_2 helper = v1.d_2.c(this);
    helper.a("name", getName());
    helper.a("version", getVersion());
    return helper.toString();
  }

  public final void writeToParcel(@RecentlyNonNull Parcel parcel, int flags)
  {
    int start = w1.c_2.a(parcel);
    w1.c_2.m(parcel, 1, getName(), false);
    w1.c_2.h(parcel, 2, this.versionCode);
    // Because the effective value is written, a -1 version reads back from the parcel as the
    // versionCode value.
    w1.c_2.k(parcel, 3, getVersion());
    w1.c_2.b(parcel, start);
  }
}

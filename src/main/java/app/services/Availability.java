/*
 * Shares one Availability instance whose methods pass a Context to t1.g_2 and return its integer
 * codes; checkAvailability uses successCode as the version argument of resolveError.
 */
package app.services;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

public class Availability
{
  public static final int successCode = t1.g_2.a;
  private static final Availability instance = new Availability();

  Availability()
  {
  }

  @RecentlyNonNull
  public static Availability getInstance()
  {
    return instance;
  }

  public int isAvailable(@RecentlyNonNull Context context)
  {
    return t1.g_2.a(context);
  }

  public int checkAvailability(@RecentlyNonNull Context context)
  {
    return resolveError(context, successCode);
  }

  public int resolveError(@RecentlyNonNull Context context, int version)
  {
    int result = t1.g_2.c(context, version);
    // When t1.g_2.d is true for the computed code, 18 is returned instead of that code.
    if (t1.g_2.d(context, result))
      return 18;
    return result;
  }
}

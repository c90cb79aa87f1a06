/*
 * Holds one integer resource ID, set once in a static initializer.
 */
package app.services;

public final class ResourceIds
{
  public static final int resourceId;

  static
  {
    resourceId = 2131623964;
  }
}

/*
 * Implemented by anything that can report where it comes from.
 */
package syritec.error;

/**
 * Something that has a location.
 */
public interface Locatable
{
  public Location getLocation();
}

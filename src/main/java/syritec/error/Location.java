package syritec.error;

/**
 * Where something is: its toString() tells a reader where to look.
 */
public interface Location
{
  // toString() names the location
}

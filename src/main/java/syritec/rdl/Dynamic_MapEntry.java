/*
 * Models one entry of a map that pairs a unit identifier with a platform identifier. Its name is
 * made from the two identifiers, and a copy rebuilds that name from them instead of using the name
 * it is given.
 */
package syritec.rdl;

import syritec.error.Location;

/**
 * An entry of a map, which puts a unit on a platform.
 */
public class Dynamic_MapEntry extends AbstractDynamic
{
  /**
   * Both identifiers are set once; copies share these same objects.
   */
  private final DynamicIdentifier unit, platform;

  public Dynamic_MapEntry(Dynamic.Branch _parent, DynamicIdentifier _unit, DynamicIdentifier _platform,
      Location _location, Indirect.Branch _original)
  {
    // The name joins the string forms of the two identifiers behind "UNNAMED_", so two entries
    // with the same unit and platform get the same name.
    super("UNNAMED_" + _unit + "_" + _platform, _parent, null, _location, _original, null);
    unit = _unit;
    platform = _platform;
  }

  /**
   * The name passed in is ignored; the copy's name comes from the same unit and platform again.
   */
  public Dynamic copy(String _name, Dynamic.Branch _parent, boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue)
  { return new Dynamic_MapEntry(_parent, unit, platform, _location, _original); }

  public Dynamic copy(String _name, Static.Branch _parent, boolean _isAlias, boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue)
  { throw new UnsupportedOperationException("A map entry is only declared in a map!"); }

  public DynamicIdentifier getUnit()
  { return unit; }

  public DynamicIdentifier getPlatform()
  { return platform; }
}

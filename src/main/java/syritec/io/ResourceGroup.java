/*
 * Resolves resource names against a base directory: with base "lib", a name path "a.fleet" becomes
 * "lib/a.fleet", and an absolute path is kept as it is.
 */
package syritec.io;

import java.nio.file.Path;

/**
 * A set of resources below one directory, which relative names are taken from.
 */
public class ResourceGroup
{
  private final Path base;

  public ResourceGroup(Path _base)
  { base = _base; }

  /**
   * @return The name taken relative to this group's directory.
   */
  public ResourceName translate(ResourceName name)
  { return new ResourceName(this, base.resolve(name.path).toString()); }
}

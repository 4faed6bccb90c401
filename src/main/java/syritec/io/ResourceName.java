/*
 * Pairs a group with a path string; create builds a Resource from the path alone, without
 * consulting the group.
 */
package syritec.io;

import java.nio.file.Path;

/**
 * The name of a resource within a {@link ResourceGroup}.
 */
public class ResourceName
{
  public final ResourceGroup group;
  public final String path;

  public ResourceName(ResourceGroup _group, String _path)
  {
    group = _group;
    path = _path;
  }

  /**
   * @return The resource this name stands for.
   */
  public Resource create()
  { return new Resource(Path.of(path)); }
}

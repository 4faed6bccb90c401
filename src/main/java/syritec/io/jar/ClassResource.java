/*
 * Reads a named file from the class path, under a package's folder, instead of from a file path.
 */
package syritec.io.jar;

import java.io.InputStream;

import syritec.io.Resource;

/**
 * A resource on the class path, beside the classes of a package.
 */
public class ClassResource extends Resource
{
  private final String name;

  public ClassResource(String _name, Package _package)
  {
    super(null);
    // For example, "x.txt" in package syritec.io.jar becomes "syritec/io/jar/x.txt".
    name = _package.getPath() + "/" + _name;
  }

  /**
   * getResourceAsStream gives null when no such resource exists, which matches the null result of
   * the superclass.
   */
  @Override
  public InputStream getInputStream()
  { return ClassResource.class.getClassLoader().getResourceAsStream(name); }

  @Override
  public String toString()
  { return name; }
}

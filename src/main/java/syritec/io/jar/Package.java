/*
 * Maps a Java package to its resource folder by replacing dots with slashes, so syritec.io.jar
 * gives "syritec/io/jar".
 */
package syritec.io.jar;

/**
 * A Java package, as a folder of resources on the class path.
 */
public class Package
{
  private final java.lang.Package xpackage;

  public Package(java.lang.Package _package)
  { xpackage = _package; }

  /**
   * @return The folder of the package, such as "syritec/error".
   */
  public String getPath()
  { return xpackage.getName().replace('.', '/'); }
}

/*
 * Wraps a file path and opens it for reading or writing, turning any IOException into a null
 * result that callers must check.
 */
package syritec.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import syritec.error.Location;

/**
 * A file that can be read, or written as an output.
 */
public class Resource implements Location
{
  private final Path path;

  public Resource(Path _path)
  { path = _path; }

  public Path getPath()
  { return path; }

  /**
   * @return A stream on the contents, or null if they cannot be read.
   */
  public InputStream getInputStream()
  {
    try {
      return Files.newInputStream(path);
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * @return A stream that replaces the contents, or null if the resource cannot be written.
   */
  public OutputStream getOutputStream()
  {
    try {
      // With no options, Files.newOutputStream creates the file if needed and truncates an
      // existing one.
      return Files.newOutputStream(path);
    } catch (IOException e) {
      return null;
    }
  }

  public String toString()
  { return path.toString(); }
}

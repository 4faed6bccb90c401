/*
 * A path option: the text becomes a Resource through Path.of. Validity then checks the optional
 * subtype against the path's name and against what is on disk at the moment of the check, so the
 * same value can become valid or invalid as files appear.
 */
package syritec.config;

import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;

import syritec.error.Handler;
import syritec.error.Location;
import syritec.io.Resource;
import syritec.xml.Element;

/**
 * An option whose value is a {@link Resource}. Its subtype is "extension;file" or
 * "extension;directory"; an empty extension allows any name.
 */
public class OptionPath extends AbstractOption {

  private Resource value;

  public OptionPath(OptionPath option) {
    super(option);
    convert(xdefault);
  }

  public OptionPath(Element configElement, Handler handler) {
    super(configElement, handler);
    convert(xdefault);
  }

  public OptionPath(String _name, Location _location, String _text, String _subtype, String _help, String _xdefault) {
    super(_name, _location, _text, _subtype, _help, _xdefault);
    convert(xdefault);
  }

  public Option.Type getType(){ return Option.Type.Path; }

  public Resource getValue() {
    return value;
  }

  /**
   * An empty text leaves no path.
   */
  protected void convert(String _value) {
    try {
      // Path.of throws InvalidPathException for text the file system cannot take, which also
      // leaves no path.
      value = (_value == null || _value.isEmpty() ? null : new Resource(Path.of(_value)));
    } catch (InvalidPathException e) {
      value = null;
    }
  }

  /**
   * A file must not be an existing directory, and a directory not an existing file; either may
   * not exist yet, as outputs do not.
   */
  public boolean isValid() {
    if (value == null)
      return false;
    if (subtype == null)
      return true;

    // The limit of 2 keeps everything after the first semicolon in parts[1]. With no semicolon
    // only the extension part exists, and only the extension is checked. For xml;file, out.xml
    // passes unless it is a directory, and out.txt fails.
    String[] parts = subtype.split(";", 2);
    Path path = value.getPath();
    // The extension is matched against the end of the whole path text, with letter case as
    // written.
    if (!parts[0].isEmpty() && !path.toString().endsWith("." + parts[0]))
      return false;
    if (parts.length > 1 && parts[1].equals("file"))
      return !Files.isDirectory(path);
    if (parts.length > 1 && parts[1].equals("directory"))
      return !Files.isRegularFile(path);
    return true;
  }
}

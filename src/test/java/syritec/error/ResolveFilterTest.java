/*
 * Checks that ResolveFilter replaces each unresolved message class with one from an XML registry.
 * It covers text and severity from the shipped registry, a class named in a test registry, a Fatal
 * fallback for unknown names, resolution inside message arguments, and pass-through for classes
 * already resolved. It also scans the main sources to make sure every name they log is registered.
 */
package syritec.error;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import syritec.error.MessageClass.Severity;
import syritec.io.jar.ClassResource;

class ResolveFilterTest
{
  /** Built by the test registry through its class attribute. */
  public static class Shout extends LiteralMessageClass
  {
    public Shout(String _text, Severity _severity)
    { super(_text, _severity); }

    /**
     * Formats like its base class but upper-cased, so the test registry's entry with argument
     * "you" prints "HELLO YOU".
     */
    public String format(Object[] arguments)
    { return super.format(arguments).toUpperCase(); }
  }

  private static final Location HERE = new StringLocation("here");

  private static ResolveFilter registry(String name)
  { return new ResolveFilter(new ClassResource(name, new syritec.io.jar.Package(ResolveFilter.class.getPackage()))); }

  /**
   * The filter returns a collection, and only its first message is checked.
   */
  private static Message resolve(ResolveFilter filter, Message message)
  { return filter.filter(message).iterator().next(); }

  private static Message unresolved(String name, Object... arguments)
  { return new DefaultMessage(HERE, new UnresolvedMessageClass(name), arguments); }

  @Test
  void resolvesFromShippedRegistry()
  {
    ResolveFilter filter = registry("MessageRegistry.xml");
    Message resolved = resolve(filter, unresolved("ConfigBadClass", "Foo"));
    assertInstanceOf(LiteralMessageClass.class, resolved.getMessageClass());
    // The location is kept and only the class changes.
    assertSame(HERE, resolved.getLocation());
    assertEquals("here: Error: The class Foo cannot be loaded or created.", resolved.toString());

    Message unknown = resolve(filter, unresolved("NoSuchName"));
    assertEquals(Severity.Fatal, unknown.getSeverity());
    assertInstanceOf(LiteralMessageClass.class, unknown.getMessageClass());

    // An unresolved message passed as an argument is resolved too, so its text appears in the
    // outer message.
    Message outer = resolve(filter, unresolved("ConfigBadClass", unresolved("IncludeNotFound", "a.xml")));
    assertEquals(Severity.Error, ((Message)outer.getArguments()[0]).getSeverity());
    assertTrue(outer.toString().contains("The included file a.xml cannot be found."));

    MessageClass literal = new LiteralMessageClass("kept {0}", Severity.Info);
    // A class that is not unresolved passes through as the same object.
    assertSame(literal, resolve(filter, new DefaultMessage(HERE, literal, "x")).getMessageClass());

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    LogErrorStat stat = new LogErrorStat();
    // The Logger resolves the message before printing it and counts it in the stat.
    new Logger(filter, new PrintStream(out, true), stat).log(unresolved("IncludeNotFound", "b.xml"));
    assertEquals("here: Error: The included file b.xml cannot be found.", out.toString().trim());
    assertTrue(stat.hasError());
  }

  @Test
  void buildsNamedClass()
  {
    ResolveFilter filter = registry("TestRegistry.xml");
    Message shout = resolve(filter, unresolved("Shout", "you"));
    assertInstanceOf(Shout.class, shout.getMessageClass());
    assertEquals("here: Warning: HELLO YOU", shout.toString());
    // An entry whose class is unknown or no MessageClass is dropped, so the name gets the default.
    assertEquals(Severity.Fatal, resolve(filter, unresolved("NoClass")).getSeverity());
    assertEquals(Severity.Fatal, resolve(filter, unresolved("NotMessageClass")).getSeverity());
  }

  @Test
  void everyLoggedNameIsRegistered() throws IOException
  {
    ResolveFilter filter = registry("MessageRegistry.xml");
    // Unknown names share this fallback instance, so assertNotSame fails for any name missing from
    // the registry.
    MessageClass fallback = resolve(filter, unresolved("NoSuchName")).getMessageClass();
    // This catches only names written as a string literal right after "UnresolvedMessageClass(";
    // the walk starts at src/main/java, relative to the working directory.
    Pattern logged = Pattern.compile("UnresolvedMessageClass\\(\"([^\"]+)\"");
    try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
      // The cast turns the stream's iterator into an Iterable for the for-each loop, and the try
      // closes the walk.
      for (Path file : (Iterable<Path>)files.filter(p -> p.toString().endsWith(".java"))::iterator) {
        Matcher m = logged.matcher(Files.readString(file));
        while (m.find())
          assertNotSame(fallback, resolve(filter, unresolved(m.group(1))).getMessageClass(), file + ": " + m.group(1));
      }
    }
  }
}

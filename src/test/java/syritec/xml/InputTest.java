/*
 * Reads an XML document checked against the message registry schema and tests the element tree
 * that Input builds from it. A DFS visitor records each element in PostVisit, so children come
 * before their parent and the root comes last. Element names join the type with the name attribute
 * in brackets, text content is stored as a CData child under the null key, and a document the
 * schema rejects makes the constructor throw.
 */
package syritec.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import syritec.io.Resource;
import syritec.tree.DFS;

class InputTest
{
  /**
   * A relative path, resolved against the working directory, so the test must run from the project
   * root.
   */
  private static final Resource SCHEMA = new Resource(Path.of("src/main/resources/syritec/error/MessageRegistry.xsd"));

  @Test
  void readsCheckedDocument(@TempDir Path dir) throws IOException
  {
    Resource document = new Resource(Path.of("src/test/resources/syritec/error/TestRegistry.xml"));
    List<Element> done = new ArrayList<Element>();
    new Input(document, SCHEMA).Traverse(new DFS.Visitor<String, Node, Element, Attribute>() {
      public DFS.NextAction PreVisit(Element branch, Node firstChild) { return DFS.NextAction.Continue; }
      public DFS.NextAction InterVisit(Node prevChild, Element branch, Node nextChild) { return DFS.NextAction.Continue; }
      public DFS.NextAction Visit(Attribute leaf) { return DFS.NextAction.Continue; }
      // Only PostVisit records anything, which lists elements in post-order.
      public DFS.NextAction PostVisit(Element branch, Node lastChild) { done.add(branch); return DFS.NextAction.Continue; }
      public void Start(Node root) {}
      public void Finish(Node root, DFS.NextAction lastAction) {}
    });
    // The root has three message children and is recorded after them, so it is at index 3.
    Element root = done.get(3);
    // The root has no name attribute, which shows as "[null]".
    assertEquals("registry[null]", root.getName());
    assertEquals(3, root.size());
    Element shout = (Element)root.get("message[Shout]");
    assertSame(shout, done.get(0));
    assertEquals("message", shout.getType());
    assertEquals("Warning", shout.extractAttribute("severity"));
    assertInstanceOf(CData.class, shout.get(null));
    assertEquals("hello {0}", ((CData)shout.get(null)).getValue());
    // A location is the resource followed by the line the element starts on.
    assertEquals(document + ":3", shout.getLocation().toString());

    // The message lacks the severity attribute, so the schema rejects it while Input is being
    // constructed.
    Path bad = Files.writeString(dir.resolve("bad.xml"), "<registry><message name=\"x\">no severity</message></registry>");
    assertThrows(IllegalArgumentException.class, () -> new Input(new Resource(bad), SCHEMA));
  }
}

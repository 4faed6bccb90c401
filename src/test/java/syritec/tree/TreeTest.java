/*
 * Tests tree behaviour through xml elements and attributes: moving a child between parents,
 * renaming it, replacing one of the same name, removing it, listener notifications and locking. A
 * second test checks that OrderedHashMap keeps insertion order and that its positional entries
 * write through to the map.
 */
package syritec.tree;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import syritec.xml.Attribute;
import syritec.xml.Element;

class TreeTest {
  @Test
  void childrenFollowTheirParent() {
    Element a = new Element("a", null, null, null), b = new Element("b", null, a, null);
    List<Boolean> changes = new Vector<Boolean>();
    // The listener records the structural flag of every change reported for b, which is checked as
    // a whole.
    b.addListener((branch, structural) -> changes.add(structural));
    Attribute x = new Attribute("x", a, "1");
    assertSame(x, a.get("x"));
    x.setParent(b);
    assertNull(a.get("x"));
    assertSame(b, x.getParent());
    assertEquals(List.of(a, b, x), x.getRootList());
    x.setName("y");
    assertNull(b.get("x"));
    assertSame(x, b.get("y"));
    // Adding a child under a name already in use detaches the previous holder of that name.
    Attribute z = new Attribute("y", b, "2");
    assertNull(x.getParent());
    assertSame(z, b.get("y"));
    new Attribute("w", b, "3");
    // Children keep insertion order, so w follows z at index 1.
    assertEquals(1, b.getIndex("w"));
    assertEquals("w", b.lastElement().getKey());
    assertSame(z, b.remove("y"));
    assertNull(z.getParent());
    assertEquals(List.of(true, true, true, false, true, true), changes);
    // Locking from the root a also locks b, so adding a child throws.
    a.lockTree();
    assertThrows(UnsupportedOperationException.class, () -> new Attribute("v", b, "4"));
  }

  @Test
  void orderedEntriesAreLive() {
    OrderedHashMap<String, Integer> map = new OrderedHashMap<String, Integer>(-1);
    map.put("b", 1);
    map.put("a", 2);
    // Entries fetched by position are live, so setValue changes what get("b") returns.
    map.get(0).setValue(5);
    assertEquals(5, map.get("b"));
    // Putting an existing key keeps its position, while removing and putting again moves the key
    // to the end.
    map.put("b", 6);
    map.remove("a");
    map.put("a", 7);
    assertEquals(List.of("b", "a"), new Vector<String>(map.keySet()));
    assertEquals(List.of(6, 7), new Vector<Integer>(map.values()));
  }
}

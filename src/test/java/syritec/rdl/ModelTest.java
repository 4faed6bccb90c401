/*
 * Tests how the rdl model builds and resolves dynamic maps, platforms, indirect and proxy
 * platforms, and parameter views. Each test builds a tree by passing a parent branch to the
 * constructors, then calls resolve with a Names handler that records the class name of every
 * logged message, so assertions compare message names in the order they were logged. Failing cases
 * use a fresh ModelTest so names from earlier resolutions do not pile up. The shared decl branch
 * is the scope that identifiers made by target() look names up in.
 */
package syritec.rdl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import syritec.error.Handler;
import syritec.error.Location;
import syritec.error.Message;
import syritec.error.StringLocation;
import syritec.error.UnresolvedMessageClass;
import syritec.util.Pair;
import syritec.util.Triple;

class ModelTest {
  /** Keeps the names of the messages logged. */
  static class Names extends Vector<String> implements Handler {
    /**
     * The cast assumes every logged message carries an UnresolvedMessageClass; any other message
     * class makes log throw ClassCastException.
     */
    public void log(Message message) { add(((UnresolvedMessageClass)message.getMessageClass()).getClassName()); }
    public void log(Collection<? extends Message> messages) { for (Message m : messages) log(m); }
  }

  static final Location here = new StringLocation("here");
  final Names names = new Names();
  /**
   * Types declared with decl as parent, such as Board or Loop below, are what target() identifiers
   * find.
   */
  final Static.Branch decl = (Static.Branch)new Namespace("ns", null, here).getStaticNode();

  /**
   * Casts the dynamic node to a branch, so it throws ClassCastException for a node that cannot
   * hold children.
   */
  static Dynamic.Branch node(Dynamic dynamic) { return (Dynamic.Branch)dynamic.getDynamicNode(); }

  /**
   * Wraps a one-element static identifier rooted at base in a parentless parameter value, which
   * Dynamic_PlatformIndirect takes as the platform to copy.
   */
  static Parameter_Value target(Static.Branch base, String name) {
    StaticIdentifier id = new StaticIdentifier(base, here);
    id.add(name);
    return new Parameter_Value("t", (Dynamic.Branch)null, here, null, new Value(id));
  }

  static Dynamic_Map map(String name, Dynamic.Branch parent) { return new Dynamic_Map(name, parent, null, here, null); }

  /** Resolves a map built by the caller and gives the names of the messages. */
  Names resolve(Dynamic_Map top, boolean expected) {
    // The assertion message lists the names collected so far, so a wrong result shows which
    // messages were logged.
    assertEquals(expected, top.resolve(names, null, true), names.toString());
    return names;
  }

  @Test
  void mapResolution() {
    Dynamic_Map top = map("Top", null);
    Dynamic_Platform platform = new Dynamic_Platform("Platform", node(top), null, here, null);
    new Dynamic_Unit("u", node(top), here, null);
    // One platform and one unit resolve with no messages, and getPlatform then returns that single
    // platform child.
    assertEquals(List.of(), resolve(top, true));
    assertSame(platform, top.getPlatform());
    // A map with no parent and no child maps counts as both root and leaf.
    assertTrue(top.isLeafMap() && top.isRootMap());

    assertEquals(List.of("MapNoPlatform"), new ModelTest().resolve(map("Empty", null), false));

    Dynamic_Map two = map("Two", null);
    new Dynamic_Platform("a", node(two), null, here, null);
    new Dynamic_Platform("b", node(two), null, here, null);
    assertEquals(List.of("MapMultiplePlatforms"), new ModelTest().resolve(two, false));

    Dynamic_Unit unitType = new Dynamic_Unit("U", decl, here, null);
    Parameter_Value bound = new Parameter_Value("n", (Dynamic.Branch)null, here, null, new Value(2));
    Dynamic_Map declared = map("Declared", null);
    new Dynamic_Platform("Platform", node(declared), null, here, null);
    DynamicIdentifier unit = new DynamicIdentifier(here), board = new DynamicIdentifier(here);
    // The Triple of unit id, board id and location becomes a map entry, unitType is declared as a
    // unit, the two Pairs declare "a" twice, and the last Triple declares "grid" as a
    // two-dimensional array bounded by 2 and 2.
    declared.addDeclarationList(List.of(new Triple<>(unit, board, here),
        List.of(unitType, new Pair<>("a", here), new Pair<>("a", here), new Triple<>("grid", here, List.of(bound, bound)))));
    // The entry sits at position 1 because the platform was added first, at position 0.
    Dynamic_MapEntry entry = (Dynamic_MapEntry)node(declared).get(1).getValue().getDynamic();
    assertSame(unit, entry.getUnit());
    assertSame(board, entry.getPlatform());
    Dynamic grid = node(declared).get("grid").getDynamic();
    // Before resolution grid holds only a "!subtemp" template array, not its elements.
    assertInstanceOf(Dynamic_Array.class, node(grid).get("!subtemp").getDynamic());
    // The repeated "a" logs DuplicateField, yet resolve still returns true.
    assertEquals(List.of("DuplicateField"), new ModelTest().resolve(declared, true));
    // After resolution grid expands with bound 2 in each dimension, so "[1]" under "[1]" is the
    // last element and is a unit of the declared type.
    assertInstanceOf(Dynamic_Unit.class, node(node(grid).get("[1]").getDynamic()).get("[1]").getDynamic());

    Dynamic_Map arrayed = map("Arrayed", null);
    // A platform type used as an array element type is rejected with MapArrayPlatforms, and the
    // map then fails.
    arrayed.addDeclarationList(List.of(List.of(new Dynamic_Platform("P", decl, null, here, null),
        new Triple<>("ps", here, List.of(bound)))));
    assertEquals(List.of("MapArrayPlatforms"), new ModelTest().resolve(arrayed, false));

    Dynamic_Unit holder = new Dynamic_Unit("Holder", (Dynamic.Branch)null, here, null);
    new Dynamic_Platform("Platform", node(map("inner", node(holder))), null, here, null);
    // A map nested under a unit makes resolution of that unit fail; contains is used because other
    // messages may be logged as well.
    assertFalse(holder.resolve(names, null, true));
    assertTrue(names.contains("PluginInconsistentParentClass"));
  }

  @Test
  void platformIndirect() {
    Dynamic_Platform board = new Dynamic_Platform("Board", decl, null, here, null);
    new Dynamic_Unit("cpu", node(board), here, null);
    Dynamic_Map top = map("Top", null);
    // The indirect named Platform points at Board; resolution replaces it with a real platform.
    new Dynamic_PlatformIndirect("Platform", node(top), here, null, target(decl, "Board"));
    assertEquals(List.of(), resolve(top, true));
    Dynamic platform = node(top).get("Platform").getDynamic();
    // The exact class is checked, so the child is a plain Dynamic_Platform copied from Board,
    // whose cpu appears under it.
    assertEquals(Dynamic_Platform.class, platform.getClass());
    assertSame(board, platform.getIndirectParent());
    assertInstanceOf(Dynamic_Unit.class, node(platform).get("cpu").getDynamic());

    new Dynamic_Unit("Cpu", decl, here, null);
    Dynamic_Platform loop = new Dynamic_Platform("Loop", decl, null, here, null);
    new Dynamic_PlatformIndirect("inner", node(loop), here, null, target(decl, "Loop"));
    // Each bad target gives its own message: an unknown name, a name that is a unit rather than a
    // platform, and a platform whose indirect points back to itself; the failed indirect then
    // leaves the map with no platform.
    Object[][] cases = {{"Nope", "UnresolvedIdentifier"}, {"Cpu", "BadPlatformIdentifier"}, {"Loop", "CircularIdentifier"}};
    for (Object[] c : cases) {
      Dynamic_Map bad = map("Bad", null);
      new Dynamic_PlatformIndirect("Platform", node(bad), here, null, target(decl, (String)c[0]));
      assertEquals(List.of(c[1], "MapNoPlatform"), new ModelTest().resolve(bad, false));
    }
    Dynamic_Map bad = map("Bad", null);
    // A number in place of an identifier cannot name a platform, so the indirect itself is
    // unresolved.
    new Dynamic_PlatformIndirect("Platform", node(bad), here, null, new Parameter_Value("t", (Dynamic.Branch)null, here, null, new Value(5)));
    assertEquals(List.of("UnresolvedIndirect", "MapNoPlatform"), new ModelTest().resolve(bad, false));

    Dynamic_PlatformIndirect a = new Dynamic_PlatformIndirect("a", (Dynamic.Branch)null, here, null, target(decl, "Board"));
    // Two indirects unify when they point at the same platform, and fail to unify when their
    // targets differ.
    assertTrue(a.unify(new Dynamic_PlatformIndirect("b", (Dynamic.Branch)null, here, null, target(decl, "Board")), null));
    assertFalse(a.unify(new Dynamic_PlatformIndirect("c", (Dynamic.Branch)null, here, null, target(decl, "Loop")), null));
  }

  @Test
  void platformProxy() {
    // FPGA carries a "!language" plugin, Board holds an indirect to FPGA, Top's platform is Board,
    // and the nested Sub's platform is FPGA again.
    Dynamic_Platform fpga = new Dynamic_Platform("FPGA", decl, null, here, null);
    new Dynamic_External("!language", node(fpga), here, null);
    Dynamic_Platform board = new Dynamic_Platform("Board", decl, null, here, null);
    new Dynamic_PlatformIndirect("fpga", node(board), here, null, target(decl, "FPGA"));
    Dynamic_Map top = map("Top", null);
    new Dynamic_PlatformIndirect("Platform", node(top), here, null, target(decl, "Board"));
    Dynamic_Map sub = map("Sub", node(top));
    new Dynamic_PlatformIndirect("Platform", node(sub), here, null, target(decl, "FPGA"));
    new Dynamic_Unit("u", node(sub), here, null);
    assertEquals(List.of(), resolve(top, true));

    Dynamic_Platform instance = (Dynamic_Platform)node(top.getPlatform()).get("fpga").getDynamic();
    // Sub's platform is resolved to a proxy rather than a fresh copy, since FPGA already exists
    // inside Top's board.
    Dynamic_Platform proxy = (Dynamic_Platform)node(sub).get("Platform").getDynamic();
    assertInstanceOf(Dynamic_PlatformProxy.class, proxy);
    assertTrue(top.isRootMap() && !top.isLeafMap() && sub.isLeafMap() && !sub.isRootMap());
    // Sub's platform is the FPGA instance inside Board, and the proxy and that instance point at
    // each other.
    assertSame(instance, sub.getPlatform());
    assertSame(instance, proxy.getProxy());
    assertSame(proxy, instance.getProxy());
    assertTrue(proxy.isLeafPlatform());
    assertFalse(proxy.isRootPlatform());
    assertFalse(top.getPlatform().isLeafPlatform());
    assertNotNull(proxy.getLanguage());
    // Language and plugin lookups on the proxy return the instance's own "!language" object.
    assertSame(instance.getLanguage(), proxy.getLanguage());
    assertSame(instance.getLanguage(), proxy.getPlugin("!language"));
  }

  @Test
  void parameterViews() {
    Dynamic_Unit top = new Dynamic_Unit("Top", (Dynamic.Branch)null, here, null);
    Parameter_Value x = new Parameter_Value("x", node(top), here, null, new Value(1));
    // A parameter value exposes dynamic, parameter and port node views that share one name.
    Dynamic.Node view = x.getDynamicNode();
    assertEquals("x", view.getName());
    assertSame(view, node(top).get("x"));
    // Locations are the dotted path from the root, here unit Top then parameter x.
    assertEquals("Top.x", view.getLocation().toString());
    Dynamic_Unit other = new Dynamic_Unit("Other", (Dynamic.Branch)null, here, null);
    // Moving the view to another parent removes it from the old parent's table.
    view.setParent(node(other));
    assertNull(node(top).get("x"));
    assertSame(view, node(other).get("x"));
    view.setName("y");
    // Renaming the dynamic view renames the parameter and port views too.
    assertEquals("y", x.getParameterNode().getName());
    assertEquals("y", x.getPortNode().getName());

    Port_Simple port = new Port_Simple("p", node(top), here, null);
    // A parameter placed under a port's branch appears under that port's dynamic node, giving the
    // location "Top.p.w".
    Parameter_Value width = new Parameter_Value("w", (Port.Branch)port.getPortNode(), here, null, new Value(8));
    assertSame(port.getDynamicNode(), width.getDynamicNode().getParent());
    assertEquals("Top.p.w", width.getDynamicNode().getLocation().toString());
  }
}

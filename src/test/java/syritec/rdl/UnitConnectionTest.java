/*
 * Tests how unit connections inside a unit bind channels of Top to ports of its child Sub when Top
 * is resolved. Each instance builds its own Top, Sub and Names, so a second instance gives an
 * untouched setup; connect adds a Dynamic_UnitConnection under Top with the channel identifier
 * first and the port identifier second. Resolve returns the names of logged messages in the order
 * the connections were declared.
 */
package syritec.rdl;

import static org.junit.jupiter.api.Assertions.*;
import static syritec.rdl.ModelTest.here;
import static syritec.rdl.ModelTest.node;

import java.util.List;

import org.junit.jupiter.api.Test;

class UnitConnectionTest {
  final ModelTest.Names names = new ModelTest.Names();
  final Dynamic_Unit top = new Dynamic_Unit("Top", (Dynamic.Branch)null, here, null);
  final Dynamic_Unit sub = new Dynamic_Unit("Sub", node(top), here, null);

  /**
   * Builds an identifier path from its elements, so id("Sub", "p") names port p of unit Sub.
   */
  static DynamicIdentifier id(String... elements) {
    DynamicIdentifier retVal = new DynamicIdentifier(here);
    retVal.addAll(List.of(elements));
    return retVal;
  }

  /**
   * A parentless parameter used as an array bound; bound(3) gives elements "[0]" to "[2]".
   */
  static Parameter_Value bound(int n) { return new Parameter_Value("n", (Dynamic.Branch)null, here, null, new Value(n)); }

  void connect(DynamicIdentifier channel, DynamicIdentifier port) { new Dynamic_UnitConnection(node(top), channel, port, true, here, null); }

  /** Resolves the unit and gives the names of the messages. */
  List<String> resolve(boolean expected) {
    assertEquals(expected, top.resolve(names, null, true), names.toString());
    return names;
  }

  @Test
  void channelToPort() {
    Dynamic_Channel c = new Dynamic_Channel("c", node(top), here, null);
    Port_Simple p = new Port_Simple("p", node(sub), here, null);
    new Port_Simple("q", node(sub), here, null);
    connect(id("c"), id("Sub", "p"));
    connect(id("c"), id("Sub", "q"));
    // A channel takes one destination only, so the second connection to q is refused and p stays
    // connected.
    assertEquals(List.of("ChannelAlreadyConnected"), resolve(false));
    assertSame(p, c.getDestination());
    // Only the destination side is set by a channel-to-port connection, so no source exists.
    assertNull(c.getSource());
    assertSame(c, p.getPortActual().getChannel());
  }

  @Test
  void errors() {
    new Dynamic_Channel("c", node(top), here, null);
    new Port_Simple("p", node(sub), here, null);
    connect(id("Sub", "p"), id("c"));
    connect(id("Sub"), id("Sub", "p"));
    connect(id("c"), id("Sub"));
    connect(id("x"), id("Sub", "p"));
    // Messages follow declaration order: port and channel given the wrong way round, a unit given
    // as the channel, a unit given as the port, then an unknown name.
    assertEquals(List.of("ConnectionUnitSwapped", "BadChannelIdentifier", "BadPortIdentifier", "UnresolvedIdentifier"), resolve(false));
  }

  @Test
  void arrays() {
    new Port_Array("ps", node(sub), here, null, bound(3), new Port_Simple("p", null, here, null));
    // Declared before the channel array, so the table calls it back once the elements exist.
    connect(id("cs", "[index#0]"), id("Sub", "ps", "[index#0]"));
    Dynamic_Array cs = new Dynamic_Array("cs", node(top), here, null, bound(3), new Dynamic_Channel("c", null, here, null));
    new Dynamic_Array("grid", node(top), here, null, bound(2), new Dynamic_Array(null, null, here, null, bound(3), new Dynamic_Channel("c", null, here, null)));
    new Dynamic_Array("subs", node(sub), here, null, bound(2), new Port_Array(null, null, here, null, bound(3), new Port_Simple("p", null, here, null)));
    // Two index variables walk the 2-by-3 grid and the matching 2-by-3 port arrays together.
    connect(id("grid", "[index#0]", "[index#1]"), id("Sub", "subs", "[index#0]", "[index#1]"));
    assertEquals(List.of(), resolve(true));
    for (int i = 0; i < 3; i++)
      assertSame(node(node(sub).get("ps").getDynamic()).get("[" + i + "]").getDynamic(), ((Dynamic_Channel)node(cs).get("[" + i + "]").getDynamic()).getDestination());
    // Top holds 11 connection nodes after resolution; the 3 and the 6 match the elements of cs and
    // of the 2-by-3 grid.
    assertEquals(2 + 3 + 6, node(top).values().stream().filter(n -> n.getDynamic() instanceof Dynamic_UnitConnection).count());

    // A second fixture so the failing cases below log into their own, empty list.
    UnitConnectionTest other = new UnitConnectionTest();
    new Dynamic_Array("cs", node(other.top), here, null, bound(3), new Dynamic_Channel("c", null, here, null));
    new Port_Array("two", node(other.sub), here, null, bound(2), new Port_Simple("p", null, here, null));
    new Port_Simple("p", node(other.sub), here, null);
    other.connect(id("cs", "[index#0]"), id("Sub", "two", "[index#0]"));
    other.connect(id("cs", "[index#0]"), id("Sub", "p"));
    new Port_Array("three", node(other.sub), here, null, bound(3), new Port_Simple("p", null, here, null));
    other.connect(id("cs", "[index#0]"), id("Sub", "three", "[index#1]"));
    // Bound 3 against bound 2 gives ArrayConnBound, while an indexed channel against the scalar
    // port p and index#0 against index#1 each give ArrayConnNumIndex.
    assertEquals(List.of("ArrayConnBound", "ArrayConnNumIndex", "ArrayConnNumIndex"), other.resolve(false));
  }
}

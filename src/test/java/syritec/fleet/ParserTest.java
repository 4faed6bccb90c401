/*
 * Runs fleet source text through the lexer and parser into a Namespace and checks its items: the
 * descriptor, aliases, code bags and their moves, includes, and recovery from errors. The handler
 * records each message's class name and its location relative to the temp directory, so expected
 * entries read like "DuplicateName main.fleet:6".
 */
package syritec.fleet;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import syritec.error.Handler;
import syritec.error.Message;
import syritec.error.UnresolvedMessageClass;
import syritec.io.Resource;
import syritec.io.ResourceGroup;

class ParserTest {
  @TempDir Path dir;
  final List<String> logged = new Vector<String>();
  final Handler handler = new Handler() {
    public void log(Message m) { logged.add(((UnresolvedMessageClass)m.getMessageClass()).getClassName() + " " + dir.relativize(Path.of(m.getLocation().toString()))); }
    public void log(Collection<? extends Message> ms) { ms.forEach(this::log); }
  };

  Namespace parse(String text) throws Exception {
    // main.fleet is never written, because the text comes from a byte stream; the resource gives
    // messages their location, and includes are looked up through the group for dir.
    Resource resource = new Resource(dir.resolve("main.fleet"));
    lexer scan = new lexer(new ByteArrayInputStream(text.getBytes()));
    scan.setHandler(handler, resource);
    parser parse = new parser(scan);
    parse.setHandler(handler, resource, new ResourceGroup(dir));
    return (Namespace)parse.parse().value;
  }

  static List<String> names(Namespace ns) {
    return ns.getItems().stream().map(i -> i.getStaticNode().getName()).toList();
  }

  /**
   * Renders an expression for comparison: null as "-", constants by value, a token as "token", a
   * code bag reference as "@" plus its target, and anything else as its identifier.
   */
  static String str(Expression e) {
    if (e == null) return "-";
    if (e instanceof Expression_ConstantInt i) return "" + i.getValue();
    if (e instanceof Expression_ConstantBoolean b) return "" + b.getValue();
    if (e instanceof Expression_ConstantToken) return "token";
    if (e instanceof Expression_CodeBagReference r) return "@" + r.getTarget();
    return ((Expression_DynamicIdentifier)e).getDynamicIdentifier().toString();
  }

  /**
   * One line per move: count, source, "->", then the destinations joined by commas.
   */
  static List<String> moves(Static codeBag) {
    return ((CodeBag)codeBag).getMoves().stream().map(m -> str(m.getCount()) + " " + str(m.getSource()) + " -> "
        + m.getDestinations().stream().map(ParserTest::str).collect(Collectors.joining(","))).toList();
  }

  @Test
  void program() throws Exception {
    Namespace ns = parse("// widths\ndescriptor(1, 2, 3, 4, 5, 6);\nalias a.b 7;\nalias c[2].d 8;\n"
        + "initial codebag main {\n move [] (5) -> a.b;\n move [4] (other) -> c[2].d, e;\n move (true) -> x;\n"
        + " move (token) -> y.z;\n move p.q[2] -> r;\n};\ncodebag other { move (false) -> s; };\n");
    assertEquals(List.of(), logged);
    // The descriptor gets the name "!descriptor", and the other items are named by their
    // identifiers.
    assertEquals(List.of("!descriptor", "a.b", "c[2].d", "main", "other"), names(ns));
    List<Dynamic> items = ns.getItems();
    Descriptor d = (Descriptor)items.get(0);
    assertEquals(List.of(1, 2, 3, 4, 5, 6), List.of(d.getAWidth().getValue(), d.getCWidth().getValue(), d.getDestCount().getValue(),
        d.getIWidth().getValue(), d.getMemAWidth().getValue(), d.getCBOffWidth().getValue()));
    for (int i = 1; i <= 2; i++) {
      Alias a = (Alias)items.get(i);
      // Alias i has address 6+i, so a.b gets 7 and c[2].d gets 8.
      assertEquals(names(ns).get(i) + " " + (6 + i), str(a.getDynamicIdentifier()) + " " + a.getAddress().getValue());
    }
    assertTrue(((CodeBag)items.get(3)).isInitial());
    assertFalse(((CodeBag)items.get(4)).isInitial());
    // An empty [] count becomes a token, [4] becomes the number 4, and a missing count shows as
    // "-". (other), which names a code bag, becomes a reference to it, while p.q[2] without
    // parentheses stays an identifier.
    assertEquals(List.of("token 5 -> a.b", "4 @other -> c[2].d,e", "- true -> x", "- token -> y.z", "- p.q[2] -> r"), moves(items.get(3)));
    assertEquals(List.of("- false -> s"), moves(items.get(4)));
    assertEquals("main.fleet:6", dir.relativize(Path.of(((CodeBag)items.get(3)).getMoves().get(0).getSource().toString())).toString());
  }

  @Test
  void include() throws Exception {
    Files.writeString(dir.resolve("other.fleet"), "codebag inc { move (1) -> x; };\nalias k 3;\n");
    Namespace ns = parse("#include \"other.fleet\";\n#include \"missing.fleet\";\ncodebag after { move (2) -> y; };\n");
    // The missing include is reported at its own line, and parsing goes on.
    assertEquals(List.of("IncludeNotFound main.fleet:2"), logged);
    // Included items take the place of the #include, ahead of the code bag named after.
    assertEquals(List.of("inc", "k", "after"), names(ns));
    assertEquals(List.of("- 1 -> x"), moves(ns.getItems().get(0)));
  }

  @Test
  void errors() throws Exception {
    Namespace ns = parse("codebag a {\n move x -> y;\n move -> z;\n move p -> q;\n};\ncodebag a { move r -> s; };\n"
        + "codebag b { move t -> u; }; $\n");
    assertEquals(List.of("ParseException main.fleet:3", "DuplicateName main.fleet:6", "LexerBadCharacter main.fleet:7"), logged);
    assertEquals(List.of("a", "b"), names(ns));
    // The faulty move is dropped, and the second a leaves the first one's moves in place.
    assertEquals(List.of("- x -> y", "- p -> q"), moves(ns.getItems().get(0)));
  }
}

/*
 * Checks Config as loaded from test.xml in this package. It covers which problems loading reports,
 * how transforms t and u expose their options by name and position, and how options accept or
 * refuse values and mirror them in Swing components. It also checks that a transform copy gets its
 * own options and how outputs build options and files. The handler records only the class name of
 * each UnresolvedMessageClass message.
 */
package syritec.config;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import syritec.error.Handler;
import syritec.error.LogErrorStat;
import syritec.error.Logger;
import syritec.error.Message;
import syritec.error.ResolveFilter;
import syritec.error.UnresolvedMessageClass;
import syritec.io.jar.ClassResource;

class ConfigTest {
  /**
   * The background that the option components take in the invalid states checked below.
   */
  static final Color PINK = new Color(255, 192, 192);
  final List<String> logged = new Vector<String>();
  final Config config = new Config(new ClassResource("test.xml", new syritec.io.jar.Package(ConfigTest.class.getPackage())),
      new Handler() {
        public void log(Message m) { logged.add(((UnresolvedMessageClass)m.getMessageClass()).getClassName()); }
        public void log(Collection<? extends Message> ms) { ms.forEach(this::log); }
      });
  final Transform t = config.getTransform("t");

  @Test
  void optionsFromXml() {
    // Loading logs exactly these problems, in this order.
    assertEquals(List.of("ConfigOutputClass", "ConfigOptionBadType", "ConfigOptionNoType", "ConfigOptionUnnamed", "ConfigBadClass"), logged);
    Class<?>[] classes = {OptionString.class, OptionPath.class, OptionBoolean.class, OptionInteger.class, OptionPlugin.class, OptionString.class};
    // Positions 0 to 5 of t hold these option classes.
    for (int i = 0; i < classes.length; i++)
      assertEquals(classes[i], t.getArgument(i).getClass());
    assertEquals(OptionString.class, config.getTransform("u").getArgument(null).getClass());
    Option p = t.getArgument("p");
    assertEquals("Input", p.getLabel());
    assertEquals("txt;file", p.subtype);
    assertTrue(p.optional && p.hidden);
    assertEquals("Some help", p.help);
    assertFalse(t.getArgument("s").optional || t.getArgument("s").hidden);
    assertEquals("aa", t.getArgument("s").getValue());
    assertEquals(Boolean.TRUE, t.getArgument("b").getValue());
  }

  @Test
  void optionValues(@TempDir Path dir) throws Exception {
    // The test works on a copy, whose options point back at it, because g accepts a value only
    // there.
    Transform copy = new Transform(t);
    Option s = copy.getArgument("s"), p = copy.getArgument("p"), b = copy.getArgument("b"), i = copy.getArgument("i"), g = copy.getArgument("g");
    assertFalse(s.setValue("ab", null, null));
    assertTrue(s.setValue("aaa", null, null));
    // With subtype "txt;file", a new .txt path passes, while a .xml path and a directory named
    // d.txt fail.
    assertTrue(p.setValue(dir.resolve("new.txt").toString(), null, null));
    assertFalse(p.setValue(dir.resolve("new.xml").toString(), null, null));
    assertFalse(p.setValue(Files.createDirectory(dir.resolve("d.txt")).toString(), null, null));
    Option o = config.getTransform("u").getArgument("outputpath");
    // outputpath accepts an existing directory and rejects a regular file.
    assertTrue(o.setValue(dir.toString(), null, null));
    assertFalse(o.setValue(Files.createFile(dir.resolve("f")).toString(), null, null));
    // "FALSE" in capitals is accepted and stored as Boolean.FALSE; "yes" is not.
    assertTrue(b.setValue("FALSE", null, null) && b.getValue() == Boolean.FALSE);
    assertFalse(b.setValue("yes", null, null));
    // "12" parses to 12, while "1.5" is no integer and is refused.
    assertTrue(i.setValue("12", null, null));
    assertEquals(12, i.getValue());
    assertFalse(i.setValue("1.5", null, null));
    // g takes only plugin names, which are "one" and "two" here.
    assertFalse(g.setValue("three", null, null));
    assertTrue(g.setValue("one", null, null));
    assertFalse(t.getArgument("g").setValue("one", null, null)); // no transform set outside a copy

    JTextField field = (JTextField)i.getComponent();
    assertEquals("", field.getText());
    assertEquals(PINK, field.getBackground());
    // Typing into the field sets the option and clears the background, and setValue writes back
    // into the field, so the two stay in step.
    field.setText("7");
    assertEquals(7, i.getValue());
    assertNotEquals(PINK, field.getBackground());
    i.setValue("8", null, null);
    assertEquals("8", field.getText());
    JCheckBox box = (JCheckBox)b.getComponent();
    assertFalse(box.isSelected());
    assertEquals(PINK, box.getBackground());
    // A click selects the box and turns the value to TRUE.
    box.doClick();
    assertEquals(Boolean.TRUE, b.getValue());
    assertNotEquals(PINK, box.getBackground());
    JComboBox<?> combo = (JComboBox<?>)g.getComponent();
    assertEquals("one", combo.getSelectedItem());
    combo.setSelectedItem("two");
    assertEquals("two", g.getValue());
    // A refused value turns the combo box pink.
    g.setValue("three", null, null);
    assertEquals(PINK, combo.getBackground());
  }

  @Test
  void transformFromConfig() {
    assertSame(t.getArgument("i"), t.getArgument(3));
    // Position 6 holds the option named outputfile, the same name the xml output's option carries.
    assertEquals("outputfile", t.getArgument(6).name);
    // The actuals map each name to a Pair with the option in a and a number in b.
    assertEquals(5, t.getArgumentActuals().get("i").b);
    assertSame(t.getArgument("i"), t.getArgumentActuals().get("i").a);
    Transform copy = new Transform(t);
    for (Option option : copy.getArguments()) {
      // Each copied option is a new object owned by the copy.
      assertNotSame(t.getArgument(option.name), option);
      assertSame(copy, option.transform);
    }
    assertEquals(Set.of("one", "two"), Set.copyOf(copy.getPluginNames()));
    assertTrue(copy.hasPlugin("two") && !copy.hasPlugin("three"));
    assertNull(config.getTransform("u").xclass);
  }

  @Test
  void startWithBadClass() {
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    Logger logger = new Logger(new ResolveFilter(new ClassResource("MessageRegistry.xml", new syritec.io.jar.Package(ResolveFilter.class.getPackage()))),
        new PrintStream(printed, true), new LogErrorStat());
    // start returns null on failure and logs through the Logger. Its ResolveFilter turns the
    // message names into the text lines asserted below, one per call, each with its test.xml line.
    assertNull(t.start(null, config, logger, false, null));
    assertNull(config.getTransform("u").start(null, config, logger, false, null));
    assertNull(config.getOutput("bad").start(config, t.getArgument("s"), logger, false, null));
    assertEquals(List.of("syritec/config/test.xml:6: Error: The class class java.lang.Object cannot be loaded or created.",
        "syritec/config/test.xml:16: Error: The class null cannot be loaded or created.",
        "syritec/config/test.xml:5: Error: The output bad has the class null, which is neither an output nor a resource."), printed.toString().lines().toList());
  }

  @Test
  void outputFromConfig(@TempDir Path dir) throws Exception {
    // generateOption builds an option whose subtype holds the extension and the kind, separated by
    // a semicolon.
    Option file = config.getOutput("xml").generateOption(), path = config.getOutput("dir").generateOption();
    assertEquals("outputfile", file.name);
    assertEquals("Output XML File", file.getLabel());
    assertEquals("xml;file", file.subtype);
    assertEquals("outputpath", path.name);
    assertEquals(";directory", path.subtype);
    assertNull(config.getOutput("bad").xclass);

    file.setValue(dir.resolve("o.xml").toString(), null, null);
    // The output writes to the path set in the option just above, and no logger is passed.
    syritec.io.Output out = (syritec.io.Output)config.getOutput("xml").start(config, file, null, false, null);
    out.getPrintStream().print("text");
    out.close();
    assertEquals("text", Files.readString(dir.resolve("o.xml")));
  }
}

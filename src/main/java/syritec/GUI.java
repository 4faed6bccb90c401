/*
 * Builds a Swing window over a loaded configuration. It keeps one private copy of each transform
 * by name, lets the combo box choose among them, and rebuilds the option panel from the chosen
 * copy whenever the choice changes. Each row shows the option's own component, so edits go
 * straight into that copy's options. Run hands the same copy to Main.start and appends the
 * captured messages and the exit status to the text area.
 */
package syritec;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import syritec.config.Config;
import syritec.config.Option;
import syritec.config.Transform;
import syritec.error.LogErrorStat;
import syritec.error.Logger;

/**
 * The main window: a chooser of the commands, a row per option of the chosen one that is not
 * hidden, and a Run button that runs the command as {@link Main} does and shows the messages. It
 * also holds the sizes of the options' text fields.
 */
public class GUI extends JFrame {

  /**
   * These sizes are shared by every option's text field. Each field is 20 pixels high, and the
   * maximum width of Short.MAX_VALUE lets a layout stretch the field as wide as it likes.
   */
  public static final Dimension TextFieldMinimum = new Dimension(100, 20);
  public static final Dimension TextFieldPreferred = new Dimension(300, 20);
  public static final Dimension TextFieldMaximum = new Dimension(Short.MAX_VALUE, 20);

  private final Config config;
  /**
   * Keyed by transform name in configuration order, so the chooser lists the commands in the order
   * the configuration gives them.
   */
  private final Map<String, Transform> transforms = new LinkedHashMap<String, Transform>();
  private final JComboBox<String> chooser;
  /**
   * Two columns and as many rows as needed: each visible option adds its label and then its
   * component, so they pair up row by row.
   */
  private final JPanel options = new JPanel(new GridLayout(0, 2));
  private final JTextArea messages = new JTextArea(12, 60);

  /**
   * Each command is copied once, so its values stay while another one is chosen.
   */
  public GUI(Config _config) {
    super("syritec");
    config = _config;
    for (Transform transform : config.getTransforms())
      transforms.put(transform.name, new Transform(transform));
    chooser = new JComboBox<String>(transforms.keySet().toArray(new String[0]));
    chooser.addActionListener(event -> showOptions());
    JButton run = new JButton("Run");
    run.addActionListener(event -> run());
    messages.setEditable(false);
    JPanel top = new JPanel(new BorderLayout());
    top.add(chooser, BorderLayout.NORTH);
    top.add(options, BorderLayout.CENTER);
    top.add(run, BorderLayout.SOUTH);
    add(top, BorderLayout.NORTH);
    add(new JScrollPane(messages), BorderLayout.CENTER);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    showOptions();
  }

  private void showOptions() {
    // Drops the previous command's rows. Their components stay with their options and are added
    // back if that command is chosen again.
    options.removeAll();
    for (Option option : transforms.get(chooser.getSelectedItem()).getArguments())
      if (!option.hidden) {
        JLabel label = new JLabel(option.getLabel());
        label.setToolTipText(option.help);
        options.add(label);
        options.add(option.getComponent());
      }
    // Resizes the window to fit the new rows.
    pack();
  }

  private void run() {
    // Messages are collected in memory instead of standard output, then appended in one piece with
    // the status. For example, a run that logs nothing adds only the line Exit status 0.
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    // A new counter for each run, so errors from an earlier run cannot turn this run's status into
    // 1.
    LogErrorStat stat = new LogErrorStat();
    int status = Main.start(config, transforms.get(chooser.getSelectedItem()), new Logger(Main.filter, new PrintStream(text, true, StandardCharsets.UTF_8), stat), stat);
    messages.append(text.toString(StandardCharsets.UTF_8) + "Exit status " + status + "\n");
  }
}

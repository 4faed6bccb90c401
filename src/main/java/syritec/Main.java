/*
 * Entry point that either opens the window or runs one command from the command line and exits
 * with its status. run loads the shipped configuration, copies the named transform, fills its
 * options from the remaining arguments and hands over to start. start checks the required options,
 * opens the output's destination and runs the transform. The GUI calls start directly with its own
 * copy, so both paths share the same checks and exit codes, but only run prints the usage text.
 */
package syritec;

import java.awt.GraphicsEnvironment;
import java.io.PrintStream;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import syritec.config.Config;
import syritec.config.Option;
import syritec.config.Output;
import syritec.config.Transform;
import syritec.error.DefaultMessage;
import syritec.error.Filter;
import syritec.error.Handler;
import syritec.error.LogErrorStat;
import syritec.error.Logger;
import syritec.error.ResolveFilter;
import syritec.error.StringLocation;
import syritec.error.UnresolvedMessageClass;
import syritec.io.ResourceGroup;
import syritec.io.jar.ClassResource;

/**
 * The start: <code>java -jar &lt;jar&gt; COMMAND [VALUE | NAME=VALUE]...</code> runs a command of
 * the shipped configuration; with no arguments it opens the {@link GUI}.
 */
public class Main {

  /**
   * Resolves the messages through the shipped registry.
   */
  static final Filter filter = new ResolveFilter(new ClassResource("MessageRegistry.xml", new syritec.io.jar.Package(ResolveFilter.class.getPackage())));

  public static void main(String[] args) {
    // In a headless environment the command-line path is always taken. With no arguments that path
    // prints the usage and returns status 2.
    if (args.length == 0 && !GraphicsEnvironment.isHeadless())
      SwingUtilities.invokeLater(() -> new GUI(config(new Logger(filter, System.out, new LogErrorStat()))).setVisible(true));
    else
      System.exit(run(args, System.out));
  }

  /**
   * Loads the shipped configuration.
   */
  static Config config(Handler handler) {
    return new Config(new ClassResource("config.xml", new syritec.io.jar.Package(Config.class.getPackage())), handler);
  }

  /**
   * Runs the command named by the first argument. A plain VALUE fills the next option that is not
   * optional, NAME=VALUE the option of that name.
   * @param out Where the messages and the usage are printed.
   * @return The exit status: 0, 1 after an error, 2 for a usage error.
   */
  static int run(String[] args, PrintStream out) {
    LogErrorStat stat = new LogErrorStat();
    Logger logger = new Logger(filter, out, stat);
    Config config = config(logger);
    // Working on a copy leaves the configuration's transform untouched. An unknown or missing
    // command leaves null, which skips the loop and gives status 2.
    Transform transform = (args.length == 0 || config.getTransform(args[0]) == null ? null : new Transform(config.getTransform(args[0])));
    // position indexes the next positional option and only moves forward. For options a
    // (required), b (optional) and c (required), the arguments x y fill a and then c, skipping b.
    // A third plain value finds no option and leads to the usage text.
    for (int i = 1, position = 0; transform != null && i < args.length; i++) {
      int equals = args[i].indexOf('=');
      Option option = null;
      if (equals >= 0)
        option = transform.getArgument(args[i].substring(0, equals));
      else {
        while (position < transform.getArguments().size() && transform.getArgument(position).optional)
          position++;
        if (position < transform.getArguments().size())
          option = transform.getArgument(position++);
      }
      // An unknown name or a surplus value stops the loop by clearing transform. A value that
      // fails to convert does not stop it; start catches that later as an invalid option.
      if (option == null)
        transform = null;
      else
        option.setValue(args[i].substring(equals + 1), new StringLocation("argument " + i), logger);
    }
    int status = (transform == null ? 2 : start(config, transform, logger, stat));
    // Status 2 from start, meaning an invalid required option, also prints the usage.
    if (status == 2)
      usage(config, out);
    return status;
  }

  /**
   * Starts the transform's output and then the transform, once every option that is not optional
   * is valid.
   * @return 0, 1 after an error was counted in stat, 2 when an option has no valid value.
   */
  static int start(Config config, Transform transform, Logger logger, LogErrorStat stat) {
    // Only the first invalid required option is reported, and optional options may stay invalid.
    for (Option option : transform.getArguments())
      if (!option.optional && !option.isValid()) {
        logger.log(new DefaultMessage(option, new UnresolvedMessageClass("OptionNotValid"), option.getLabel()));
        return 2;
      }
    // Resources are grouped under the current working directory, made absolute.
    ResourceGroup inputGroup = new ResourceGroup(Path.of("").toAbsolutePath());
    Output output = config.getOutput(transform.output);
    // The destination gets the transform's own copy of the option the output generated, found by
    // that option's name, so the value the user set reaches it.
    Destination destination = output.start(config, transform.getArgument(output.generateOption().name), logger, false, inputGroup);
    // The short-circuit order matters: the transform runs only when a destination exists. Even a
    // reported success becomes status 1 if any error was counted during the run.
    if (destination == null || transform.start(destination, config, logger, false, inputGroup) == null || stat.hasError())
      return 1;
    return 0;
  }

  private static void usage(Config config, PrintStream out) {
    out.println("Usage: java -jar syritec.jar COMMAND [VALUE | NAME=VALUE]...");
    out.println("A VALUE fills the next option that is not optional. The commands and their options:");
    for (Transform transform : config.getTransforms()) {
      out.println(transform.name);
      for (Option option : transform.getArguments())
        out.println("  " + option.name + " (" + option.getLabel() + (option.optional ? ", optional" : "") + "): " + option.help);
    }
  }
}

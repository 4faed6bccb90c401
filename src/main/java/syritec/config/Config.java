/*
 * Loads a configuration resource into two lookup tables: outputs by name, and transforms in file
 * order. The constructor runs a depth-first walk over the validated XML through the inner Loader,
 * which acts only when an element ends. Options and plugins are buffered until their enclosing
 * transform ends; they are then handed to that transform, and the buffers are replaced for the
 * next one. After construction the maps are only read.
 */
package syritec.config;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import syritec.error.Handler;
import syritec.io.Resource;
import syritec.io.jar.ClassResource;
import syritec.tree.DFS;
import syritec.tree.OrderedHashMap;
import syritec.xml.Attribute;
import syritec.xml.Element;
import syritec.xml.Input;
import syritec.xml.Node;

/**
 * The configuration: the outputs and the transforms of a configuration XML, which is checked
 * against config.xsd from this package.
 */
public class Config {

  /**
   * Used only during construction. Its buffers hold the options and plugins of the transform
   * currently being read.
   */
  private class Loader implements DFS.Visitor<String, Node, Element, Attribute> {
    private Vector<Option> options = new Vector<Option>();
    private Map<String,Plugin> plugins = new HashMap<String,Plugin>();
    private final Handler handler;

    public Loader(Resource configResource, Handler _handler) {
      handler = _handler;
      // The whole traversal happens here, so loading is finished when this constructor returns.
      new Input(configResource, new ClassResource("config.xsd", new syritec.io.jar.Package(Config.class.getPackage()))).Traverse(this);
    }

    /**
     * Nothing happens when an element is entered; all work is done in PostVisit.
     */
    public DFS.NextAction PreVisit(Element branch, Node firstChild) {
      return DFS.NextAction.Continue;
    }

    public DFS.NextAction InterVisit(Node prevChild, Element branch, Node nextChild) {
      return DFS.NextAction.Continue;
    }

    public DFS.NextAction Visit(Attribute leaf) {
      return DFS.NextAction.Continue;
    }

    /**
     * The schema puts the outputs before the transforms, and the options and plugins of a
     * transform inside it, so they are complete here before the transform is.
     */
    public DFS.NextAction PostVisit(Element branch, Node lastChild) {
      if (branch.getType().equals("output")) {
        // A duplicate output name replaces the earlier output in the map.
        Output output = new Output(branch, handler);
        outputs.put(output.name, output);
      }
      else if (branch.getType().equals("option"))
        options.add(Option.create(branch, handler));
      else if (branch.getType().equals("plugin")) {
        Plugin plugin = new Plugin(branch, handler);
        plugins.put(plugin.name, plugin);
      }
      else if (branch.getType().equals("transform")) {
        // The option the transform's output generates comes after its own options.
        Output output = outputs.get(branch.extractAttribute("output"));
        // A transform that names an unknown output gets no generated option, so only its own
        // options are passed on.
        Option generated = (output == null ? null : output.generateOption());
        if (generated != null)
          options.add(generated);
        Transform transform = new Transform(branch, handler, options);
        // Only the plugins read inside this transform are given to it.
        transform.loadPlugins(plugins);
        transforms.put(transform.name, transform);
        // New buffers rather than clearing the old ones, so the next transform starts empty and
        // the collections already handed over are never changed afterwards.
        options = new Vector<Option>();
        plugins = new HashMap<String,Plugin>();
      }
      return DFS.NextAction.Continue;
    }

    public void Start(Node root) {}

    public void Finish(Node root, DFS.NextAction lastAction) {}
  }

  private final Map<String,Output> outputs = new HashMap<String,Output>();
  /**
   * Keeps insertion order, so getTransforms lists the transforms as they appear in the file.
   */
  private final OrderedHashMap<String,Transform> transforms = new OrderedHashMap<String,Transform>(8);

  /**
   * @throws IllegalArgumentException If the configuration cannot be read or breaks the schema.
   */
  public Config(Resource configResource, Handler handler) {
    // The Loader fills the maps of this object as a side effect. The field initializers have
    // already run at this point, so the maps exist when it uses them.
    new Loader(configResource, handler);
  }

  /**
   * @return The transform of that name, or null.
   */
  public Transform getTransform(String name) {
    return transforms.get(name);
  }

  /**
   * @return The transforms in the order of the configuration.
   */
  public Collection<Transform> getTransforms() {
    return transforms.values();
  }

  /**
   * @return The output of that name, or null.
   */
  public Output getOutput(String name) {
    return outputs.get(name);
  }
}

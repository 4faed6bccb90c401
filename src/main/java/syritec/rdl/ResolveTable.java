/*
 * Drives a resolution. Items ask schedule for another item that must exist or be resolved; a miss
 * with callback set is stored as a Request. Each call to exists runs wake, which resolves again
 * every requester whose item is now there. finish resolves every remaining requester once more
 * with general set to true and logs UnresolvedIdentifier for each item still missing. Messages are
 * passed straight on to the handler, and proxy puts a platform proxy in place where a map's
 * platform already holds a matching instance.
 */
package syritec.rdl;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import syritec.config.Config;
import syritec.error.DefaultMessage;
import syritec.error.Handler;
import syritec.error.Message;
import syritec.error.UnresolvedMessageClass;

/**
 * Drives a resolution: it hands out the items that are far enough along, remembers who waits for
 * the others and resolves them again once they are, and passes messages on to the handler.
 */
public class ResolveTable implements Handler
{
  /**
   * How far along an item is: it exists in the tree, or it is resolved.
   */
  public enum Stage { Exists, Complete }

  /**
   * An item that waits for the one an identifier names to reach a stage.
   */
  private static class Request
  {
    /**
     * What the requester is waiting for.
     */
    final DynamicIdentifier identifier;
    /**
     * Resolved again once the wait is over.
     */
    final AbstractDynamic requester;
    /**
     * Passed back unchanged to the requester's resolve.
     */
    final Set<String> markSet;
    /**
     * Exists needs only the node; Complete also needs it to be resolved.
     */
    final Stage stage;
    /**
     * Passed back to resolve by wake; finish always uses true instead.
     */
    final boolean general;

    Request(DynamicIdentifier _identifier, AbstractDynamic _requester, Set<String> _markSet, Stage _stage, boolean _general)
    {
      identifier = _identifier;
      requester = _requester;
      markSet = _markSet;
      stage = _stage;
      general = _general;
    }
  }

  private final Handler handler;
  private final Config config;
  private final boolean map;
  /**
   * Holds the stored requests in the order they were made; a request is taken out before its
   * requester is resolved again.
   */
  private final List<Request> waiting = new Vector<Request>();

  /**
   * @param _handler Where messages go.
   * @param _config The configuration of the application.
   * @param _map The flag handed to items that resolve with a handler and a configuration.
   */
  public ResolveTable(Handler _handler, Config _config, boolean _map)
  {
    handler = _handler;
    config = _config;
    map = _map;
  }

  public Config getConfig()
  { return config; }

  public boolean isMap()
  { return map; }

  /**
   * @param identifier Names the item asked for.
   * @param requester The item that asks.
   * @param stage How far along the item must be.
   * @param callback True to resolve the requester again, as a callback, once the item is that far
   *   along; false to only look.
   * @return The item, or null if it is not that far along yet.
   */
  public Dynamic schedule(DynamicIdentifier identifier, AbstractDynamic requester, Set<String> markSet,
      Stage stage, boolean general, boolean callback)
  {
    // Looks first, so a hit never stores a request even when callback is set.
    Dynamic retVal = find(identifier, stage);
    // With callback false a miss is only reported as null and nothing waits.
    if (retVal == null && callback)
      waiting.add(new Request(identifier, requester, markSet, stage, general));
    return retVal;
  }

  private static Dynamic find(DynamicIdentifier identifier, Stage stage)
  {
    Dynamic.Node node = identifier.get();
    // For Exists any node will do; for Complete the node's item must also be resolved.
    if (node == null || (stage == Stage.Complete && !node.getDynamic().isResolved()))
      return null;
    return node.getDynamic();
  }

  /**
   * Tells the table that an item now exists.
   */
  public void exists(Dynamic dynamic)
  { wake(); }

  /**
   * Resolves again each requester whose item is now far enough along.
   */
  void wake()
  {
    // Runs over a copy, since resolving a requester can add requests or remove them through a
    // nested wake.
    for (Request request : new Vector<Request>(waiting))
      if (waiting.contains(request) && find(request.identifier, request.stage) != null)
      {
        // Removed before the resolve, so the requester can wait again without its new request
        // being lost.
        waiting.remove(request);
        request.requester.resolve(this, request.markSet, true, request.general);
      }
  }

  /**
   * Resolves every requester that still waits once more, and reports each item that is still not
   * there as UnresolvedIdentifier.
   * @return True if nothing was left.
   */
  public boolean finish()
  {
    boolean retVal = true;
    for (Request request : new Vector<Request>(waiting))
    {
      // Taken out first, so a new request from this last resolve does not stay in the list.
      waiting.remove(request);
      // The last attempt always runs with general set to true.
      request.requester.resolve(this, request.markSet, true, true);
      // Checked after the retry, so only items that are still missing count as failures.
      if (find(request.identifier, request.stage) == null)
      {
        // The message points at the requester's location and at the location of the identifier's
        // base.
        log(new DefaultMessage(request.requester.getLocation(), new UnresolvedMessageClass("UnresolvedIdentifier"),
            request.identifier, request.identifier.getBase().getLocation()));
        retVal = false;
      }
    }
    return retVal;
  }

  /**
   * Puts a proxy in the place of a platform indirect when the platform of the map around its map
   * already holds an instance of the platform it names, and that instance has no proxy yet.
   */
  public void proxy(Dynamic_PlatformIndirect indirect)
  {
    // Only an indirect whose parent is a Dynamic_Map is considered.
    Dynamic.Branch parent = indirect.getDynamicNode().getParent();
    if (parent == null || !(parent.getDynamic() instanceof Dynamic_Map))
      return;
    // The map's concrete parent must be a map too; its platform is where instances are looked for.
    Dynamic.Branch outer = parent.getConcreteParent();
    if (outer == null || !(outer.getDynamic() instanceof Dynamic_Map))
      return;
    Dynamic_Platform platform = ((Dynamic_Map)outer.getDynamic()).getPlatform();
    // The platform the indirect names, found in the static tree.
    Static.Node target = indirect.getTargetID().b.get();
    if (platform == null || target == null)
      return;
    for (Map.Entry<String, Dynamic.Node> entry : (Dynamic.Branch)platform.getDynamicNode())
    {
      Dynamic instance = entry.getValue().getDynamic();
      // Takes the first direct child that is a platform, has no proxy yet and whose indirect
      // parent is the named platform.
      if (instance instanceof Dynamic_Platform && ((Dynamic_Platform)instance).getProxy() == null &&
          instance.getIndirectParent() == target.getStatic())
      {
        // The new proxy takes the indirect's name and parent and wraps the instance that was
        // found; it is fully resolved at once.
        new Dynamic_PlatformProxy(indirect.getDynamicNode().getName(), parent, indirect.getLocation(), null,
            (Dynamic_Platform)instance).resolveComplete(this, null, true);
        // At most one proxy is made per call.
        return;
      }
    }
  }

  public void log(Message message)
  { handler.log(message); }

  public void log(Collection<? extends Message> messages)
  { handler.log(messages); }
}

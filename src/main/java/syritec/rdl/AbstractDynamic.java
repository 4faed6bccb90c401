/*
 * Provides the shared base for model items: each item owns up to three tree nodes, and resolution
 * walks the dynamic tree depth first. resolve visits the children before the item itself;
 * resolveComplete then marks the item resolved, runs the finish hook and wakes anything waiting in
 * the ResolveTable. childCopy copies each child under a new node and links each copy's indirect
 * node below the child's own, so getIndirectParent leads from a copy back to its source.
 */
package syritec.rdl;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import syritec.config.Config;
import syritec.error.Handler;
import syritec.error.Location;
import syritec.tree.AbstractBranch;
import syritec.tree.AbstractLeaf;

/**
 * Partial implementation of Dynamic. An item has a dynamic node (its place among the instances), a
 * static node when it is declared under a static branch, and an indirect node under the indirect
 * node of the item it was copied from.
 */
public abstract class AbstractDynamic implements Dynamic, Static
{
  /**
   * Either supplied by the caller or created in the constructor; it is a branch when a capacity
   * was given.
   */
  private final Dynamic.Node dynamicNode;
  /**
   * Null for items made with the Dynamic.Branch constructor.
   */
  private final Static.Node staticNode;
  private final Indirect.Node indirectNode;
  private final Location location;
  /**
   * Set when resolveComplete starts and never cleared, so each item completes at most once.
   */
  private boolean resolved = false;

  /**
   * Create an item in the dynamic tree.
   *
   * @param _name The unique name of the item.
   * @param _parent The parent node.
   * @param initialCapacity Is null if a leaf node is requested, otherwise represents the capacity of the branch.
   * @param _location The location.
   * @param _original The indirect node of the item this is a copy of, or null.
   * @param _dynamicNode The dynamic node to use, or null to create one under _parent.
   */
  AbstractDynamic(String _name, Dynamic.Branch _parent, Integer initialCapacity,
      Location _location, Indirect.Branch _original, Dynamic.Node _dynamicNode)
  {
    location = _location;
    staticNode = null;
    // The indirect node always hangs under the original's node, or stands alone when there is no
    // original.
    indirectNode = new IndirectBranch(_name, _original, this);
    // A supplied dynamic node takes precedence over the capacity; otherwise a null capacity gives
    // a leaf, and any other value gives a branch with that capacity.
    dynamicNode = _dynamicNode != null ? _dynamicNode : initialCapacity == null ?
        new DefaultLeaf(_name, _parent, this) : new DefaultBranch(_name, _parent, initialCapacity, this);
  }

  /**
   * Create a declaration under a static parent. Its dynamic node has no parent.
   */
  AbstractDynamic(String _name, Static.Branch _parent, Integer initialCapacity,
      Location _location, Indirect.Branch _original, Dynamic.Node _dynamicNode)
  {
    location = _location;
    // Here the item is attached to the static tree, while its dynamic node stays without a parent.
    staticNode = new StaticLeaf(_name, _parent, this);
    indirectNode = new IndirectBranch(_name, _original, this);
    dynamicNode = _dynamicNode != null ? _dynamicNode : initialCapacity == null ?
        new DefaultLeaf(_name, null, this) : new DefaultBranch(_name, null, initialCapacity, this);
  }

  public Dynamic.Node getDynamicNode()
  { return dynamicNode; }

  public Static.Node getStaticNode()
  { return staticNode; }

  public Indirect.Node getIndirectNode()
  { return indirectNode; }

  public Location getLocation()
  { return location; }

  public Dynamic getIndirectParent()
  {
    Indirect.Branch parent = indirectNode.getParent();
    // Returns the item that owns the indirect parent node; for a copy made by childCopy, that is
    // the child it was copied from.
    return parent == null ? null : (Dynamic)parent.getIndirect();
  }

  public boolean isResolved()
  { return resolved; }

  public boolean isProxyResolved()
  { return true; }

  public boolean isOpaque()
  { return false; }

  /**
   * Types match when they are of the same class.
   */
  public boolean typeMatch(Dynamic _compareTo)
  { return _compareTo != null && _compareTo.getClass() == getClass(); }

  /**
   * Here unify only compares classes, so two items of the same class always unify.
   */
  public Boolean unify(Dynamic _compareTo, ResolveTable _statics)
  { return typeMatch(_compareTo); }

  public void addDeclarationList(List declList)
  { throw new UnsupportedOperationException(); }

  public void addParameterList(List paramList)
  { throw new UnsupportedOperationException(); }

  /**
   * Resolve this item and its children with a table of its own, then report what is left.
   */
  public boolean resolve(Handler handler, Config config, boolean isRecursive)
  {
    ResolveTable resolveTable = new ResolveTable(handler, config, isRecursive);
    // Starts with an empty mark set, no callback and a general pass.
    boolean retVal = resolve(resolveTable, new HashSet<String>(), false, true);
    // finish runs on the table even when resolution failed, so items still pending are reported;
    // both parts must succeed.
    return resolveTable.finish() && retVal;
  }

  /**
   * Resolve the children, then complete this item.
   * @param markSet The targets being expanded along this chain.
   * @param callback True when the table calls this again for something it waited for.
   * @param general False for an early pass that fails quietly.
   */
  public boolean resolve(ResolveTable resolveTable, Set<String> markSet, boolean callback, boolean general)
  {
    // An item already resolved returns at once, which also ends a chain that leads back to an item
    // still completing.
    if (isResolved())
      return true;
    boolean retVal = resolveChildren(resolveTable, markSet, general);
    // resolveComplete is called before retVal is read, so it runs even when a child failed; the
    // result is true only if both parts succeed.
    return resolveComplete(resolveTable, markSet, general) && retVal;
  }

  /**
   * Resolve every child in order. Children added meanwhile are not visited.
   */
  protected boolean resolveChildren(ResolveTable resolveTable, Set<String> markSet, boolean general)
  {
    boolean retVal = true;
    // A leaf passes at once. For a branch, the entries are copied into a Vector first, so changes
    // to the children during resolution do not disturb the loop, and every child is resolved even
    // after one fails.
    if (dynamicNode instanceof Dynamic.Branch)
      for (Map.Entry<String, Dynamic.Node> entry : new Vector<Map.Entry<String, Dynamic.Node>>(((Dynamic.Branch)dynamicNode).entrySet()))
        if (!((AbstractDynamic)entry.getValue().getDynamic()).resolve(resolveTable, markSet, false, general))
          retVal = false;
    return retVal;
  }

  /**
   * Mark this item resolved, run finish() and wake what waits for it.
   * @return The result of finish().
   */
  protected boolean resolveComplete(ResolveTable resolveTable, Set<String> markSet, boolean general)
  {
    // Set before finish, so any path that reaches this item again during finish sees it as
    // resolved.
    resolved = true;
    boolean retVal = finish(resolveTable);
    // wake is called whatever finish returned.
    resolveTable.wake();
    return retVal;
  }

  /**
   * Checks that need the whole item, run once it is resolved.
   */
  protected boolean finish(ResolveTable resolveTable)
  { return true; }

  /**
   * Called on every change of the children of the dynamic node.
   */
  void childrenModified()
  { }

  /**
   * Copy every dynamic child under the copy's dynamic node, with the same name.
   */
  protected void childCopy(AbstractDynamic copy, boolean byValue)
  {
    // Only a DefaultBranch is copied from, so a supplied node of another kind copies nothing; the
    // copy's dynamic node must be a branch.
    if (dynamicNode instanceof DefaultBranch)
      for (Map.Entry<String, Dynamic.Node> entry : (Dynamic.Branch)dynamicNode)
      {
        Dynamic child = entry.getValue().getDynamic();
        // Each child keeps its name, opacity and location, and its own indirect node becomes the
        // original of its copy.
        child.copy(entry.getKey(), (Dynamic.Branch)copy.getDynamicNode(), child.isOpaque(),
            child.getLocation(), (Indirect.Branch)child.getIndirectNode(), byValue);
      }
  }

  /**
   * The nearest ancestor of the node that is a unit, platform or map, or null.
   */
  static Dynamic.Branch getConcreteParent(Dynamic.Node node)
  {
    // The search starts at the parent, so a unit, platform or map node never returns itself, and a
    // node with no such ancestor gives null.
    Dynamic.Branch branch = node.getParent();
    while (branch != null && !(branch.getDynamic() instanceof Dynamic_Unit) &&
        !(branch.getDynamic() instanceof Dynamic_Platform) && !(branch.getDynamic() instanceof Dynamic_Map))
      branch = branch.getParent();
    return branch;
  }

  static class DefaultLeaf extends AbstractLeaf<String, Dynamic.Node, Dynamic.Branch>
      implements Dynamic.Node
  {
    private final Dynamic dynamic;

    protected DefaultLeaf(String _name, Dynamic.Branch _parent, Dynamic _dynamic)
    {
      super(_name, _parent, Dynamic.Node.class);
      dynamic = _dynamic;
    }

    public Dynamic getDynamic()
    { return dynamic; }

    /**
     * The location is the identifier path from the root down to this node.
     */
    public Location getLocation()
    { return new DynamicIdentifier(getRoot(), this, null); }

    public Dynamic.Branch getConcreteParent()
    { return AbstractDynamic.getConcreteParent(this); }
  }

  static class DefaultBranch extends AbstractBranch<String, Dynamic.Node, Dynamic.Branch>
      implements Dynamic.Branch
  {
    private final AbstractDynamic dynamic;

    protected DefaultBranch(String _name, Dynamic.Branch _parent, Integer initialCapacity, AbstractDynamic _dynamic)
    {
      super(_name, _parent, initialCapacity, Dynamic.Node.class, Dynamic.Branch.class);
      dynamic = _dynamic;
    }

    public Dynamic getDynamic()
    { return dynamic; }

    /**
     * The root itself is left out of the names, so a top-level child's location is just its own
     * name.
     */
    public Location getLocation()
    { return new DynamicIdentifier(getRoot(), this, null); }

    public Dynamic.Branch getConcreteParent()
    { return AbstractDynamic.getConcreteParent(this); }

    /**
     * Every change to the branch, structural or not, is passed to the owning item's
     * childrenModified.
     */
    @Override
    protected void modified(boolean structural)
    { dynamic.childrenModified(); }
  }

  static class StaticLeaf extends AbstractLeaf<String, Static.Node, Static.Branch>
      implements Static.Node
  {
    private final Static xstatic;

    protected StaticLeaf(String _name, Static.Branch _parent, Static _static)
    {
      super(_name, _parent, Static.Node.class);
      xstatic = _static;
    }

    public Static getStatic()
    { return xstatic; }

    /**
     * A static node reports the location of its declaration rather than a path.
     */
    public Location getLocation()
    { return xstatic.getLocation(); }
  }

  static class IndirectBranch extends AbstractBranch<String, Indirect.Node, Indirect.Branch>
      implements Indirect.Branch
  {
    private final Indirect indirect;

    protected IndirectBranch(String _name, Indirect.Branch _parent, Indirect _indirect)
    {
      super(_name, _parent, -1, Indirect.Node.class, Indirect.Branch.class);
      indirect = _indirect;
    }

    public Indirect getIndirect()
    { return indirect; }
  }
}

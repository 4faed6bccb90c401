package syritec.rdl;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import syritec.error.Location;
import syritec.tree.AbstractBranch;
import syritec.tree.AbstractLeaf;
import syritec.tree.Listener;
import syritec.tree.OrderedHashMap;

/**
 * Partial implementation of Parameter.
 */
abstract class AbstractParameter extends AbstractMessage implements Parameter
{
  /**
   * Parameter.Node for this element, or null if no parameter node was requested.
   */
  private final Parameter.Node parameterNode;
  /**
   * Set only by the Terminal.Branch constructor. Every other constructor leaves it null, so
   * callers must check for null before using it.
   */
  private final Terminal.Node terminalNode;

  /**
   * Create a parameter and specify the Terminal.Branch parent.
   *
   * @param _name The unique name of the parameter.
   * @param _parent The parent node.
   * @param initialCapacity Is null if a leaf node is requested, otherwise represents the capacity of the branch.
   * @param _location The location.
   * @param _original The original copy.
   * @param hasParameter True if a Parameter node should be created.
   */
  AbstractParameter(String _name, Terminal.Branch _parent,
      Integer initialCapacity, Location _location,
      Indirect.Branch _original, boolean hasParameter)
  {
    // The Message parent is passed as null and the proxy has no real parent. The proxy's getParent
    // therefore resolves the parent through the terminal node instead.
    super(_name, (Message.Branch)null, false, null, _location, _original,
        initialCapacity == null ? new AbstractParameter.ProxyLeaf(null) :
        new AbstractParameter.ProxyBranch(null), false);

    // A null capacity gives a leaf and any other value a branch, as for the parameter node. Only
    // the terminal node is attached to _parent; the parameter node gets no parent.
    if (initialCapacity == null)
      terminalNode = new AbstractTerminal.DefaultLeaf(_name, _parent, this);
    else
      terminalNode = new AbstractTerminal.DefaultBranch(_name, _parent, initialCapacity, this);
    if (hasParameter)
    {
      // A null capacity gives a leaf and any other value gives a branch. This matches the proxy
      // chosen in the super call, so ProxyBranch's casts to Parameter.Branch hold when
      // hasParameter is true.
      if (initialCapacity == null)
        parameterNode = new AbstractParameter.DefaultLeaf(_name, null, this);
      else
        parameterNode = new AbstractParameter.DefaultBranch(_name, null, initialCapacity, this);
    }
    else
      parameterNode = null;
  }
/**
   * Create a parameter and specify the Parameter.Branch parent.
   *
   * @param _name The unique name of the parameter.
   * @param _parent The parent node.
   * @param initialCapacity Is null if a leaf node is requested, otherwise represents the capacity of the branch.
   * @param _location The location.
   * @param _original The original copy.
   * @param hasParameter True if a Parameter node should be created.
   */
  AbstractParameter(String _name, Parameter.Branch _parent,
      Integer initialCapacity, Location _location,
      Indirect.Branch _original, boolean hasParameter)
  {
    super(_name, (Message.Branch)null, false, null, _location, _original,
        initialCapacity == null ? new AbstractParameter.ProxyLeaf(null) :
        new AbstractParameter.ProxyBranch(null), false);

    terminalNode = null;
    if (hasParameter)
    {
      // This is the only constructor that attaches the parameter node to the given parent.
      if (initialCapacity == null)
        parameterNode = new AbstractParameter.DefaultLeaf(_name, _parent, this);
      else
        parameterNode = new AbstractParameter.DefaultBranch(_name, _parent, initialCapacity, this);
    }
    else
      parameterNode = null;
  }
  /**
   * Create a parameter and specify the Message.Branch parent.
   *
   * @param _name The unique name of the parameter.
   * @param _parent The parent node.
   * @param initialCapacity Is null if a leaf node is requested, otherwise represents the capacity of the branch.
   * @param _location The location.
   * @param _original The original copy.
   * @param hasParameter True if a Parameter node should be created.
  */
  AbstractParameter(String _name, Message.Branch _parent,
      Integer initialCapacity, Location _location,
      Indirect.Branch _original, boolean hasParameter)
  {
    // This constructor hands its parent to the superclass and passes true as the last flag. The
    // Parameter and Terminal constructors pass null and false.
    super(_name, _parent, false, null, _location, _original,
        initialCapacity == null ? new AbstractParameter.ProxyLeaf(null) :
        new AbstractParameter.ProxyBranch(null), true);

    terminalNode = null;
    if (hasParameter)
    {
      if (initialCapacity == null)
        parameterNode = new AbstractParameter.DefaultLeaf(_name, null, this);
      else
        parameterNode = new AbstractParameter.DefaultBranch(_name, null, initialCapacity, this);
    }
    else
      parameterNode = null;
  }

  /**
   * Create a parameter and specify the Port.Branch parent.
   *
   * @param _name The unique name of the parameter.
   * @param _parent The parent node.
   * @param initialCapacity Is null if a leaf node is requested, otherwise represents the capacity of the branch.
   * @param _location The location.
   * @param _original The original copy.
   * @param hasParameter True if a Parameter node should be created.
  */
  AbstractParameter(String _name, Port.Branch _parent,
      Integer initialCapacity, Location _location,
      Indirect.Branch _original, boolean hasParameter)
  {
    super(_name, _parent, false, null, _location, _original,
        initialCapacity == null ? new AbstractParameter.ProxyLeaf(null) :
        new AbstractParameter.ProxyBranch(null), null, false);

    terminalNode = null;
    if (hasParameter)
    {
      if (initialCapacity == null)
        parameterNode = new AbstractParameter.DefaultLeaf(_name, null, this);
      else
        parameterNode = new AbstractParameter.DefaultBranch(_name, null, initialCapacity, this);
    }
    else
      parameterNode = null;
  }

  /**
   * Create a parameter and specify the Dynamic.Branch parent.
   *
   * @param _name The unique name of the parameter.
   * @param _parent The parent node.
   * @param initialCapacity Is null if a leaf node is requested, otherwise represents the capacity of the branch.
   * @param _location The location.
   * @param _original The original copy.
   * @param hasParameter True if a Parameter node should be created.
   */
  AbstractParameter(String _name, Dynamic.Branch _parent, Integer initialCapacity,
      Location _location, Indirect.Branch _original, boolean hasParameter)
  {
    // Only here does the proxy get a real parent, so getParent returns _parent directly. Only here
    // is initialCapacity forwarded to the superclass.
    super(_name, _parent, false, initialCapacity, _location, _original,
        initialCapacity == null ? new AbstractParameter.ProxyLeaf(_parent) :
        new AbstractParameter.ProxyBranch(_parent), null, false);

    terminalNode = null;
    if (hasParameter)
    {
      if (initialCapacity == null)
        parameterNode = new AbstractParameter.DefaultLeaf(_name, null, this);
      else
        parameterNode = new AbstractParameter.DefaultBranch(_name, null, initialCapacity, this);
    }
    else
      parameterNode = null;
  }

  /**
   * Null when the parameter was constructed with hasParameter false.
   */
  public Parameter.Node getParameterNode()
  { return parameterNode; }

  public Terminal.Node getTerminalNode()
  { return terminalNode; }

  /**
   * Always null for this class.
   */
  public Terminal.Actual getTerminalActual()
  { return null; }

  @Override
  public boolean isOpaque()
  { return false; }

  /**
   * Children are recreated under the copy's matching nodes. The copy must have a Terminal.Branch
   * or Parameter.Branch wherever this one does, otherwise the casts fail. Inherited children are
   * copied last, by the superclass.
   */
  protected void childCopy(AbstractParameter copy, boolean byValue)
  {
    // Copy the terminal children.
    if (getTerminalNode() instanceof Terminal.Branch)
    {
      Terminal.Node node;
      for (Map.Entry<String, Terminal.Node> entry : ((Terminal.Branch)getTerminalNode()))
      {
        node = entry.getValue();
        node.getTerminal().copy(entry.getKey(), (Terminal.Branch)copy.getTerminalNode(),
            node.getTerminal().isOpaque(), node.getTerminal().getLocation(),
            (Indirect.Branch)node.getTerminal().getIndirectNode(), byValue);
      }
    }
    if (getParameterNode() instanceof Parameter.Branch)
    {
      Parameter parameter;
      for (Map.Entry<String, Parameter.Node> entry : ((Parameter.Branch)getParameterNode()))
      {
        parameter = entry.getValue().getParameter();
        parameter.copy(entry.getKey(), (Parameter.Branch)copy.getParameterNode(),
            parameter.getLocation(), (Indirect.Branch)parameter.getIndirectNode(), byValue);
      }
    }

    super.childCopy(copy, byValue);
  }

  /**
   * Parameters cannot be copied under a Static parent.
   */
  public Parameter copy(String _name, Static.Branch _parent, boolean _isAlias,
      boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue)
  { throw new UnsupportedOperationException(); }

  @Override
  public void addDeclarationList(List declList)
  { throw new UnsupportedOperationException(); }

  @Override
  public void addParameterList(List paramList)
  { throw new UnsupportedOperationException(); }

  /**
   * This is the Dynamic.Node view of a parameter, and it holds no children of its own. Its name
   * and parent come from whichever typed node the parameter owns. setParameter must be called
   * before any method that reads parameter.
   */
  static class ProxyLeaf implements Dynamic.Node
  {
    private static final long serialVersionUID = 1L;

    protected AbstractParameter parameter;
    protected Dynamic.Branch realParent;

    /**
     * Create a proxy indicating nothing yet exists for the parent
     * @param _realParent The real Dynamic parent, or null if there is none.
     */
    protected ProxyLeaf(Dynamic.Branch _realParent)
    { realParent = _realParent; }

    /**
     * Once the parameter is known, getName can resolve. The proxy is re-put under its real parent
     * so the entry is keyed by that name.
     */
    public void setParameter(AbstractParameter _parameter)
    {
      parameter = _parameter;

      // see if the name needs to be updated
      if (realParent != null)
        realParent.put(getName(), this);
    }

    public Dynamic getDynamic()
    { return parameter; }

    public Location getLocation()
    { return new DynamicIdentifier(getRoot(), this, null); }

    public Dynamic.Node getRoot()
    {
      if (getParent() == null)
        return this;

      return getParent().getRoot();
    }

    /**
     * The first match wins, in this order: the real parent, then the parent of the parameter,
     * message, port and terminal nodes. Each typed parent is mapped to its owner's dynamic node.
     */
    public Dynamic.Branch getParent()
    {
      if (realParent != null)
        return realParent;

      if (parameter.getParameterNode() != null &&
          parameter.getParameterNode().getParent() != null)
        return (Dynamic.Branch)parameter.getParameterNode().getParent().getParameter().getDynamicNode();

      if (parameter.getMessageNode() != null &&
          parameter.getMessageNode().getParent() != null)
        return (Dynamic.Branch)parameter.getMessageNode().getParent().getMessage().getDynamicNode();

      if (parameter.getPortNode() != null &&
          parameter.getPortNode().getParent() != null)
        return (Dynamic.Branch)parameter.getPortNode().getParent().getPort().getDynamicNode();

      if (parameter.getTerminalNode() != null &&
          parameter.getTerminalNode().getParent() != null)
        return (Dynamic.Branch)parameter.getTerminalNode().getParent().getTerminal().getDynamicNode();

      return null;
    }

    /**
     * The proxy is first taken out of its old real parent. A Parameter parent is then linked
     * through the parameter tree; any other parent, or null, becomes the real parent. Both paths
     * need a non-null parameter node and end by reporting childrenModified.
     */
    public void setParent(Dynamic.Branch _parent)
    {
      if (getParent() == _parent)
        return;

      if (realParent != null)
      {
        final Dynamic.Branch oldParent = realParent;
        // realParent is cleared before the removal, so getParent no longer reports the old
        // parent while remove runs.
        realParent = null;
        oldParent.remove(getName());
      }
      if (_parent != null &&
          _parent.getDynamic() instanceof Parameter)
      {
        parameter.getParameterNode().setParent(
            (Parameter.Branch)((Parameter)_parent.getDynamic()).getParameterNode());
      }
      else
      {
        parameter.getParameterNode().setParent(null);
        realParent = _parent;
        if (realParent != null)
          realParent.put(getName(), this);
      }

      parameter.childrenModified();
    }

    /**
     * The lookup order is parameter, message, terminal, port. If none of the first three exists,
     * the port node must.
     */
    public String getName()
    {
      if (parameter.getParameterNode() != null)
        return parameter.getParameterNode().getName();

      if (parameter.getMessageNode() != null)
        return parameter.getMessageNode().getName();

      if (parameter.getTerminalNode() != null)
        return parameter.getTerminalNode().getName();

      return parameter.getPortNode().getName();
    }

    /**
     * Every node that exists is renamed, which keeps all views of the parameter under the same
     * name.
     */
    public void setName(String _name)
    {
      // set the name on the real node
      if (parameter.getParameterNode() != null)
        parameter.getParameterNode().setName(_name);
      if (parameter.getMessageNode() != null)
        parameter.getMessageNode().setName(_name);
      if (parameter.getPortNode() != null)
        parameter.getPortNode().setName(_name);
      if (parameter.getTerminalNode() != null)
        parameter.getTerminalNode().setName(_name);
    }

    public boolean isInternal()
    { return false; }

    public boolean isLeaf()
    { return true; }

    public boolean isRoot()
    {
      if (getParent() == null)
        return true;
      return false;
    }

    /**
     * Builds the path from the root down to this node, with the root first and this node last.
     */
    public List<Dynamic.Node> getRootList()
    {
      List<Dynamic.Node> retVal;
      if (getParent() != null)
        retVal = getParent().getRootList();
      else
        retVal = new Vector<Dynamic.Node>(10, 10);

      retVal.add(this);
      return retVal;
    }

    /**
     * A node counts as its own ancestor.
     */
    public boolean isAncestor(Dynamic.Node node)
    {
      if (this == node)
        return true;

      if (getParent() == null)
        return false;
      return getParent().isAncestor(node);
    }

    public void lockTree()
    {
      if (parameter.getParameterNode() != null)
        parameter.getParameterNode().lockTree();
    }


    /**
     * Unlike lockTree, this assumes a parameter node exists.
     */
    public boolean isLocked()
    { return parameter.getParameterNode().isLocked(); }

    public void addListener(
      Listener<String, Dynamic.Node, Dynamic.Branch> _listener)
    { throw new UnsupportedOperationException("This might need to be implemented!"); }

    public boolean removeListener(
      Listener<String, Dynamic.Node, Dynamic.Branch> _listener)
    { throw new UnsupportedOperationException("This might need to be implemented!"); }

    /**
     * Walks upward past every parent that is not a unit, platform or map. Returns null if no such
     * ancestor exists.
     */
    public Dynamic.Branch getConcreteParent()
    {
      Dynamic.Branch branch = getParent();

      while (branch != null &&
          !(branch.getDynamic() instanceof Dynamic_Unit) &&
          !(branch.getDynamic() instanceof Dynamic_Platform) &&
          !(branch.getDynamic() instanceof Dynamic_Map))
        branch = branch.getParent();

      return branch;
    }
  }

  /**
   * This is a read-only map view of the parameter branch's children, each mapped to its dynamic
   * node. The mutating map operations throw, except removal through the iterator.
   */
  static class ProxyBranch extends ProxyLeaf implements Dynamic.Branch
  {
    private static final long serialVersionUID = 1L;

    protected ProxyBranch(Dynamic.Branch _realParent)
    { super(_realParent); }

    /**
     * Returns null when the parameter branch has no child with this key.
     */
    public Dynamic.Node get(Object _key)
    {
      Parameter.Node parameterNode = ((Parameter.Branch)parameter.getParameterNode()).get(_key);
      if (parameterNode == null)
        return null;
      return parameterNode.getParameter().getDynamicNode();
    }

    public Integer getIndex(String _key)
    { return ((Parameter.Branch)parameter.getParameterNode()).getIndex(_key); }

    public Dynamic.Node put(String _key, Dynamic.Node _value)
    { throw new UnsupportedOperationException("Method not implemented"); }

    public Dynamic.Node remove(Object _key)
    { throw new UnsupportedOperationException("Method not implemented"); }

    public void clear()
    { throw new UnsupportedOperationException("Method not implemented"); }

    public int size()
    { return ((Parameter.Branch)parameter.getParameterNode()).size(); }

    public boolean isEmpty()
    { return ((Parameter.Branch)parameter.getParameterNode()).isEmpty(); }

    public Map.Entry<String, Dynamic.Node> get(int index)
    { return adaptEntry(((Parameter.Branch)parameter.getParameterNode()).get(index)); }

    public Map.Entry<String, Dynamic.Node> firstElement()
    { return adaptEntry(((Parameter.Branch)parameter.getParameterNode()).firstElement()); }

    public Map.Entry<String, Dynamic.Node> lastElement()
    { return adaptEntry(((Parameter.Branch)parameter.getParameterNode()).lastElement()); }

    public boolean containsKey(Object _key)
    { return ((Parameter.Branch)parameter.getParameterNode()).containsKey(_key); }

    public boolean containsValue(Object _value)
    { throw new UnsupportedOperationException("Method not implemented"); }

    public void putAll(Map<? extends String, ? extends Dynamic.Node> _map)
    { throw new UnsupportedOperationException("Method not implemented"); }

    public Set<String> keySet()
    { throw new UnsupportedOperationException("Method not implemented"); }

    public Collection<Dynamic.Node> values()
    { throw new UnsupportedOperationException("Method not implemented"); }

    public Set<Map.Entry<String, Dynamic.Node>> entrySet()
    { return new SetAdapter((Parameter.Branch)parameter.getParameterNode()); }

    public Iterator<Map.Entry<String, Dynamic.Node>> iterator()
    { return new IteratorAdapter(((Parameter.Branch)parameter.getParameterNode()).iterator()); }

    /**
     * A new entry is built on every call, and a null entry stays null. Setting a value on the
     * result does not reach the parameter branch.
     */
    private static Map.Entry<String, Dynamic.Node> adaptEntry(Map.Entry<String, Parameter.Node> entry)
    {
      if (entry == null)
        return null;
      return new OrderedHashMap.Entry<String, Dynamic.Node>(
          entry.getKey(), entry.getValue().getParameter().getDynamicNode(), null);
    }

    /**
     * This is a live view: its size and contents always follow the parameter branch.
     */
    private static class SetAdapter extends AbstractSet<Map.Entry<String, Dynamic.Node>>
    {
      private final Parameter.Branch parameterBranch;

      public SetAdapter(Parameter.Branch _parameterBranch)
      { parameterBranch = _parameterBranch; }

      @Override
      public Iterator<Map.Entry<String, Dynamic.Node>> iterator()
      { return new AbstractParameter.ProxyBranch.IteratorAdapter(parameterBranch.iterator()); }

      @Override
      public int size()
      { return parameterBranch.size(); }
    }

    private static class IteratorAdapter implements Iterator<Map.Entry<String, Dynamic.Node>>
    {
      private final Iterator<Map.Entry<String, Parameter.Node>> parameterIterator;

      public IteratorAdapter(Iterator<Map.Entry<String, Parameter.Node>> _parameterIterator)
      { parameterIterator = _parameterIterator; }

      public Map.Entry<String, Dynamic.Node> next()
      { return adaptEntry(parameterIterator.next()); }

      public boolean hasNext()
      { return parameterIterator.hasNext(); }

      /**
       * Removal goes to the underlying parameter branch, which also shrinks this view.
       */
      public void remove()
      { parameterIterator.remove(); }
    }
  }

  static class DefaultLeaf extends AbstractLeaf<String, Parameter.Node, Parameter.Branch>
      implements Parameter.Node
  {
    private static final long serialVersionUID = 1L;

    private final Parameter parameter;

    protected DefaultLeaf(String _name, Parameter.Branch _parent, Parameter _parameter)
    { 
      super(_name, _parent, Parameter.Node.class);
      parameter = _parameter;
    }

    public Parameter getParameter()
    { return parameter; }

    /**
     * The location is expressed as the root parameter's dynamic node plus this parameter's dynamic
     * node.
     */
    public Location getLocation()
    { return new DynamicIdentifier(getRoot().getParameter().getDynamicNode(), parameter.getDynamicNode(), null); }
  }

  static class DefaultBranch extends AbstractBranch<String, Parameter.Node, Parameter.Branch>
      implements Parameter.Branch
  {
    private static final long serialVersionUID = 1L;

    private final AbstractParameter parameter;

    protected DefaultBranch(String _name, Parameter.Branch _parent, Integer initialCapacity, AbstractParameter _parameter)
    { 
      super(_name, _parent, initialCapacity, Parameter.Node.class, Parameter.Branch.class);
      parameter = _parameter;
    }

    public Parameter getParameter()
    { return parameter; }

    /**
     * The location is built the same way as for DefaultLeaf, from the root parameter's dynamic
     * node and this one's.
     */
    public Location getLocation()
    { return new DynamicIdentifier(getRoot().getParameter().getDynamicNode(), parameter.getDynamicNode(), null); }

    /**
     * Structural and non-structural changes alike are reported to the owning parameter.
     */
    @Override
    protected void modified(boolean structural)
    { parameter.childrenModified(); }
  }
}

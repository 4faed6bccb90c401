/*
 * Extends the static base with an optional second node for the dynamic tree, either a leaf or a
 * branch, that links back to this object. The constructors choose the node kind from
 * initialCapacity: null gives a leaf, and any other value gives a branch with that capacity.
 * childCopy walks a branch's children and asks each child's owner to copy itself under the copy's
 * dynamic branch, which is how subclasses duplicate whole subtrees.
 */
package syritec.fleet;

import java.util.Map;

import syritec.error.Location;
import syritec.tree.AbstractBranch;
import syritec.tree.AbstractLeaf;

abstract class AbstractDynamic extends AbstractStatic implements Dynamic {
	private final Dynamic.Node dynamicNode;
	protected static class DefaultLeaf extends AbstractLeaf<String, Dynamic.Node, Dynamic.Branch> implements Dynamic.Node {
		private static final long serialVersionUID = 1L;

		private final Dynamic dynamic;
		protected DefaultLeaf(String _name, Dynamic.Branch _parent, Dynamic _dynamic){
			super(_name, _parent, Dynamic.Node.class);
			dynamic = _dynamic;
		}

		@Override
		public Dynamic getDynamic() {
			return dynamic;
		}
	}
	protected static class DefaultBranch extends AbstractBranch<String, Dynamic.Node, Dynamic.Branch> implements Dynamic.Branch {
		private static final long serialVersionUID = 1L;

		private final AbstractDynamic dynamic;
		protected DefaultBranch(String _name, Dynamic.Branch _parent, Integer initialCapacity, AbstractDynamic _dynamic){
			super(_name, _parent, initialCapacity, Dynamic.Node.class, Dynamic.Branch.class);
			dynamic = _dynamic;
		}

		@Override
		public Dynamic getDynamic() {
			return dynamic;
		}
	}

	/**
	 * Neither a dynamic node nor a static node is created, so only the stored location identifies
	 * the object.
	 */
	AbstractDynamic(Location _location) {
		super(_location);
		dynamicNode = null;
	}

	AbstractDynamic(String _name, Dynamic.Branch _parent, Integer initialCapacity, Location _location) {
		super(_location);
		if(initialCapacity == null) dynamicNode = new DefaultLeaf(_name, _parent, this);
		else dynamicNode = new DefaultBranch(_name, _parent, initialCapacity, this);
	}

	/**
	 * Static-tree constructor: the static node is always a leaf under the static parent, and the
	 * dynamic node, if requested, is created with no parent.
	 */
	AbstractDynamic(String _name, Static.Branch _parent, Integer initialCapacity, Location _location, boolean hasDynamic) {
		super(_name, _parent, null, _location);
		if(hasDynamic){
			if(initialCapacity == null) dynamicNode = new DefaultLeaf(_name, null, this);
			else dynamicNode = new DefaultBranch(_name, null, initialCapacity, this);
		} else {
			dynamicNode = null;
		}
	}

	/**
	 * The static node's location, or without a static node the location stored in the object.
	 */
	public String toString(){
		return (getStaticNode() == null ? getLocation() : getStaticNode().getLocation()).toString();
	}

	@Override
	public Dynamic.Node getDynamicNode() {
		return dynamicNode;
	}

	protected void childCopy(AbstractDynamic copy) {
		if(getDynamicNode() instanceof DefaultBranch){
			// Precondition: the copy's dynamic node must already be a branch, because it is cast
			// to one and each child's copy attaches itself there.
			for(Map.Entry<String, Dynamic.Node> child : (Dynamic.Branch)getDynamicNode()) child.getValue().getDynamic().copy(child.getKey(), (Dynamic.Branch)copy.getDynamicNode());
		}
	}
}

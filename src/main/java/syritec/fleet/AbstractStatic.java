/*
 * Base for objects placed in a static tree of named nodes; it stores the object's location and,
 * when the object is named, a leaf or branch node that links back to it. The nodes report
 * locations built from their names, not from the stored location.
 */
package syritec.fleet;

import syritec.error.Location;
import syritec.error.StringLocation;
import syritec.tree.AbstractBranch;
import syritec.tree.AbstractLeaf;

abstract class AbstractStatic implements Static {
	static class DefaultLeaf extends AbstractLeaf<String, Node, Branch> implements Node {
		private static final long serialVersionUID = 1L;

		private final Static xstatic;
		protected DefaultLeaf(String _name, Branch _parent, Static _static){
			super(_name, _parent, Node.class);
			xstatic = _static;
		}

		@Override
		public Static getStatic() {
			return xstatic;
		}

		@Override
		public Location getLocation() {
			return new StringLocation(getName());
		}

		public void setName(String _name){
			super.setName(_name);
			// Renaming the static leaf also renames the owner's dynamic node, which keeps the
			// names in both trees equal; branches do not do this.
			if(xstatic instanceof Dynamic && ((Dynamic)xstatic).getDynamicNode() != null) ((Dynamic)xstatic).getDynamicNode().setName(_name);
		}
	}
	static class DefaultBranch extends AbstractBranch<String, Node, Branch> implements Branch {
		private static final long serialVersionUID = 1L;

		private final AbstractStatic xstatic;
		protected DefaultBranch(String _name, Branch _parent, Integer initialCapacity, AbstractStatic _static){
			super(_name, _parent, initialCapacity, Node.class, Branch.class);
			xstatic = _static;
		}
		@Override
		public Static getStatic() {
			return xstatic;
		}
		@Override
		public Location getLocation() {
			return new StringLocation(getName());
		}
		/**
		 * No-op, so changes to this branch's children trigger nothing further here.
		 */
		protected void modified(boolean structural){}
	}

	private final Node staticNode;
	private final Location location;

	AbstractStatic(Location _location) {
		staticNode = null;
		location = _location;
	}

	AbstractStatic(String _name, Branch _parent, Integer initialCapacity, Location _location) {
		// A non-null capacity gives a branch and null gives a leaf, created under the given
		// parent.
		if(initialCapacity != null) staticNode = new DefaultBranch(_name, _parent, initialCapacity, this);
		else staticNode = new DefaultLeaf(_name, _parent, this);
		location = _location;
	}

	@Override
	public Node getStaticNode() {
		return staticNode;
	}

	@Override
	public Location getLocation() {
		return location;
	}
}

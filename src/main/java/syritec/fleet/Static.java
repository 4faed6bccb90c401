/*
 * Declares the static tree: nodes keyed by String that carry a location and lead back to the
 * declared thing, and branches that hold named children.
 */
package syritec.fleet;

import syritec.error.Locatable;

/**
 * Something declared in a FLEET program, with a node in the static tree: a namespace and its
 * items.
 */
public interface Static extends Locatable {
	public Node getStaticNode();

	public interface Node extends syritec.tree.Node<String, Node, Branch>, Locatable {
		public Static getStatic();
	}

	public interface Branch extends Node, syritec.tree.Branch<String, Node, Branch> { }
}

/*
 * Contract for objects that sit in a dynamic tree of string-named nodes and can copy themselves
 * under a dynamic branch.
 */
package syritec.fleet;

public interface Dynamic extends Static {
	public Dynamic copy(String _name, Dynamic.Branch _parent);
	public Node getDynamicNode();

	public interface Node extends syritec.tree.Node<String, Node, Branch> {
		public Dynamic getDynamic();
	}

	public interface Branch extends Node, syritec.tree.Branch<String, Node, Branch> { }
}

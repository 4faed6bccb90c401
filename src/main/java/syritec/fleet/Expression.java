/*
 * Contract for dynamic objects that also sit in an expression tree and can be copied under either
 * an expression branch or a dynamic branch.
 */
package syritec.fleet;

public interface Expression extends Dynamic {
	public Expression copy(String _name, Expression.Branch _parent);
	public Expression copy(String _name, Dynamic.Branch _parent);
	public Node getExpressionNode();

	public interface Node extends syritec.tree.Node<String, Node, Branch> {
		public Expression getExpression();
	}

	public interface Branch extends Node, syritec.tree.Branch<String, Node, Branch> { }
}

/*
 * Adds a third optional node, for the expression tree, on top of the static and dynamic nodes from
 * the base classes, with leaf and branch types that point back to the owning expression. Each
 * constructor chooses which trees the object joins, and gives the expression node a null parent
 * when the object belongs to another tree. childCopy copies expression children under the copy's
 * expression branch first, then hands over to the dynamic copy.
 */
package syritec.fleet;

import java.util.Map;

import syritec.error.Location;
import syritec.tree.AbstractBranch;
import syritec.tree.AbstractLeaf;

abstract class AbstractExpression extends AbstractDynamic implements Expression {
	private final Expression.Node expressionNode;
	protected static class DefaultLeaf extends AbstractLeaf<String, Expression.Node, Expression.Branch> implements Expression.Node {
		private static final long serialVersionUID = 1L;

		private final Expression expression;
		protected DefaultLeaf(String _name, Expression.Branch _parent, Expression _expression){
			super(_name, _parent, Expression.Node.class);
			expression = _expression;
		}

		@Override
		public Expression getExpression() {
			return expression;
		}
	}
	protected static class DefaultBranch extends AbstractBranch<String, Expression.Node, Expression.Branch> implements Expression.Branch {
		private static final long serialVersionUID = 1L;

		private final AbstractExpression expression;
		protected DefaultBranch(String _name, Expression.Branch _parent, Integer initialCapacity, AbstractExpression _expression){
			super(_name, _parent, initialCapacity, Expression.Node.class, Expression.Branch.class);
			expression = _expression;
		}

		@Override
		public Expression getExpression() {
			return expression;
		}
	}

	/**
	 * Expression-tree member: the bases receive only the location, so there is no static or
	 * dynamic node; a null capacity gives a leaf, otherwise a branch.
	 */
	public AbstractExpression(String _name, Expression.Branch _parent, Integer initialCapacity, Location _location) {
		super(_location);
		if(initialCapacity == null) expressionNode = new DefaultLeaf(_name, _parent, this);
		else expressionNode = new DefaultBranch(_name, _parent, initialCapacity, this);
	}

	public AbstractExpression(String _name, Dynamic.Branch _parent, Integer initialCapacity, Location _location, boolean hasExpression) {
		// Dynamic-tree member: the null capacity makes the dynamic node a leaf under the dynamic
		// parent.
		super(_name, _parent, null, _location);
		if(hasExpression){
			if(initialCapacity == null) expressionNode = new DefaultLeaf(_name, null, this);
			else expressionNode = new DefaultBranch(_name, null, initialCapacity, this);
		} else {
			expressionNode = null;
		}
	}

	public AbstractExpression(String _name, Static.Branch _parent, Integer initialCapacity, Location _location, boolean hasExpression) {
		// Static-tree member: passing false leaves the dynamic node null, so only the static leaf
		// and, if requested, a parentless expression node exist.
		super(_name, _parent, null, _location, false);
		if(hasExpression){
			if(initialCapacity == null) expressionNode = new DefaultLeaf(_name, null, this);
			else expressionNode = new DefaultBranch(_name, null, initialCapacity, this);
		} else {
			expressionNode = null;
		}
	}

	@Override
	public Expression.Node getExpressionNode() {
		return expressionNode;
	}

	protected void childCopy(AbstractExpression copy) {
		if(getExpressionNode() instanceof DefaultBranch) for(Map.Entry<String, Expression.Node> child : (Expression.Branch)getExpressionNode()) {
			child.getValue().getExpression().copy(child.getKey(), (Expression.Branch)copy.getExpressionNode());
		}
		super.childCopy(copy);
	}
}

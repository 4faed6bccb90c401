/*
 * Represents one move inside a code bag as an expression whose parts live as named children, so
 * the getters look them up by name instead of reading fields. The constructor copies each given
 * part under its child name. copy builds a Move with no parts and then copies the existing
 * children across.
 */
package syritec.fleet;

import java.util.List;
import java.util.Vector;

import syritec.error.Location;

/**
 * A move of a code bag: an optional count, a source and the destinations, held as the children
 * "!count", "!source" and "!destination[0]".. of its expression node.
 */
public class Move extends AbstractExpression {
	public Move(String _name, Dynamic.Branch _parent, Location _location, Expression _count, Expression _source, Expression ... _destinations){
		// The capacity reserves one slot each for the count and the source, plus one per
		// destination. The node starts without a parent so that a generated name can be set first.
		super(_name, (Dynamic.Branch)null, 2 + _destinations.length, _location, true);
		if(_name == null){
			// Named as Expression_CodeBagReference names itself.
			int code = (_parent != null ? _parent.size() : 0) ^ this.hashCode();
			// The generated name combines the parent's current child count with this object's hash
			// code and ends in a random hex number, so it differs from run to run.
			getDynamicNode().setName(new StringBuilder("UNNAMED_").append(code).append("_").append(Integer.toHexString((int)(Math.random() * Integer.MAX_VALUE))).toString());
		}
		// The parent is attached only after the name is final.
		if(_parent != null) getDynamicNode().setParent(_parent);
		// Null parts are skipped; copy passes none and copies the children instead.
		if(_count != null) _count.copy("!count", (Expression.Branch)getExpressionNode());
		if(_source != null) _source.copy("!source", (Expression.Branch)getExpressionNode());
		for(int i = 0; i < _destinations.length; i++) _destinations[i].copy("!destination[" + i + "]", (Expression.Branch)getExpressionNode());
	}

	/**
	 * @return An Expression_ConstantToken for "[]", an Expression_ConstantInt for "[n]", or null.
	 */
	public Expression getCount(){
		return getPart("!count");
	}

	public Expression getSource(){
		return getPart("!source");
	}

	public List<Expression> getDestinations(){
		List<Expression> retVal = new Vector<Expression>();
		// Reads "!destination[0]", "!destination[1]" and so on until the first missing index,
		// using the list size as the next index; a gap in the numbering ends the list there.
		for(Expression part; (part = getPart("!destination[" + retVal.size() + "]")) != null;) retVal.add(part);
		return retVal;
	}

	private Expression getPart(String name){
		Expression.Node node = ((Expression.Branch)getExpressionNode()).get(name);
		return node == null ? null : node.getExpression();
	}

	@Override
	public Expression copy(String _name, Expression.Branch _parent) {
		throw new UnsupportedOperationException("A move must be a member of a code bag!");
	}

	@Override
	public Expression copy(String _name, Dynamic.Branch _parent) {
		Move retVal = new Move(_name, _parent, getLocation(), null, null);
		childCopy(retVal);
		return retVal;
	}
}

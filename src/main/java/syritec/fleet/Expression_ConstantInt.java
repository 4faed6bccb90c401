/*
 * An expression node that holds an int literal and can be copied under a new name and parent.
 */
package syritec.fleet;

import syritec.error.Location;

/**
 * Immutable: copy builds a new node with the same location and value.
 */
public class Expression_ConstantInt extends AbstractExpression {
	private final int value;

	public Expression_ConstantInt(Location _location, int _value){
		// Builds a node with no name and no parent.
		this(null, null, _location, _value);
	}

	public Expression_ConstantInt(String _name, Expression.Branch _parent, Location _location, int _value){
		super(_name, _parent, null, _location);
		value = _value;
	}

	public int getValue(){
		return value;
	}

	@Override
	public Expression copy(String _name, Expression.Branch _parent){
		return new Expression_ConstantInt(_name, _parent, getLocation(), value);
	}

	@Override
	public Expression copy(String _name, Dynamic.Branch _parent) {
		// Only expression parents are allowed; placing this node under a code-bag branch always
		// throws.
		throw new UnsupportedOperationException("An expression cannot be a member of a code bag!");
	}
}

/*
 * An expression node that holds a boolean literal and can be copied under a new name and parent.
 */
package syritec.fleet;

import syritec.error.Location;

/**
 * Immutable: copy builds a new node with the same location and value.
 */
public class Expression_ConstantBoolean extends AbstractExpression {
	private final boolean value;

	public Expression_ConstantBoolean(Location _location, boolean _value){
		// Builds a node with no name and no parent.
		this(null, null, _location, _value);
	}

	public Expression_ConstantBoolean(String _name, Expression.Branch _parent, Location _location, boolean _value){
		super(_name, _parent, null, _location);
		value = _value;
	}

	public boolean getValue(){
		return value;
	}

	@Override
	public Expression copy(String _name, Expression.Branch _parent){
		return new Expression_ConstantBoolean(_name, _parent, getLocation(), value);
	}

	@Override
	public Expression copy(String _name, Dynamic.Branch _parent) {
		// Only expression parents are allowed; placing this node under a code-bag branch always
		// throws.
		throw new UnsupportedOperationException("An expression cannot be a member of a code bag!");
	}
}

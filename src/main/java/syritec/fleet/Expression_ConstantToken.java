/*
 * An expression node with no value, copied with only its location under a new name and parent.
 */
package syritec.fleet;

import syritec.error.Location;

/**
 * The token literal "(token)", or the count "[]" of a standing move; it carries no value.
 */
public class Expression_ConstantToken extends AbstractExpression {
	public Expression_ConstantToken(Location _location){
		// Builds a node with no name and no parent.
		this(null, null, _location);
	}

	public Expression_ConstantToken(String _name, Expression.Branch _parent, Location _location){
		super(_name, _parent, null, _location);
	}

	@Override
	public Expression copy(String _name, Expression.Branch _parent){
		return new Expression_ConstantToken(_name, _parent, getLocation());
	}

	@Override
	public Expression copy(String _name, Dynamic.Branch _parent) {
		// Only expression parents are allowed; placing this node under a code-bag branch always
		// throws.
		throw new UnsupportedOperationException("An expression cannot be a member of a code bag!");
	}
}

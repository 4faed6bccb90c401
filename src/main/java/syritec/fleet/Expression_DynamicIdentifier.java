/*
 * An expression node that refers to a dynamic identifier and can be copied under a new name and
 * parent.
 */
package syritec.fleet;

import syritec.error.Location;
import syritec.rdl.DynamicIdentifier;

public class Expression_DynamicIdentifier extends AbstractExpression {
	/**
	 * copy passes this same identifier object to the new node rather than building another.
	 */
	private final DynamicIdentifier value;

	public Expression_DynamicIdentifier(Location _location, DynamicIdentifier _value){
		// Builds a node with no name and no parent.
		this(null, null, _location, _value);
	}

	public Expression_DynamicIdentifier(String _name, Expression.Branch _parent, Location _location, DynamicIdentifier _value){
		super(_name, _parent, null, _location);
		value = _value;
	}

	public DynamicIdentifier getDynamicIdentifier(){
		return value;
	}

	@Override
	public Expression copy(String _name, Expression.Branch _parent){
		return new Expression_DynamicIdentifier(_name, _parent, getLocation(), value);
	}

	@Override
	public Expression copy(String _name, Dynamic.Branch _parent) {
		// Only expression parents are allowed; placing this node under a code-bag branch always
		// throws.
		throw new UnsupportedOperationException("An expression cannot be a member of a code bag!");
	}
}

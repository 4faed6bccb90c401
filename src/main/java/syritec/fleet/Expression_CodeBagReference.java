/*
 * An expression leaf holding the target string of a code-bag reference; it can be copied only
 * under an expression branch, where the copy keeps the target and the location.
 */
package syritec.fleet;

import syritec.error.Location;

public class Expression_CodeBagReference extends AbstractExpression {
	private final String value;

	public Expression_CodeBagReference(Location _location, String _value){
		super(null, null, null, _location);
		// Gives unnamed references a generated name, UNNAMED_ plus the hash code and a random hex
		// number, so that sibling names are unlikely to clash.
		getExpressionNode().setName(new StringBuilder("UNNAMED_").append(this.hashCode()).append("_").append(Integer.toHexString((int)(Math.random() * Integer.MAX_VALUE))).toString());
		value = _value;
	}

	public Expression_CodeBagReference(String _name, Expression.Branch _parent, Location _location, String _value){
		super(_name, null, null, _location);
		if(_name == null){
			// Mixing in the parent's child count varies the generated name between siblings; the
			// parent is set only afterwards, so the node joins it under its final name.
			int code = (_parent != null ? _parent.size() : 0) ^ this.hashCode();
			getExpressionNode().setName(new StringBuilder("UNNAMED_").append(code).append("_").append(Integer.toHexString((int)(Math.random() * Integer.MAX_VALUE))).toString());
		}
		if(_parent != null) getExpressionNode().setParent(_parent);
		value = _value;
	}

	public String getTarget(){
		return value;
	}

	@Override
	public Expression copy(String _name, Expression.Branch _parent){
		Expression_CodeBagReference retVal = new Expression_CodeBagReference(_name, _parent, getLocation(), value);
		childCopy(retVal);
		return retVal;
	}

	@Override
	public Expression copy(String _name, Dynamic.Branch _parent) {
		throw new UnsupportedOperationException("An expression cannot be a member of a code bag!");
	}
}

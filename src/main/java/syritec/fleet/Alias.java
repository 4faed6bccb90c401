/*
 * Binds a dynamic identifier to a constant address as a static-tree member named after the
 * identifier's dotted form. Both values are copied into a two-slot expression branch under fixed
 * keys, the getters read them back by those keys, and copying is refused.
 */
package syritec.fleet;

import syritec.error.Location;

public class Alias extends AbstractExpression {
	public Alias(Static.Branch _parent, Location _location, Expression_DynamicIdentifier dynamicIdentifier, Expression_ConstantInt address){
		// The name is the identifier joined with '.'; capacity 2 holds the two children.
		super(dynamicIdentifier.getDynamicIdentifier().simpleString(".", false), _parent, 2, _location, true);
		dynamicIdentifier.copy("!DynamicIdentifier", (Expression.Branch)getExpressionNode());
		address.copy("!address", (Expression.Branch)getExpressionNode());
	}

	@Override
	public Expression copy(String _name, Expression.Branch _parent) {
		throw new UnsupportedOperationException("An alias must be at the file level!");
	}

	@Override
	public Expression copy(String _name, Dynamic.Branch _parent) {
		throw new UnsupportedOperationException("An alias must be at the file level!");
	}

	public Expression_DynamicIdentifier getDynamicIdentifier() {
		return (Expression_DynamicIdentifier)((Expression.Branch)getExpressionNode()).get("!DynamicIdentifier").getExpression();
	}
	public Expression_ConstantInt getAddress(){
		return (Expression_ConstantInt)((Expression.Branch)getExpressionNode()).get("!address").getExpression();
	}
}

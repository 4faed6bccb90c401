/*
 * Holds up to six optional integer-constant parameters as named children of one expression branch,
 * placed in the static tree under the fixed name !descriptor. Absent parameters are not stored.
 * Each getter looks up its child by key through one helper, which returns null for a missing key
 * or for a child that is not an integer constant. Copying is refused.
 */
package syritec.fleet;

import syritec.error.Location;

public class Descriptor extends AbstractExpression {
	public Descriptor(Static.Branch _parent, Location _location, Expression_ConstantInt AWidth, Expression_ConstantInt CWidth, Expression_ConstantInt DestCount, Expression_ConstantInt IWidth, Expression_ConstantInt MemAWidth, Expression_ConstantInt CBOffWidth){
		// Capacity 6 matches the six possible parameters; the node is a branch even when every
		// parameter is null.
		super("!descriptor", _parent, 6, _location, true);
		// Null arguments are skipped, so the matching getter later returns null.
		if(AWidth != null) AWidth.copy("!AWidth", (Expression.Branch)getExpressionNode());
		if(CWidth != null) CWidth.copy("!CWidth", (Expression.Branch)getExpressionNode());
		if(DestCount != null) DestCount.copy("!DestCount", (Expression.Branch)getExpressionNode());
		if(IWidth != null) IWidth.copy("!IWidth", (Expression.Branch)getExpressionNode());
		if(MemAWidth != null) MemAWidth.copy("!MemAWidth", (Expression.Branch)getExpressionNode());
		if(CBOffWidth != null) CBOffWidth.copy("!CBOffWidth", (Expression.Branch)getExpressionNode());
	}

	@Override
	public Expression copy(String _name, Expression.Branch _parent) {
		throw new UnsupportedOperationException("A descriptor must be at the file level!");
	}

	@Override
	public Expression copy(String _name, Dynamic.Branch _parent) {
		throw new UnsupportedOperationException("A descriptor must be at the file level!");
	}

	public Expression_ConstantInt getAWidth(){
		return getParameter("!AWidth");
	}
	public Expression_ConstantInt getCWidth(){
		return getParameter("!CWidth");
	}
	public Expression_ConstantInt getDestCount(){
		return getParameter("!DestCount");
	}
	public Expression_ConstantInt getIWidth(){
		return getParameter("!IWidth");
	}
	public Expression_ConstantInt getMemAWidth(){
		return getParameter("!MemAWidth");
	}
	public Expression_ConstantInt getCBOffWidth(){
		return getParameter("!CBOffWidth");
	}

	private Expression_ConstantInt getParameter(String name){
		Expression.Node node = ((Expression.Branch)getExpressionNode()).get(name);
		if(node == null) return null;
		if(node.getExpression() instanceof Expression_ConstantInt) return (Expression_ConstantInt)node.getExpression();
		return null;
	}
}

/*
 * A named group of moves stored as children of its dynamic branch and flagged as initial or not;
 * it lives in the static tree and refuses to be copied into another dynamic tree.
 */
package syritec.fleet;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import syritec.error.Location;

public class CodeBag extends AbstractDynamic {
	private final boolean initial;

	public CodeBag(String _name, Static.Branch _parent, Location _location, boolean _initial, Move ... moves) {
		// The capacity is never null, so the dynamic node is always a branch; each move then
		// copies itself into it with a null name.
		super(_name, _parent, moves == null ? -1 : moves.length, _location, true);
		initial = _initial;
		if(moves != null) for(Move move : moves){
			move.copy(null, (Dynamic.Branch)getDynamicNode());
		}
	}

	@Override
	public Dynamic copy(String _name, Dynamic.Branch _parent) {
		throw new UnsupportedOperationException("A code bag cannot be the child of another code bag!");
	}

	public boolean isInitial(){
		return initial;
	}

	/**
	 * @return The moves in source order.
	 */
	public List<Move> getMoves(){
		List<Move> retVal = new Vector<Move>();
		for(Map.Entry<String, Dynamic.Node> move : (Dynamic.Branch)getDynamicNode()) retVal.add((Move)move.getValue().getDynamic());
		return retVal;
	}
}

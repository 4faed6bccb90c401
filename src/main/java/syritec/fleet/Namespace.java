/*
 * Collects the named items of one FLEET file in a static branch, attaching each under its static
 * name and refusing duplicates. A second namespace can be folded in, item by item.
 */
package syritec.fleet;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import syritec.error.DefaultMessage;
import syritec.error.Handler;
import syritec.error.Location;
import syritec.error.UnresolvedMessageClass;

/**
 * The items of a FLEET file (descriptor, aliases, code bags), each under its own name in source
 * order.
 */
public class Namespace extends AbstractStatic {
	public Namespace(String _name, Static.Branch _parent, Integer initialCapacity, Location _location) {
		super(_name, _parent, initialCapacity, _location);
	}

	/**
	 * Attaches the item under its name. A name already present is logged and the first item kept.
	 */
	public void addDynamic(Dynamic dynamic, Handler handler){
		Static.Node first = ((Static.Branch)getStaticNode()).get(dynamic.getStaticNode().getName());
		// On a duplicate, the new item is never attached; the message carries the name and the
		// location of the item already present.
		if(first != null) handler.log(new DefaultMessage(dynamic.getLocation(), new UnresolvedMessageClass("DuplicateName"), dynamic.getStaticNode().getName(), first.getStatic().getLocation()));
		else dynamic.getStaticNode().setParent((Static.Branch)getStaticNode());
	}

	/**
	 * Moves the other namespace's items in, as addDynamic does.
	 */
	public void merge(Namespace other, Handler handler){
		// Iterates a list built before any item is reattached, so this loop never walks the other
		// namespace's branch while it is being changed.
		for(Dynamic dynamic : other.getItems()) addDynamic(dynamic, handler);
	}

	public List<Dynamic> getItems(){
		List<Dynamic> retVal = new Vector<Dynamic>();
		// Every static child must be a Dynamic, or the cast fails.
		for(Map.Entry<String, Static.Node> item : (Static.Branch)getStaticNode()) retVal.add((Dynamic)item.getValue().getStatic());
		return retVal;
	}
}

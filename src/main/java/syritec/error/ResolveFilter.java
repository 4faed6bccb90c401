/*
 * Replaces unresolved message classes with concrete ones read from an XML registry. The
 * constructor parses the registry, checked against a bundled schema, with a depth-first visitor
 * that fills a map from message id to message class, and then adds a fallback entry under the null
 * key. Filtering copies each message, filtering any Message arguments recursively first. It swaps
 * an UnresolvedMessageClass for the registered class, or for the fallback, and copies other
 * messages with their class unchanged.
 */
package syritec.error;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import syritec.io.Resource;
import syritec.io.jar.ClassResource;
import syritec.tree.DFS;
import syritec.xml.Attribute;
import syritec.xml.CData;
import syritec.xml.Element;
import syritec.xml.Input;
import syritec.xml.Node;

public class ResolveFilter implements Filter {
	/**
	 * Acts only after an element's children are visited and writes into the outer resolveMap, so
	 * it must run after that map has been created.
	 */
	private class Loader implements DFS.Visitor<String, Node, Element, Attribute> {
		public Loader(Resource messageClassRegistry){
			// Building the input and traversing it in the constructor means that creating a Loader
			// is what fills the map; the schema is loaded from this class's package.
			Input input = new Input(messageClassRegistry, new ClassResource("MessageRegistry.xsd", new syritec.io.jar.Package(ResolveFilter.class.getPackage())));
			input.Traverse(this);
		}

		@Override
		public DFS.NextAction PreVisit(Element branch, Node firstChild) {
			return DFS.NextAction.Continue;
		}

		@Override
		public DFS.NextAction InterVisit(Node prevChild, Element branch, Node nextChild) {
			return DFS.NextAction.Continue;
		}

		@Override
		public DFS.NextAction Visit(Attribute leaf) {
			return DFS.NextAction.Continue;
		}

		@Override
		public DFS.NextAction PostVisit(Element branch, Node lastChild) {
			// Only 'message' elements define entries; the text child, keyed by null, gives the
			// message text, and the severity attribute must name a Severity constant or valueOf
			// throws.
			if(!branch.getType().equals("message")) return DFS.NextAction.Continue;
			MessageClass mcl = null;
			if(branch.get("class") != null){
				Class<?> mclClass = null;
				try {
					// A class attribute names a MessageClass subtype built through its (String,
					// Severity) constructor; a missing class, a wrong type or a failed
					// construction leaves mcl null, and the element is skipped.
					mclClass = Class.forName(((Attribute)branch.get("class")).getValue());
				} catch (ClassNotFoundException e) {
					mclClass = null;
				}
				if(mclClass != null && !MessageClass.class.isAssignableFrom(mclClass)){
					mclClass = null;
				}
				if(mclClass != null){
					try {
						Constructor<?> ctor = mclClass.getConstructor(new Class[] {String.class, MessageClass.Severity.class});
						mcl = (MessageClass)ctor.newInstance(((CData)branch.get(null)).getValue(), MessageClass.Severity.valueOf(((Attribute)branch.get("severity")).getValue()));
					} catch (Exception e) {
						mcl = null;
					}
				}
			} else {
				mcl = new LiteralMessageClass(((CData)branch.get(null)).getValue(), MessageClass.Severity.valueOf(((Attribute)branch.get("severity")).getValue()));
			}
			// The key is the text inside the first brackets of the element name: a name like
			// message[E12] splits into message and E12, and the entry is stored under E12.
			if(mcl != null) resolveMap.put(branch.getName().split("[\\[\\]]")[1], mcl);
			return DFS.NextAction.Continue;
		}

		@Override
		public void Start(Node root) {}

		@Override
		public void Finish(Node root, DFS.NextAction lastAction) {}
	}

	private Map<String, MessageClass> resolveMap = null;

	public ResolveFilter(Resource loc){
		resolveMap = new HashMap<String, MessageClass>();
		new Loader(loc);
		// Fallback under the null key, used for any id the registry lacks.
		if(resolveMap.get(null) == null) resolveMap.put(null, new LiteralMessageClass("Default message class!  Please report this to the application developement team.", MessageClass.Severity.Fatal));
	}

	@Override
	public Collection<? extends Message> filter(Message message) {
		// A nested Message argument is filtered recursively: a single result replaces the
		// argument, several results are stored as the whole collection, and an empty result leaves
		// the slot null.
		Object arguments[] = new Object[message.getArguments().length];
		for(int i = 0; i < message.getArguments().length; i++){
			if(message.getArguments()[i] instanceof Message){
				Collection<? extends Message> argRep = filter((Message) message.getArguments()[i]);
				if(argRep.size() > 1) arguments[i] = argRep;
				else if(argRep.size() == 1) arguments[i] = argRep.iterator().next();
			} else {
				arguments[i] = message.getArguments()[i];
			}
		}
		Collection<Message> retVal = new Vector<Message>();
		if(message.getMessageClass() instanceof UnresolvedMessageClass){
			MessageClass desired = resolveMap.get(((UnresolvedMessageClass) message.getMessageClass()).getClassName());
			if(desired == null) desired = resolveMap.get(null);
			retVal.add(message.copy(desired, arguments));
		} else {
			retVal.add(message.copy(message.getMessageClass(), arguments));
		}
		return retVal;
	}

	@Override
	public Collection<? extends Message> filter(Collection<? extends Message> messages) {
		// Results are joined in input order; the initial capacity assumes one output per input
		// message.
		Vector<Message> retVal = new Vector<Message>(messages.size());
		for(Message m : messages) retVal.addAll(filter(m));
		return retVal;
	}
}

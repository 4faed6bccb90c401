/*
 * Models one connection between a channel path and a port path inside a unit, resolved step by
 * step over repeated resolve calls. The constructor makes two edited forms of each path. In one,
 * every "[index#N]" element is replaced by "[0]" to check that the path exists. The other is a
 * prefix that names the first indexed array. resolve advances four small state machines through
 * the ResolveTable. Once the arrays are known, it gathers and unifies the bound of each index
 * number. It then either connects the port and channel directly or creates one child connection
 * per combination of index values. Errors are logged to the table and make resolve return false.
 */
package syritec.rdl;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import syritec.error.DefaultMessage;
import syritec.error.Location;
import syritec.error.UnresolvedMessageClass;
import syritec.rdl.ResolveTable.Stage;
import syritec.tree.OrderedHashMap;

/**
 * A Dynamic node with no declarations of its own. It only wires a Port to a Dynamic_Channel, or
 * expands into child connections that do.
 */
public class Dynamic_UnitConnection extends AbstractDynamic {
    /**
     * Constructed means not yet scheduled and Scheduled means waiting for the table. NoIndex is
     * set only on the parameter states, for a side whose path has no index element.
     */
    private enum State {
        Constructed, Scheduled, Done, NoIndex
    }
    /**
     * zero* hold the path with each index element set to "[0]". first* hold the elements before
     * the first index element, which name the array whose bound is read. original* keep the path
     * as given and are used in messages, in expansion and in the final connect.
     */
    private final DynamicIdentifier zeroChannel, firstChannel, originalChannel, zeroPort, firstPort, originalPort;
    private final Boolean isDestination;
    /**
     * Maps each index number to the element positions where it occurs on that side. A map stays
     * null when its side has no index element, and is then counted as zero indices.
     */
    private OrderedHashMap<Integer, List<Integer>> indexPortMap, indexChannelMap;
    /**
     * Index number to bound, built on the one call where both parameter states are settled. Being
     * non-null also stops it being built again.
     */
    private OrderedHashMap<Integer, Parameter_Value> boundMap = null;
    /**
     * Each side goes through connection states (the "[0]" path exists) and parameter states (the
     * prefix array is ready). All four start as Constructed.
     */
    private State channelConnState = State.Constructed, portConnState = State.Constructed,
        channelParamState = State.Constructed, portParamState = State.Constructed;
    
    public Dynamic_UnitConnection(Dynamic.Branch _parent, DynamicIdentifier _channel, DynamicIdentifier _port,
                                  Boolean _isDestination, Location _location, Indirect.Branch _original) {
        // The name joins hex hashes of both identifiers with a random hex part, so two connections
        // between equal paths get different names in most cases.
        super(new StringBuilder("UNNAMED_").append(Integer.toHexString(_channel.hashCode())).append("_").
            append(Integer.toHexString(_port.hashCode())).append("_").
            append(Integer.toHexString((int)(Integer.MAX_VALUE * Math.random()))).toString(),
            _parent, null, _location, _original, null);
        // The zero and first forms are built from the given identifiers and then edited below. The
        // original fields keep the identifiers that were passed in.
        zeroChannel = new DynamicIdentifier(_channel);
        zeroPort = new DynamicIdentifier(_port);
        firstChannel = new DynamicIdentifier(_channel);
        firstPort = new DynamicIdentifier(_port);
        originalChannel = _channel;
        originalPort = _port;
        isDestination = _isDestination;
        // Replace each "[index#N]" element with "[0]" and remember where each index occurs
        for (int i = 0; i < zeroChannel.size(); ++i)
            if (zeroChannel.get(i).contains("[index#")) {
                // "[index#" is 7 characters, and the last character "]" is dropped, so "[index#3]"
                // gives index 3. A non-numeric body throws NumberFormatException.
                Integer index = Integer.valueOf(zeroChannel.get(i).substring(7, zeroChannel.get(i).length() - 1));
                if (indexChannelMap == null)
                    indexChannelMap = new OrderedHashMap<Integer, List<Integer>>(zeroChannel.size());
                List<Integer> posList = indexChannelMap.get(index);
                if (posList == null) {
                    posList = new Vector<Integer>(1);
                    indexChannelMap.put(index, posList);
                }
                // An index number used twice on one side records both positions, so expansion
                // writes the same value into each.
                posList.add(i);
                zeroChannel.set(i, "[0]");
                // Only the first index element truncates anything; later index elements sit beyond
                // the already-shortened prefix. Example: a.b.[index#1].c gives zero a.b.[0].c and
                // first a.b.
                if (firstChannel.size() > i)
                    for (int j = firstChannel.size() - 1; j >= i; --j)
                        firstChannel.remove(j);
            }
        // Same parsing and truncation as for the channel, applied to the port path.
        for (int i = 0; i < zeroPort.size(); ++i)
            if (zeroPort.get(i).contains("[index#")) {
                Integer index = Integer.valueOf(zeroPort.get(i).substring(7, zeroPort.get(i).length() - 1));
                if (indexPortMap == null)
                    indexPortMap = new OrderedHashMap<Integer, List<Integer>>(zeroPort.size());
                List<Integer> posList = indexPortMap.get(index);
                if (posList == null) {
                    posList = new Vector<Integer>(1);
                    indexPortMap.put(index, posList);
                }
                posList.add(i);
                zeroPort.set(i, "[0]");
                if (firstPort.size() > i)
                    for (int j = firstPort.size() - 1; j >= i; --j)
                        firstPort.remove(j);
            }
    }
    
    /**
     * The copy is rebuilt from the original identifiers, so index elements are parsed again rather
     * than shared. childCopy then copies the children into it.
     */
    public Dynamic copy(String _name, Dynamic.Branch _parent, boolean isOpaque, Location _location,
                        Indirect.Branch _original, boolean byValue) {
        Dynamic_UnitConnection retVal = new Dynamic_UnitConnection(_parent, originalChannel, originalPort, isDestination(),
                                                                   _location, _original);
        childCopy(retVal, byValue);
        return retVal;
    }
    
    /**
     * A connection must hang under a dynamic branch, so copying under a static leaf always fails.
     */
    public Dynamic copy(String _name, Static.Branch _parent, boolean _isAlias, boolean isOpaque, Location _location,
                        Indirect.Branch _original, boolean byValue) {
        throw new UnsupportedOperationException("Cannot create a connection which is rooted at a static leaf!");
    }
    
    @SuppressWarnings("rawtypes")
    public void addDeclarationList(List declList) {
        throw new UnsupportedOperationException();
    }

    /**
     * Each call moves the state machines forward. A call where nothing new became ready does no
     * connection work. It returns false after any logged error or a failed child resolution.
     * callback set to true skips resolving children.
     */
    public boolean resolve(ResolveTable resolveTable, Set<String> markSet, boolean callback, boolean general) {
        // connReady and paramReady are true only on the call where one of the states reaches Done,
        // so the work they guard runs on that call and not on later ones. The connection is made on
        // the call where the last of them is ready.
        boolean retVal = true, connReady = false, paramReady = false;
        if (isResolved())
            return true;
        switch (channelConnState) {
            case Constructed:
                // Both the zero and original paths are based at the enclosing unit before the zero
                // path is looked up. A null from schedule leaves the state Scheduled, and a later
                // call tests zeroChannel.get() instead.
                zeroChannel.setBase(getUnit());
                originalChannel.setBase(getUnit());
                zeroChannel.rootBase();
                if (resolveTable.schedule(zeroChannel, this, markSet, Stage.Exists, general, true) == null)
                    channelConnState = State.Scheduled;
                else {
                    connReady = true;
                    channelConnState = State.Done;
                }
                break;
            case Scheduled:
                if (zeroChannel.get() != null) {
                    connReady = true;
                    channelConnState = State.Done;
                }
                break;
        }
        switch (portConnState) {
            case Constructed:
                zeroPort.setBase(getUnit());
                originalPort.setBase(getUnit());
                zeroPort.rootBase();
                // The port side follows the same steps as the channel side. Either side becoming
                // Done sets connReady.
                if (resolveTable.schedule(zeroPort, this, markSet, Stage.Exists, general, true) == null)
                    portConnState = State.Scheduled;
                else {
                    connReady = true;
                    portConnState = State.Done;
                }
                break;
            case Scheduled:
                if (zeroPort.get() != null) {
                    connReady = true;
                    portConnState = State.Done;
                }
                break;
        }
        int channelIndexCount = indexChannelMap == null ? 0 : indexChannelMap.size(),
            portIndexCount = indexPortMap == null ? 0 : indexPortMap.size();
        // A side with no index element never looks up its prefix array, and it counts as settled
        // for the bounds step.
        if (channelIndexCount < 1)
            channelParamState = State.NoIndex;
        if (portIndexCount < 1)
            portParamState = State.NoIndex;
        switch (channelParamState) {
            case Constructed:
                firstChannel.setBase(getUnit());
                firstChannel.rootBase();
                // The prefix must exist and also be a resolved array, or one that holds a
                // "!subtemp" child. If it is found but not yet in that state, it is scheduled
                // again with the last argument false and the state waits.
                Dynamic firstChannelDyn = resolveTable.schedule(firstChannel, this, markSet, Stage.Exists,
                                                                general, true);
                if (firstChannelDyn == null)
                    channelParamState = State.Scheduled;
                else if (!firstChannelDyn.isResolved() &&
                         ((Dynamic.Branch)firstChannelDyn.getDynamicNode()).get("!subtemp") == null) {
                    resolveTable.schedule(firstChannel, this, markSet, Stage.Exists, general, false);
                    channelParamState = State.Scheduled;
                } else {
                    channelParamState = State.Done;
                    paramReady = true;
                }
                break;
            case Scheduled:
                Dynamic.Node firstChannelDynNode = firstChannel.get();
                // On a later call the prefix counts as ready if it is not a Dynamic_Array, is
                // resolved, or has "!subtemp".
                if (firstChannelDynNode != null &&
                    (!(firstChannelDynNode.getDynamic() instanceof Dynamic_Array) || 
                     firstChannelDynNode.getDynamic().isResolved() ||
                     (((Dynamic.Branch)firstChannelDynNode).get("!subtemp") != null))) {
                    channelParamState = State.Done;
                    paramReady = true;
                }
                break;
        }
        switch (portParamState) {
            case Constructed:
                firstPort.setBase(getUnit());
                firstPort.rootBase();
                Dynamic firstPortDyn = resolveTable.schedule(firstPort, this, markSet, Stage.Exists, general, true);
                if (firstPortDyn == null)
                    portParamState = State.Scheduled;
                else if (!firstPortDyn.isResolved() &&
                         ((Dynamic.Branch)firstPortDyn.getDynamicNode()).get("!subtemp") == null) {
                    resolveTable.schedule(firstPort, this, markSet, Stage.Exists, general, false);
                    portParamState = State.Scheduled;
                } else {
                    portParamState = State.Done;
                    paramReady = true;
                }
                break;
            case Scheduled:
                Dynamic.Node firstPortDynNode = firstPort.get();
                // Because && binds tighter than ||, "neither Port_Array nor Dynamic_Array" is one
                // alternative. Ports can be either kind of array.
                if (firstPortDynNode != null &&
                    (!(firstPortDynNode.getDynamic() instanceof Port_Array) &&
                     !(firstPortDynNode.getDynamic() instanceof Dynamic_Array) || 
                     firstPortDynNode.getDynamic().isResolved() ||
                     (((Dynamic.Branch)firstPortDynNode).get("!subtemp") != null))) {
                    portParamState = State.Done;
                    paramReady = true;
                }
                break;
        }
        // Collect and unify the bound of every index used in the channel and port
        if (paramReady && boundMap == null &&
            !channelParamState.equals(State.Scheduled) && !portParamState.equals(State.Scheduled)) {
            // Holds the partial path where each index's bound was first read, so an ArrayConnBound
            // message can show both places that disagree.
            OrderedHashMap<Integer, DynamicIdentifier> originalMap =
                new OrderedHashMap<Integer, DynamicIdentifier>(channelIndexCount);
            boundMap = new OrderedHashMap<Integer, Parameter_Value>(channelIndexCount);
            // A mismatch of the indices used on each side is logged, but bounds are still collected;
            // retVal being false then blocks the expansion.
            if (channelIndexCount != portIndexCount ||
                (channelIndexCount > 0 && !indexChannelMap.keySet().equals(indexPortMap.keySet()))) {
                resolveTable.log(new DefaultMessage(getLocation(), new UnresolvedMessageClass("ArrayConnNumIndex"),
                                                    originalChannel, originalPort));
                retVal = false;
            }
            if (indexChannelMap != null) {
                boolean resolved = true;
                // Walks the original path one element at a time. At each index element it reads
                // "!bound" from the branch reached so far, then steps into "[0]". Example: for
                // a.b.[index#1].c.[index#2], index 1 takes the bound of a.b and index 2 takes the
                // bound of a.b.[0].c.
                DynamicIdentifier partialChannel =
                    new DynamicIdentifier(originalChannel.getBase(), originalChannel.getParentCount(),
                                          originalChannel.getLocation());
                for (int i = 0; i < originalChannel.size(); ++i)
                    if (originalChannel.get(i).contains("[index#")) {
                        Integer index = Integer.valueOf(originalChannel.get(i).substring(7, originalChannel.get(i).length() - 1));
                        Parameter_Value currentBound = boundMap.get(index),
                            newBound = (Parameter_Value)((Dynamic.Branch)partialChannel.get()).get("!bound").getDynamic();
                        // The first side to use an index sets its bound. Later uses, on the same
                        // side or the port side, must unify with it.
                        if (currentBound == null) {
                            boundMap.put(index, newBound);
                            originalMap.put(index, new DynamicIdentifier(partialChannel));
                        }
                        else if (!currentBound.unify(newBound, resolveTable)) {
                            resolveTable.log(new DefaultMessage(getLocation(), new UnresolvedMessageClass("ArrayConnBound"),
                                                                originalMap.get(index), currentBound, partialChannel, newBound));
                            retVal = false;
                        }
                        // If "[0]" does not exist, the walk falls back to the "!subtemp" child.
                        // resolved never turns true again, so every later index element also uses
                        // "!subtemp".
                        if (resolved) {
                            partialChannel.add("[0]");
                            if (partialChannel.get() == null) {
                                resolved = false;
                                partialChannel.remove(partialChannel.size() - 1);
                            }
                        }
                        if (!resolved)
                            partialChannel.add("!subtemp");
                    }
                    else
                        partialChannel.add(originalChannel.get(i));
            }
            // The port path is walked the same way, sharing boundMap, so a port index is unified
            // with the channel's bound for the same number.
            if (indexPortMap != null) {
                boolean resolved = true;
                DynamicIdentifier partialPort =
                    new DynamicIdentifier(originalPort.getBase(), originalPort.getParentCount(), originalPort.getLocation());
                for (int i = 0; i < originalPort.size(); ++i)
                    if (originalPort.get(i).contains("[index#")) {
                        Integer index = Integer.valueOf(originalPort.get(i).substring(7, originalPort.get(i).length() - 1));
                        Parameter_Value currentBound = boundMap.get(index),
                            newBound = (Parameter_Value)((Dynamic.Branch)partialPort.get()).get("!bound").getDynamic();
                        if (currentBound == null) {
                            boundMap.put(index, newBound);
                            originalMap.put(index, new DynamicIdentifier(partialPort));
                        }
                        else if (!currentBound.unify(newBound, resolveTable)) {
                            resolveTable.log(new DefaultMessage(getLocation(), new UnresolvedMessageClass("ArrayConnBound"),
                                                                originalMap.get(index), currentBound, partialPort, newBound));
                            retVal = false;
                        }
                        if (resolved) {
                            partialPort.add("[0]");
                            if (partialPort.get() == null) {
                                resolved = false;
                                partialPort.remove(partialPort.size() - 1);
                            }
                        }
                        if (!resolved)
                            partialPort.add("!subtemp");
                    }
                    else
                        partialPort.add(originalPort.get(i));
            }
            originalMap = null;
        }
        // If the node is already marked resolved here, no connection work is done and the result
        // of the bounds step is returned.
        if (isResolved())
            return retVal;
        // zeroBound starts true only when neither side has any index element. That selects the
        // direct connection below.
        boolean zeroBound = channelParamState.equals(State.NoIndex) && portParamState.equals(State.NoIndex);
        // Connection work runs only on a call where something just became ready, and only once
        // both "[0]" paths exist.
        if ((connReady || paramReady) && channelConnState.equals(State.Done) && portConnState.equals(State.Done)) {
            if (boundMap != null) {
                // One counter per index, all starting at 0, with keys in boundMap order. The carry
                // loop below relies on that shared order when it reads both maps by position.
                OrderedHashMap<Integer, Integer> currentMap = new OrderedHashMap<Integer, Integer>(channelIndexCount);
                for (Map.Entry<Integer, Parameter_Value> entry: boundMap) {
                    currentMap.put(entry.getKey(), 0);
                    // A bound below 1 sets zeroBound, which skips expansion and sends the node to
                    // the direct path.
                    if (entry.getValue().getValue().getInteger().intValue() < 1)
                        zeroBound = true;
                }
                // Expand into one connection for every combination of index values
                if (!zeroBound && retVal && channelIndexCount != 0 && portIndexCount != 0) {
                    do {
                        DynamicIdentifier currentChannel = new DynamicIdentifier(originalChannel);
                        DynamicIdentifier currentPort = new DynamicIdentifier(originalPort);
                        for (Map.Entry<Integer, Parameter_Value> entry: boundMap) {
                            for (Integer pos: indexChannelMap.get(entry.getKey()))
                                currentChannel.set(pos.intValue(), new StringBuilder("[").append(currentMap.get(entry.getKey())).append("]").toString());
                            for (Integer pos: indexPortMap.get(entry.getKey()))
                                currentPort.set(pos.intValue(), new StringBuilder("[").append(currentMap.get(entry.getKey())).append("]").toString());
                        }
                        // Each child has no index elements and is attached to this node's parent.
                        // It is resolved at once with callback false and general true.
                        new Dynamic_UnitConnection(getDynamicNode().getParent(), currentChannel, currentPort, isDestination(),
                                                   getLocation(), null).resolve(resolveTable, markSet, false, true);
                        // Advance the index values, last index first, carrying on overflow
                        boolean carry = true;
                        for (int i = boundMap.size() - 1; carry && (i >= 0); --i) {
                            Map.Entry<Integer, Integer> entry = currentMap.get(i);
                            entry.setValue(entry.getValue().intValue() + 1);
                            if (entry.getValue().intValue() >= boundMap.get(i).getValue().getValue().getInteger().intValue())
                                entry.setValue(0);
                            else
                                carry = false;
                        }
                        if (carry)
                            break;
                    } while (true);
                    // Completion is marked once every combination has been created.
                    resolveComplete(resolveTable, markSet, general);
                }
            }
            Dynamic   dynChannel = null,
                      dynPort = null;
            // The direct path checks kinds on the "[0]" forms. If both are reversed, only
            // ConnectionUnitSwapped is logged. Otherwise each side that is the wrong kind gets its
            // own message.
            if (zeroBound && retVal) {
                dynChannel = zeroChannel.get().getDynamic();
                dynPort = zeroPort.get().getDynamic();
                if (dynPort instanceof Dynamic_Channel && dynChannel instanceof Port) {
                    resolveTable.log(new DefaultMessage(getLocation(),
                                     new UnresolvedMessageClass("ConnectionUnitSwapped"),
                                     originalChannel, originalPort));
                    retVal = false;
                }
                else {
                    if (!(dynChannel instanceof Dynamic_Channel)) {
                        resolveTable.log(new DefaultMessage(getLocation(), new UnresolvedMessageClass("BadChannelIdentifier"),
                                                            originalChannel, originalChannel.getBase().getLocation()));
                        retVal = false;
                    }
                    if (!(dynPort instanceof Port)) {
                        resolveTable.log(new DefaultMessage(getLocation(), new UnresolvedMessageClass("BadPortIdentifier"),
                                                            originalPort, originalPort.getBase().getLocation()));
                        retVal = false;
                    }
                }
            }
            if (zeroBound && retVal) {
                // The port's connect returns a direction, or null on failure. On null the declared
                // direction is used and retVal becomes false, but the channel side is still
                // connected.
                Boolean direction = ((AbstractPort.DefaultActual)((Port)dynPort)
                                .getPortActual()).connect(isDestination(), (Dynamic_Channel)originalChannel.get().getDynamic(),
                                                          originalChannel, getLocation(), resolveTable);
                if (direction == null) {
                    retVal = false;
                    direction = isDestination();
                }
                if (!((Dynamic_Channel)dynChannel).connect(direction, (Port)originalPort.get().getDynamic(), originalPort, resolveTable))
                    retVal = false;
                resolveComplete(resolveTable, markSet, general);
            }
        }
        // Children are resolved only on a direct call, not when callback is set. Their failure
        // makes the result false.
        if (!callback && !resolveChildren(resolveTable, markSet, general))
            retVal = false;
        return retVal;
    }

    /**
     * A connection never matches or unifies with any other dynamic.
     */
    public boolean typeMatch(Dynamic _dynamic) {
        return false;
    }

    public Boolean unify(Dynamic _dynamic, ResolveTable resolveTable) {
        return false;
    }

    /**
     * Climbs from this node to the nearest ancestor that holds a Dynamic_Unit. It returns null if
     * there is none, and that null is then used as the base of the paths.
     */
    private Dynamic.Branch getUnit() {
        Dynamic.Node dynNode = getDynamicNode();
        for (; dynNode != null && !(dynNode.getDynamic() instanceof Dynamic_Unit); dynNode = dynNode.getParent());
        if (dynNode == null)
            return null;
        return (Dynamic.Branch)dynNode;
    }
    
    /**
     * Passed unchanged to both connect calls and to every child connection created by expansion.
     */
    public Boolean isDestination() {
        return isDestination;
    }
    
    /**
     * Returns the path as written, index elements included, not the edited forms.
     */
    public DynamicIdentifier getPort() {
        return originalPort;
    }
    
    public DynamicIdentifier getChannel() {
        return originalChannel;
    }
}

/*
 * Models a map node in the dynamic tree. Declaration lists are turned into named members, map
 * entries and nested arrays under the map's branch, and names that are already taken are gathered
 * as duplicates. Resolving a root map first resolves its non-map members and logs an error unless
 * exactly one platform is present and none is held in an array. It then resolves the child maps
 * and completes the pass, after which finish reports the gathered duplicates and any parent that
 * is not a map. The leaf and root flags are cached and are cleared whenever the children change.
 */
package syritec.rdl;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import syritec.config.Config;
import syritec.error.DefaultMessage;
import syritec.error.Handler;
import syritec.error.Location;
import syritec.error.UnresolvedMessageClass;
import syritec.util.Pair;
import syritec.util.Triple;

public class Dynamic_Map
        extends AbstractDynamic {
    /**
     * A null capacity is passed on as -1. Otherwise this is the same as the next constructor, but
     * the map hangs under a dynamic branch.
     */
    public Dynamic_Map(String _name, Dynamic.Branch _parent, Integer initialCapacity, Location _location, Indirect.Branch _original) {
        super(_name, _parent, initialCapacity==null ? -1 : initialCapacity, _location, _original, null);
    }

    public Dynamic_Map(String _name, Static.Branch _parent, Integer initialCapacity, Location _location, Indirect.Branch _original) {
        super(_name, _parent, initialCapacity==null ? -1 : initialCapacity, _location, _original, null);
    }

    public Dynamic copy(String _name, Dynamic.Branch _parent, boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue) {
        // The new map is sized to this map's current member count. The duplicate list is shared by
        // reference rather than copied, so names added through either map appear in both until
        // finish on one of them drops its own reference.
        Dynamic_Map retVal = new Dynamic_Map(_name, _parent, ((Dynamic.Branch)getDynamicNode()).size(), _location, _original);
        retVal.duplicateMembers = duplicateMembers;
        childCopy(retVal, byValue);
        return retVal;
    }

    public Dynamic copy(String _name, Static.Branch _parent, boolean _isAlias, boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue) {
        Dynamic_Map retVal = new Dynamic_Map(_name, _parent, ((Dynamic.Branch)getDynamicNode()).size(), _location, _original);
        retVal.duplicateMembers = duplicateMembers;
        childCopy(retVal, byValue);
        return retVal;
    }

    /**
     * Each declaration is one of two shapes. A Triple of two identifiers and a location becomes a
     * map entry. A List holds a Dynamic that sets the type for the Pair and Triple names after it.
     * A name already present in the branch is not replaced; it is recorded in duplicateMembers and
     * reported later by finish.
     */
    public void addDeclarationList(List declList) {
        for (Object declaration : declList) {
            if (declaration instanceof Triple) {
                Triple triple = (Triple)declaration;
                assert triple.a instanceof DynamicIdentifier && triple.b instanceof DynamicIdentifier && triple.c instanceof Location;
                new Dynamic_MapEntry((Dynamic.Branch)getDynamicNode(), (DynamicIdentifier)triple.a, (DynamicIdentifier)triple.b, (Location)triple.c, null);
            } else if (declaration instanceof List) {
                Dynamic dynamic = null;
                for (Object part : (List)declaration) {
                    if (part instanceof Dynamic) {
                        dynamic = (Dynamic)part;
                    } else if (part instanceof Pair) {
                        Pair pair = (Pair)part;
                        assert pair.a instanceof String && pair.b instanceof Location;
                        if (((Dynamic.Branch)getDynamicNode()).get(pair.a) != null) {
                            if (duplicateMembers==null)
                                duplicateMembers = new Vector<Pair<String,Location>>();
                            duplicateMembers.add(new Pair<String,Location>((String)pair.a, (Location)pair.b));
                        } else
                            dynamic.copy((String)pair.a, (Dynamic.Branch)getDynamicNode(), dynamic.isOpaque(), (Location)pair.b, (Indirect.Branch)dynamic.getIndirectNode(), true);
                    } else if (part instanceof Triple) {
                        // Here the Triple holds a name, a location and array dimensions. A null
                        // dimension list means a plain member, copied by value just like a Pair.
                        Triple<String,Location,List<Parameter>> triple = (Triple<String,Location,List<Parameter>>)part;
                        Dynamic.Node curr;
                        if (((Dynamic.Branch)getDynamicNode()).get(triple.a) != null) {
                            if (duplicateMembers==null)
                                duplicateMembers = new Vector<Pair<String,Location>>();
                            duplicateMembers.add(new Pair<String,Location>(triple.a, triple.b));
                        } else if (triple.c==null)
                            dynamic.copy(triple.a, (Dynamic.Branch)getDynamicNode(), dynamic.isOpaque(), triple.b, (Indirect.Branch)dynamic.getIndirectNode(), true);
                        else {
                            // wrap the element type in one array level per dimension, innermost last
                            curr = null;
                            // For dimensions [A, B], i=1 builds Array(B, type) and i=0 then builds
                            // Array(A, Array(B, type)). The first listed dimension is therefore
                            // outermost, and only that outermost node is named and attached to
                            // this map.
                            for (int i=triple.c.size()-1; i>=0; i--) {
                                curr = new Dynamic_Array(null, null, triple.b, null, triple.c.get(i), i==triple.c.size()-1 ? dynamic : curr.getDynamic()).getDynamicNode();
                            }
                            curr.setName(triple.a);
                            curr.setParent((Dynamic.Branch)getDynamicNode());
                        }
                    }
                }
            }
        }
    }

    private Boolean isLeafMap = null;

    /**
     * The flags are cached; childrenModified() clears both back to null, and a null flag is worked
     * out again: a leaf map holds no maps, and a root map sits under no unit, platform or map.
     */
    public boolean isLeafMap() {
        // The result is true when no direct child is a map, so an empty map counts as a leaf.
        if (isLeafMap == null)
            isLeafMap = ((Dynamic.Branch)getDynamicNode()).values().stream().noneMatch(node -> node.getDynamic() instanceof Dynamic_Map);
        return isLeafMap;
    }

    private Boolean isRootMap = null;

    public boolean isRootMap() {
        if (isRootMap == null)
            isRootMap = getDynamicNode().getConcreteParent() == null;
        return isRootMap;
    }

    /**
     * The three stages run in turn without short-circuiting, so each one logs its errors even when
     * an earlier stage has failed. markSet starts out holding this map's location.
     */
    public boolean resolve(Handler handler, Config config, boolean connections) {
        if (isResolved())
            return true;

        Set<String> markSet = new HashSet<String>();
        markSet.add(getDynamicNode().getLocation().toString());
        ResolveTable resolveTable = new ResolveTable(handler, config, connections);

        // resolve the set of root maps:
        boolean retVal = resolveRoot(resolveTable, markSet);

        if (!finish(resolveTable))
            retVal = false;

        if (!resolveTable.finish())
            retVal = false;

        return retVal;
    }

    protected boolean resolveRoot(ResolveTable resolveTable, Set<String> markSet) {
        boolean retVal = true;
        Dynamic.Branch branch = (Dynamic.Branch)getDynamicNode();
        List<Dynamic_Map> maps = new Vector<Dynamic_Map>();

        // This overrides the cached flag, because the map that resolution starts from is treated
        // as root.
        isRootMap = true;

        boolean hasPlatform = false;
        // Members are walked over a snapshot of the entry set, because resolving a member can
        // change this branch's children while the loop runs.
        for (Map.Entry<String,Dynamic.Node> entry: new Vector<Map.Entry<String,Dynamic.Node>>(branch.entrySet())) {
            boolean resolveOK = true;
            Dynamic dynamic = entry.getValue().getDynamic();
            if (entry.getKey().charAt(0) == '!' && !(dynamic instanceof Parameter))
                continue;

            // Child maps are only collected here. They are resolved after the loop, once every
            // other member has been tried, and their presence means this map is not a leaf.
            if (entry.getValue().getDynamic() instanceof Dynamic_Map) {
                maps.add((Dynamic_Map)entry.getValue().getDynamic());
                isLeafMap = false;
            } else if (entry.getValue().getDynamic() instanceof AbstractDynamic) {
                if (!((AbstractDynamic)entry.getValue().getDynamic()).resolve(resolveTable, markSet, false, true))
                    resolveOK = false;
            } else
                if (!entry.getValue().getDynamic().resolve(resolveTable, resolveTable.getConfig(), resolveTable.isMap()))
                    resolveOK = false;

            if (resolveOK) {
                boolean wasArray = dynamic instanceof Dynamic_Array;
                // Arrays are unwrapped through their "[0]" element down to the element type. A
                // member declared as an array of platforms is therefore seen as a platform and
                // rejected with MapArrayPlatforms.
                while (dynamic instanceof Dynamic_Array)
                    dynamic = ((Dynamic.Branch)dynamic.getDynamicNode()).get("[0]").getDynamic();
                if (dynamic instanceof Dynamic_Platform) {
                    if (wasArray) {
                        resolveTable.log(new DefaultMessage(dynamic.getLocation(), new UnresolvedMessageClass("MapArrayPlatforms"), entry.getValue().getLocation()));
                        retVal = false;
                    } else if (hasPlatform) {
                        resolveTable.log(new DefaultMessage(dynamic.getLocation(), new UnresolvedMessageClass("MapMultiplePlatforms"), entry.getValue().getLocation()));
                        retVal = false;
                    }
                    // The flag is set even when an error was logged. A third platform then also
                    // logs MapMultiplePlatforms, and a map with any platform never logs
                    // MapNoPlatform.
                    hasPlatform = true;
                    //TODO: TBC: must there always be a platform?
                }
            } else
                retVal = false;
        }

        resolveTable.exists(this);

        if (!hasPlatform) {
            resolveTable.log(new DefaultMessage(getDynamicNode().getLocation(), new UnresolvedMessageClass("MapNoPlatform")));
            retVal = false;
        }

        for (Dynamic_Map map: maps) {
            if (!map.resolve(resolveTable, markSet, false, true))
                retVal = false;
        }

        // recursive call finish():
        resolveComplete(resolveTable, markSet, true);

        return retVal;
    }

    protected boolean finish(ResolveTable resolveTable) {
        boolean retVal = true;

        // Each duplicate is logged once as DuplicateField, with the member name and this map's
        // location. The list is then dropped so that a second finish does not log it again.
        if (duplicateMembers != null) {
            for (Pair<String,Location> pair: duplicateMembers) {
                resolveTable.log(new DefaultMessage(pair.b, new UnresolvedMessageClass("DuplicateField"), pair.a, getDynamicNode().getLocation()));
            }
            retVal = false;
            duplicateMembers = null;
        }

        Dynamic.Branch concreteParent = getDynamicNode().getConcreteParent();
        // A concrete parent that is anything other than a map is an error. A map with no concrete
        // parent passes this check.
        if (concreteParent!=null && !(concreteParent.getDynamic() instanceof Dynamic_Map)) {
            resolveTable.log(new DefaultMessage(getDynamicNode().getLocation(),
                    new UnresolvedMessageClass("PluginInconsistentParentClass"),
                    concreteParent.getDynamic().getClass()));
            retVal = false;
        }

        if (!super.finish(resolveTable))
            retVal = false;

        return retVal;
    }

    void childrenModified() {
        isLeafMap = null;
        isRootMap = null;
        // For a resolved map, the indirect node is cut from its parent and each indirect child is
        // moved up to that parent, which removes this map's level from the indirect tree. The
        // children are walked over a copy because reparenting may change the entry set.
        if (isResolved() && getIndirectNode()!=null) {
            Indirect.Branch parent = getIndirectNode().getParent();
            getIndirectNode().setParent(null);
            if (getIndirectNode() instanceof Indirect.Branch) {
                for (Map.Entry<String, Indirect.Node> entry: new Vector<Map.Entry<String, Indirect.Node>>(((Indirect.Branch)getIndirectNode()).entrySet()))
                    entry.getValue().setParent(parent);
            }
        }
        super.childrenModified();
    }

    public boolean typeMatch(Dynamic dynamic) {
        return false;   //TODO: look for a match in dynamic.directlys[]
    }

    public Boolean unify(Dynamic _dynamic, ResolveTable resolveTable) {
        return false;
    }

    /**
     * This list is null until the first taken name arrives. addDeclarationList fills it, and
     * finish reports it and resets it to null.
     */
    private List<Pair<String,Location>> duplicateMembers = null;

    /**
     * A child named "Platform" is used if it is a platform. Otherwise the first platform in the
     * branch's entry order is taken, or null if there is none. A proxy platform is replaced by
     * what getProxy returns.
     */
    public Dynamic_Platform getPlatform() {
        Dynamic.Node node = ((Dynamic.Branch)getDynamicNode()).get("Platform");
        if (node!=null && node.getDynamic() instanceof Dynamic_Platform) {
            Dynamic_Platform platform = (Dynamic_Platform)node.getDynamic();
            if (platform.isProxy())
                platform = platform.getProxy();
            return platform;
        }

        for (Map.Entry<String, Dynamic.Node> entry: ((Dynamic.Branch)getDynamicNode()).entrySet()) {
            Dynamic dynamic = entry.getValue().getDynamic();
            if (dynamic instanceof Dynamic_Platform) {
                Dynamic_Platform platform = (Dynamic_Platform)dynamic;
                if (platform.isProxy())
                    platform = platform.getProxy();
                return platform;
            }
        }

        return null;
    }
}

/*
 * Resolves a platform that is named indirectly through a "!target" parameter holding a static
 * identifier, and replaces it with a by-value copy of the platform that identifier names. The work
 * is spread over repeated resolve calls, driven by a three-step state. First the "!target" child
 * is scheduled for complete resolution, then the code waits until that target is resolved, and
 * only then looks it up. After that it checks for cycles, hands itself to the resolve table's
 * proxy step, copies the real platform into its own place and resolves that copy. Unify compares
 * two indirect platforms by unifying their "!target" parameters.
 */
package syritec.rdl;

import java.util.HashSet;
import java.util.Set;

import syritec.error.DefaultMessage;
import syritec.error.Location;
import syritec.error.UnresolvedMessageClass;
import syritec.util.Pair;

public class Dynamic_PlatformIndirect extends Dynamic_Platform
{
    /**
     * Progress of the multi-call resolve: Constructed until the target is scheduled, Scheduled
     * until the target reports resolved, and Done once the indirection can be followed.
     */
    private State state;

    /**
     * Copies the given target by value into a child named "!target" under this node's dynamic
     * node, so the identifier lives inside this platform. A null target adds no child.
     */
    public Dynamic_PlatformIndirect(String _name,
                                    Dynamic.Branch _parent,
                                    Location _location,
                                    Indirect.Branch _original,
                                    Parameter _target)
    {
        super(_name, _parent, null, _location, _original);
        state = State.Constructed;
        if (_target != null)
        {
            _target.copy("!target",
                         (Dynamic.Branch) getDynamicNode(),
                         _target.isOpaque(),
                         _target.getLocation(),
                         (Indirect.Branch) _target.getIndirectNode(),
                         true);
        }
    }

    /**
     * Same as the dynamic-parent constructor, but attaches this platform under a static parent.
     */
    public Dynamic_PlatformIndirect(String _name,
                                    Static.Branch _parent,
                                    Location _location,
                                    Indirect.Branch _original,
                                    Parameter _target)
    {
        super(_name, _parent, null, _location, _original);
        state = State.Constructed;
        if (_target != null)
        {
            _target.copy("!target",
                         (Dynamic.Branch) getDynamicNode(),
                         _target.isOpaque(),
                         _target.getLocation(),
                         (Indirect.Branch) _target.getIndirectNode(),
                         true);
        }
    }

    @Override
    public Dynamic copy(String _name,
                        Dynamic.Branch _parent,
                        boolean isOpaque,
                        Location _location,
                        Indirect.Branch _original,
                        boolean byValue)
    {
        // Passes a null target because childCopy copies all children, including any existing
        // "!target", into the new instance.
        Dynamic_PlatformIndirect retVal = new Dynamic_PlatformIndirect(_name,
                                                                       _parent,
                                                                       _location,
                                                                       _original,
                                                                       null);
        childCopy(retVal, byValue);
        return retVal;
    }

    /**
     * Static-parent copy; the alias flag is not used, and the copy is built just like the
     * dynamic-parent copy.
     */
    @Override
    public Dynamic copy(String _name,
                        Static.Branch _parent,
                        boolean _isAlias,
                        boolean isOpaque,
                        Location _location,
                        Indirect.Branch _original,
                        boolean byValue)
    {
        Dynamic_PlatformIndirect retVal = new Dynamic_PlatformIndirect(_name,
                                                                       _parent,
                                                                       _location,
                                                                       _original,
                                                                       null);
        childCopy(retVal, byValue);
        return retVal;
    }

    /**
     * Resolves this platform by following its "!target"; the result is false when children or the
     * indirection fail. Until the state reaches Done, the call only advances the state and
     * returns.
     */
    @Override
    public boolean resolve(ResolveTable resolveTable,
                           Set<String> markSet,
                           boolean callback,
                           boolean general)
    {
        boolean retVal = true;

        // Children are resolved only on a direct call; when callback is true they are skipped.
        if (!callback && !super.resolveChildren(resolveTable, markSet, general))
            retVal = false;

        // Identifier relative to this node that names its own "!target" child.
        DynamicIdentifier targetID = new DynamicIdentifier(getDynamicNode(), 0, null);
        targetID.add("!target");

        switch (state)
        {
        case Constructed:
            targetID.rootBase();
            // A null result from schedule is treated as "not ready yet", so the next call
            // re-checks the target. Any other result lets this call continue straight to the Done
            // work.
            if (resolveTable.schedule(targetID,
                                      this,
                                      markSet,
                                      ResolveTable.Stage.Complete,
                                      general,
                                      true) == null)
            {
                state = State.Scheduled;
            }
            else
            {
                state = State.Done;
            }
            break;

        case Scheduled:
            Dynamic.Node target = targetID.get();
            // Stays Scheduled while the target is missing or unresolved, so a later call checks it
            // again.
            if (target != null && target.getDynamic().isResolved())
                state = State.Done;
            break;

        case Done:
        default:
            break;
        }

        if (state.equals(State.Done))
        {
            Dynamic_Platform realtarget = null;
            Pair<Parameter_Value, StaticIdentifier> targetPair = getTargetID();

            // No "!target" parameter at all is reported whether or not general is set. The cases
            // below are reported only when general is true.
            if (targetPair.a == null)
            {
                resolveTable.log(new DefaultMessage(getLocation(),
                                                    new UnresolvedMessageClass("PluginInconsistentParameter"),
                                                    "!target"));
                retVal = false;
            }

            // A parameter whose value has no static identifier means the indirection cannot be
            // followed.
            if (retVal && targetPair.b == null)
            {
                if (general)
                {
                    resolveTable.log(new DefaultMessage(getLocation(),
                                                        new UnresolvedMessageClass("UnresolvedIndirect"),
                                                        targetPair.a));
                }
                retVal = false;
            }

            if (retVal)
            {
                // The mark set holds the identifiers already being followed on this chain, so
                // seeing this one again means a loop. An example is A naming B while B names A.
                if (markSet.contains(targetPair.b.toString()))
                {
                    resolveTable.log(new DefaultMessage(getLocation(),
                                                        new UnresolvedMessageClass("CircularIdentifier"),
                                                        targetPair.b, targetPair.b.getBase().getLocation()));
                    retVal = false;
                }
                // proxy may move this node under a new parent; if the parent changed, this object
                // has been replaced and its work stops here.
                Dynamic.Branch oldParent = getDynamicNode().getParent();
                resolveTable.proxy(this);
                if (getDynamicNode().getParent() != oldParent)
                    return retVal;
            }

            if (retVal)
            {
                Static.Node staticNode = targetPair.b.get();
                if (staticNode == null)
                {
                    if (general)
                    {
                        resolveTable.log(new DefaultMessage(getLocation(),
                                                            new UnresolvedMessageClass("UnresolvedIdentifier"),
                                                            targetPair.b,
                                                            targetPair.b.getBase().getLocation()));
                    }
                    retVal = false;
                }
                else if (staticNode.getStatic() instanceof Dynamic_Platform)
                {
                    realtarget = (Dynamic_Platform) staticNode.getStatic();
                }
                else
                {
                    if (general)
                    {
                        resolveTable.log(new DefaultMessage(getLocation(),
                                                            new UnresolvedMessageClass("BadPlatformIdentifier"),
                                                            targetPair.b,
                                                            targetPair.b.getBase().getLocation()));
                    }
                    retVal = false;
                }
            }

            if (retVal)
            {
                Dynamic_Platform copy;
                // The copy takes this platform's name and parent, from the static node when there
                // is one and otherwise from the dynamic node, so the real platform appears where
                // the indirect one stood.
                if (getStaticNode() != null)
                {
                    copy = (Dynamic_Platform) realtarget.copy(getStaticNode().getName(),
                                                              getStaticNode().getParent(),
                                                              false,
                                                              realtarget.isOpaque(),
                                                              getLocation(),
                                                              (Indirect.Branch) realtarget.getIndirectNode(),
                                                              true);
                }
                else
                {
                    copy = (Dynamic_Platform) realtarget.copy(getDynamicNode().getName(),
                                                              getDynamicNode().getParent(),
                                                              realtarget.isOpaque(),
                                                              getLocation(),
                                                              (Indirect.Branch) realtarget.getIndirectNode(),
                                                              true);
                }
                // A fresh set keeps the caller's marks unchanged while letting the nested resolve
                // detect a loop back to this target.
                Set<String> newMarkSet = new HashSet<String>(markSet);
                newMarkSet.add(targetPair.b.toString());
                // AbstractDynamic copies are resolved with the mark-set form; any other copy uses
                // the table's config and map flag instead.
                if (copy instanceof AbstractDynamic)
                {
                    if (!copy.resolve(resolveTable, newMarkSet, false, general))
                        retVal = false;
                }
                else
                {
                    if (!copy.resolve(resolveTable, resolveTable.getConfig(), resolveTable.isMap()))
                        retVal = false;
                }
            }

            // Runs whenever the state is Done, even after an error above has set the result to
            // false.
            resolveComplete(resolveTable, markSet, general);
        }

        return retVal;
    }

    @Override
    public boolean typeMatch(Dynamic _dynamic)
    {
        // Type matching is not supported until the indirection has been replaced by a real
        // platform.
        throw new UnsupportedOperationException("Cannot use accessors on unresolved indirects.");
    }

    @Override
    public Boolean unify(Dynamic _dynamic, ResolveTable resolveTable)
    {
        // A non-platform never unifies. A plain platform gives null rather than false, so only two
        // indirect platforms are compared here.
        if (!(_dynamic instanceof Dynamic_Platform))
            return false;

        if (!(_dynamic instanceof Dynamic_PlatformIndirect))
            return null;

        Dynamic.Node dynParamNode = ((Dynamic.Branch) _dynamic.getDynamicNode()).get("!target");
        Parameter_Value param;

        // If the other side has no "!target", an empty parameter stands in so that the unify below
        // still has something to compare.
        if (dynParamNode == null)
            param = new Parameter_Value("!target",
                                        (Dynamic.Branch) _dynamic.getDynamicNode(),
                                        null,
                                        null,
                                        null);
        else
            param = (Parameter_Value) dynParamNode.getDynamic();

        Pair<Parameter_Value,StaticIdentifier> targetPair = getTargetID();

        if (targetPair.a == null)
        {
            targetPair.a = new Parameter_Value("!target",
                                               (Dynamic.Branch)getDynamicNode(),
                                               null,
                                               null,
                                               null);
        }

        return targetPair.a.unify(param,resolveTable);
    }

    /**
     * Returns this node's "!target" parameter paired with its value's static identifier. The pair
     * is (param, null) when the value holds no identifier, and (null, null) when the child is
     * missing or is not a Parameter_Value.
     */
    Pair<Parameter_Value, StaticIdentifier> getTargetID()
    {
        Dynamic.Node node = ((Dynamic.Branch) getDynamicNode()).get("!target");

        if (node != null && node.getDynamic() instanceof Parameter_Value)
        {
            Parameter_Value param = (Parameter_Value) node.getDynamic();
            Value value = param.getValue();
            if (value.getStaticIdentifier() != null)
                return new Pair<Parameter_Value, StaticIdentifier>(param, value.getStaticIdentifier());
            else
                return new Pair<Parameter_Value, StaticIdentifier>(param, null);
        }
        else
        {
            return new Pair<Parameter_Value, StaticIdentifier>(null, null);
        }
    }

    @Override
    public boolean isProxyResolved()
    {
        // True only once the target identifier exists and has a base set.
        StaticIdentifier staticID = getTargetID().b;

        if (staticID == null || staticID.getBase() == null)
            return false;
        else
            return true;
    }

    private enum State {

        Constructed,

        Scheduled,

        Done;

    }
}

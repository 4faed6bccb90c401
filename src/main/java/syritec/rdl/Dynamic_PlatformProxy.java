/*
 * Stands in for another platform in the dynamic tree and forwards its type checks, unification,
 * language and plugin lookups to that platform. The constructor links the two platforms to each
 * other, so each can reach its counterpart. A proxy cannot have declarations or children, and it
 * cannot be copied; each of these throws. Finishing also requires that any concrete parent be a
 * map.
 */
package syritec.rdl;

import java.util.List;

import syritec.error.DefaultMessage;
import syritec.error.Location;
import syritec.error.UnresolvedMessageClass;

public class Dynamic_PlatformProxy extends Dynamic_Platform
{
    public Dynamic_PlatformProxy(String _name,
                                 Dynamic.Branch _parent,
                                 Location _location,
                                 Indirect.Branch _original,
                                 Dynamic_Platform _proxy)
    {
        // Links both ways: this object points at the wrapped platform, and the wrapped platform
        // points back at this object.
        super(_name, _parent, _location, _original);
        setProxy(_proxy);
        if (getProxy() != null)
            getProxy().setProxy(this);
    }

    @Override
    public void addDeclarationList(List declList)
    {
        throw new UnsupportedOperationException("Cannot add declarations to proxy platforms!");
    }

    @Override
    public Dynamic copy(String _name,
                        Dynamic.Branch _parent,
                        boolean isOpaque,
                        Location _location,
                        Indirect.Branch _original,
                        boolean byValue)
    {
        // Copying is refused because a dynamic may have only one proxy, and a copy would add a
        // second one.
        throw new UnsupportedOperationException("Cannot create copies of proxies!  Only one proxy per dynamic allowed!");
    }

    @Override
    public Dynamic copy(String _name,
                        Static.Branch _parent,
                        boolean _isAlias,
                        boolean isOpaque,
                        Location _location,
                        Indirect.Branch _original,
                        boolean byValue)
    {
        throw new UnsupportedOperationException("Cannot create copies of proxies!  Only one proxy per dynamic allowed!");
    }

    @Override
    public boolean isLeafPlatform()
    {
        return getProxy().isLeafPlatform();
    }

    @Override
    public boolean isRootPlatform()
    {
        return getProxy().isRootPlatform();
    }

    @Override
    protected boolean finish(ResolveTable resolveTable)
    {
        // Both checks run, so a bad parent and a failure in the base finish are each logged before
        // false is returned.
        boolean retVal = true;
        Dynamic.Branch concreteParent = getDynamicNode().getConcreteParent();
        // A missing concrete parent is accepted; any parent that is not a Dynamic_Map is reported
        // along with its class.
        if (concreteParent != null && !(concreteParent.getDynamic() instanceof Dynamic_Map))
        {
            resolveTable.log(new DefaultMessage(getDynamicNode().getLocation(),
                                                new UnresolvedMessageClass("PluginInconsistentParentClass"),
                                                concreteParent.getDynamic().getClass()));
            retVal = false;
        }

        if (!super.finish(resolveTable))
            retVal = false;

        return retVal;
    }

    @Override
    void childrenModified()
    {
        // Thrown as an Error rather than an exception, since a proxy having children is treated as
        // impossible.
        throw new Error("Proxy platforms should not be able to have children!");
    }

    @Override
    public boolean typeMatch(Dynamic _dynamic)
    {
        // These overrides all answer from the wrapped platform, so the proxy behaves like the
        // platform it stands for.
        return getProxy().typeMatch(_dynamic);
    }

    @Override
    public Boolean unify(Dynamic _dynamic, ResolveTable resolveTable)
    {
        return getProxy().unify(_dynamic, resolveTable);
    }

    @Override
    public Dynamic_External getLanguage()
    {
        return getProxy().getLanguage();
    }

    @Override
    public Dynamic_External getPlugin(String name)
    {
        return getProxy().getPlugin(name);
    }

    @Override
    public boolean isProxy()
    {
        return true;
    }
}

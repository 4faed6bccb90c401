/*
 * Models an array whose length is only known once it is resolved. The constructor places copies of
 * the bound and the element type under this node as "!bound" and "!subtemp". During resolve the
 * element type is swapped for one copy per index, and then the superclass resolves the children. A
 * copy made through copy starts with no children and gets them all, including any "!subtemp" not
 * yet expanded, from childCopy.
 */
package syritec.rdl;

import java.util.Set;

import syritec.error.Location;

/**
 * An array. Its length is the parameter "!bound"; until it is resolved it holds the element type as
 * "!subtemp", and then the elements "[0]" to "[n-1]", each a copy of it.
 */
public class Dynamic_Array extends AbstractDynamic
{
  /**
   * @param _bound The length, or null for a copy, which gets its children from childCopy.
   * @param _element The element type, or null for a copy.
   */
  public Dynamic_Array(String _name, Dynamic.Branch _parent, Location _location, Indirect.Branch _original,
      Parameter _bound, Dynamic _element)
  {
    super(_name, _parent, -1, _location, _original, null);
    // The caller's bound and element are not moved in; copies are made under this node, each with
    // the caller's indirect node as its original, so they can be traced back.
    if (_bound != null)
      _bound.copy("!bound", (Dynamic.Branch)getDynamicNode(), _bound.isOpaque(), _bound.getLocation(),
          (Indirect.Branch)_bound.getIndirectNode(), true);
    if (_element != null)
      _element.copy("!subtemp", (Dynamic.Branch)getDynamicNode(), _element.isOpaque(), _element.getLocation(),
          (Indirect.Branch)_element.getIndirectNode(), true);
  }

  /**
   * Null bound and element make the constructor add nothing, so childCopy alone decides the
   * children and nothing is added twice.
   */
  public Dynamic copy(String _name, Dynamic.Branch _parent, boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue)
  {
    Dynamic_Array retVal = new Dynamic_Array(_name, _parent, _location, _original, null, null);
    childCopy(retVal, byValue);
    return retVal;
  }

  /**
   * Arrays can only be placed under a dynamic parent; a static parent is refused outright.
   */
  public Dynamic copy(String _name, Static.Branch _parent, boolean _isAlias, boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue)
  { throw new UnsupportedOperationException("An array is only declared as a member!"); }

  /**
   * Replace "!subtemp" by the elements, then resolve the bound and the elements.
   */
  @Override
  public boolean resolve(ResolveTable resolveTable, Set<String> markSet, boolean callback, boolean general)
  {
    // A resolved array is left alone, so calling resolve again is harmless.
    if (isResolved())
      return true;
    Dynamic.Branch branch = (Dynamic.Branch)getDynamicNode();
    // Taking "!subtemp" out before adding the elements means a later call finds null and skips the
    // expansion, so the elements are never added twice.
    Dynamic.Node subtemp = branch.remove("!subtemp");
    if (subtemp != null)
    {
      Dynamic element = subtemp.getDynamic();
      // The bound must already be a Parameter_Value holding a number at this point; the cast and
      // the unboxing rely on it.
      int bound = ((Parameter_Value)branch.get("!bound").getDynamic()).getValue().getInteger();
      // For a bound of 3 this adds "[0]", "[1]" and "[2]", each a by-value copy of the element
      // type; a bound of 0 or less adds no element.
      for (int i = 0; i < bound; i++)
        element.copy("[" + i + "]", branch, element.isOpaque(), element.getLocation(),
            (Indirect.Branch)element.getIndirectNode(), true);
    }
    // Runs on every unresolved call, even when the expansion was already done by an earlier call.
    return super.resolve(resolveTable, markSet, callback, general);
  }
}

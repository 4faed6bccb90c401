/*
 * Models a parameter holding one Value, which unify can fill in later when it is not yet known.
 * Each constructor puts the node in a different kind of tree, then links the ProxyLeaf back to
 * this object. The three copy methods build a new Parameter_Value with the same Value in the
 * matching tree and let childCopy add the children.
 */
package syritec.rdl;

import syritec.error.Location;

/**
 * A parameter that holds a {@link Value}. Its dynamic node is an {@link AbstractParameter.ProxyLeaf}.
 */
public class Parameter_Value extends AbstractParameter
{
  /**
   * Not final, since unify sets it when it is still null.
   */
  private Value value;

  /**
   * @param _value The value, or null if it is not known yet.
   */
  public Parameter_Value(String _name, Dynamic.Branch _parent, Location _location, Indirect.Branch _original, Value _value)
  {
    // After the superclass builds the node, the ProxyLeaf is pointed at this object so the node
    // leads back to the parameter.
    super(_name, _parent, null, _location, _original, true);
    value = _value;
    ((AbstractParameter.ProxyLeaf)getDynamicNode()).setParameter(this);
  }

  /**
   * Same steps as the dynamic-parent constructor, for a parent in the parameter tree.
   */
  public Parameter_Value(String _name, Parameter.Branch _parent, Location _location, Indirect.Branch _original, Value _value)
  {
    super(_name, _parent, null, _location, _original, true);
    value = _value;
    ((AbstractParameter.ProxyLeaf)getDynamicNode()).setParameter(this);
  }

  /**
   * Same steps, for a parent in the terminal tree.
   */
  public Parameter_Value(String _name, Terminal.Branch _parent, Location _location, Indirect.Branch _original, Value _value)
  {
    super(_name, _parent, null, _location, _original, true);
    value = _value;
    ((AbstractParameter.ProxyLeaf)getDynamicNode()).setParameter(this);
  }

  /**
   * Same steps, for a parent in the port tree.
   */
  public Parameter_Value(String _name, Port.Branch _parent, Location _location, Indirect.Branch _original, Value _value)
  {
    super(_name, _parent, null, _location, _original, true);
    value = _value;
    ((AbstractParameter.ProxyLeaf)getDynamicNode()).setParameter(this);
  }

  public Value getValue()
  { return value; }

  /**
   * The copy refers to the same Value object; its fields are final, so sharing it cannot change
   * either side.
   */
  public Dynamic copy(String _name, Dynamic.Branch _parent, boolean _isAlias, Location _location,
      Indirect.Branch _original, boolean byValue)
  {
    Parameter_Value retVal = new Parameter_Value(_name, _parent, _location, _original, value);
    childCopy(retVal, byValue);
    return retVal;
  }

  public Parameter copy(String _name, Parameter.Branch _parent, Location _location,
      Indirect.Branch _original, boolean byValue)
  {
    Parameter_Value retVal = new Parameter_Value(_name, _parent, _location, _original, value);
    childCopy(retVal, byValue);
    return retVal;
  }

  public Terminal copy(String _name, Terminal.Branch _parent, boolean isOpaque, Location _location,
      Indirect.Branch _original, boolean byValue)
  {
    Parameter_Value retVal = new Parameter_Value(_name, _parent, _location, _original, value);
    childCopy(retVal, byValue);
    return retVal;
  }

  /**
   * A value that is not known yet takes the other's; otherwise the values must be equal.
   */
  @Override
  public Boolean unify(Dynamic _compareTo, ResolveTable resolveTable)
  {
    // Anything other than a Parameter_Value never unifies with this one.
    if (!(_compareTo instanceof Parameter_Value))
      return false;
    Parameter_Value other = (Parameter_Value)_compareTo;
    // Only a missing value is filled: with this null and the other 5, this one takes 5 and the
    // result is true; when both are null both stay null.
    if (value == null)
      value = other.value;
    else if (other.value == null)
      other.value = value;
    // Compared by string form, so two null values compare equal and unify returns true.
    return String.valueOf(value).equals(String.valueOf(other.value));
  }

  public String toString()
  { return String.valueOf(value); }
}

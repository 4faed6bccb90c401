/*
 * A boolean option: any text other than true or false, in any case, leaves it unset and therefore
 * invalid, so a missing default means the user must give a value. In the window a check box takes
 * the place of the text field, and each click sets the value to the box's state.
 */
package syritec.config;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import syritec.error.Handler;
import syritec.xml.Element;

/**
 * An option whose value is true or false, in any letter case; shown as a check box.
 */
public class OptionBoolean extends AbstractOption {

  private Boolean value;

  public OptionBoolean(OptionBoolean option) {
    super(option);
    convert(xdefault);
  }

  public OptionBoolean(Element configElement, Handler handler) {
    super(configElement, handler);
    convert(xdefault);
  }

  public Option.Type getType(){ return Option.Type.Boolean; }

  public Boolean getValue() {
    return value;
  }

  protected void convert(String _value) {
    if ("true".equalsIgnoreCase(_value))
      value = Boolean.TRUE;
    else if ("false".equalsIgnoreCase(_value))
      value = Boolean.FALSE;
    else
      value = null;
  }

  public boolean isValid() {
    return value != null;
  }

  protected JComponent createComponent() {
    // The box starts ticked only for a true value; an unset value shows unticked. The listener is
    // added afterwards, so building the box is not an edit.
    final JCheckBox checkBox = new JCheckBox((String)null, Boolean.TRUE.equals(value));
    // The listener always passes true or false, so any click makes the value valid.
    checkBox.addItemListener(event -> edited(String.valueOf(checkBox.isSelected())));
    return checkBox;
  }

  /**
   * No value leaves the box as it is (and pink), since setting it would give a value again.
   */
  protected void show(JComponent _component, String _value) {
    if (value != null)
      ((JCheckBox)_component).setSelected(value);
  }
}

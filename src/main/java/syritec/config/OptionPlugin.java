/*
 * A plugin option: the text is kept as it is, and the owning transform's plugin names decide
 * validity. The option is therefore invalid until it is attached to a transform that has that
 * plugin.
 */
package syritec.config;

import java.util.Collection;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import syritec.error.Handler;
import syritec.xml.Element;

/**
 * An option whose value names one of its transform's plugins; shown as a choice of them.
 */
public class OptionPlugin extends AbstractOption {

  private String value;

  public OptionPlugin(OptionPlugin option) {
    super(option);
    convert(xdefault);
  }

  public OptionPlugin(Element configElement, Handler handler) {
    super(configElement, handler);
    convert(xdefault);
  }

  public Option.Type getType(){ return Option.Type.Plugin; }

  public String getValue() {
    return value;
  }

  protected void convert(String _value) {
    // No conversion takes place, so any text, even null, is stored.
    value = _value;
  }

  /**
   * Valid once the option belongs to a transform that has the named plugin.
   */
  public boolean isValid() {
    return transform != null && transform.hasPlugin(value);
  }

  protected JComponent createComponent() {
    Collection<String> names = (transform == null ? null : transform.getPluginNames());
    // Without a transform the choice is empty.
    final JComboBox<String> comboBox = new JComboBox<String>(names == null ? new String[0] : names.toArray(new String[0]));
    // Selected before the listener is attached, so the initial selection is not an edit.
    comboBox.setSelectedItem(value);
    comboBox.addActionListener(event -> edited((String)comboBox.getSelectedItem()));
    return comboBox;
  }

  protected void show(JComponent _component, String _value) {
    ((JComboBox)_component).setSelectedItem(value);
  }
}

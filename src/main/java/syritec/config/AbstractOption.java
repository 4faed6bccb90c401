/*
 * Common base for options whose value is converted from text and may be shown in the window. The
 * subclass holds the value, and text reaches it only through convert. That happens either from
 * setValue (the default or the command line) or from edited (changes in the component). The
 * component is created on first request and then reused; while it exists, every change recolours
 * it, and the location of the last change is kept for messages.
 */
package syritec.config;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import syritec.GUI;
import syritec.error.Handler;
import syritec.error.Location;
import syritec.error.StringLocation;
import syritec.xml.Element;

/**
 * What {@link OptionPath}, {@link OptionBoolean}, {@link OptionInteger} and {@link OptionPlugin}
 * share, after {@link OptionString}: the value starts from the default, is set from text, and is
 * shown in a component built once, whose edits set the value and which is pink while the value is
 * not valid.
 */
public abstract class AbstractOption extends Option {

  /**
   * The default value's text as read from the configuration. Each subclass converts it in its own
   * constructor.
   */
  public final String xdefault;

  /**
   * Null until a value is set, so toString falls back to where the option was declared.
   */
  private Location valueLocation = null;

  private JComponent component = null;
  /**
   * Captured when the component is built, so colour can restore it once the value becomes valid
   * again.
   */
  private Color defaultBackground;

  public AbstractOption(AbstractOption option) {
    super(option);
    xdefault = option.xdefault;
  }

  public AbstractOption(Element configElement, Handler handler) {
    super(configElement, handler);
    xdefault = configElement.extractAttribute("default");
  }

  public AbstractOption(String _name, Location _location, String _text, String _subtype, String _help, String _xdefault) {
    super(_name, _location, _text, _subtype, _help);
    xdefault = _xdefault;
  }

  /**
   * Sets the value from its text. A text that cannot be converted leaves the value null.
   */
  protected abstract void convert(String _value);

  /**
   * Builds the component that shows the value; its edits call {@link #edited(String)}. This one is
   * a text field.
   */
  protected JComponent createComponent() {
    final JTextField textField = new JTextField();
    // Set before the listener is attached, so the initial text does not count as an edit.
    textField.setText(getValue() == null ? null : getValueAsString());
    textField.setMinimumSize(GUI.TextFieldMinimum);
    textField.setPreferredSize(GUI.TextFieldPreferred);
    textField.setMaximumSize(GUI.TextFieldMaximum);
    // Every kind of document change converts the whole current text. For example, typing 12
    // converts 1 and then 12.
    textField.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent event) { edited(textField.getText()); }
      public void removeUpdate(DocumentEvent event) { edited(textField.getText()); }
      public void changedUpdate(DocumentEvent event) { edited(textField.getText()); }
    });
    return textField;
  }

  /**
   * Shows a value that was set from the text in the built component.
   */
  protected void show(JComponent _component, String _value) {
    ((JTextField)_component).setText(_value);
  }

  /**
   * Names where the current value came from: the value's own location once set, else where the
   * option was declared.
   */
  public String toString() {
    return (valueLocation == null ? location : valueLocation).toString();
  }

  public boolean setValue(String _value, Location _location, Handler handler) {
    convert(_value);
    if (component != null) {
      // Showing the text can fire the component's listener and thus edited, which records a GUI
      // location. Assigning the given location afterwards makes that location win.
      show(component, _value);
      colour();
    }
    valueLocation = _location;
    return isValid();
  }

  public JComponent getComponent() {
    // Built only once, and later calls return the same component, so it keeps its edits when the
    // panel is rebuilt.
    if (component == null) {
      component = createComponent();
      defaultBackground = component.getBackground();
      // Colouring right away makes an invalid default pink as soon as it is shown.
      colour();
    }
    return component;
  }

  protected void edited(String _value) {
    convert(_value);
    // Marks the value as coming from the window, e.g. GUI - Input file for an option labelled
    // Input file.
    valueLocation = new StringLocation("GUI - " + getLabel());
    colour();
  }

  private void colour() {
    // Only reached once the component exists, from getComponent after it is built and from
    // setValue behind its null check.
    component.setBackground(isValid() ? defaultBackground : new Color(255, 192, 192));
  }

  public String getLabel() {
    // Falls back to the name when the configuration gives no text.
    return (text == null ? name : text);
  }
}

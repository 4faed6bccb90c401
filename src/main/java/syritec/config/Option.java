package syritec.config;

import javax.swing.JComponent;

import syritec.error.DefaultMessage;
import syritec.error.Handler;
import syritec.error.Locatable;
import syritec.error.Location;
import syritec.error.UnresolvedMessageClass;
import syritec.xml.CData;
import syritec.xml.Element;

/**
 * Class to represent config file options
 */
public abstract class Option implements Locatable,Location {

  /**
   * The possible types of options
   */
  public enum Type {String,Path,Plugin,Boolean,Integer};
  
  public final String name;
  public Location location;
  public final String text;
  public final String subtype;
  public final boolean optional;
  public final boolean hidden;
  public final String help;
  /**
   * Left null by every constructor here. Transform's copy constructor sets it on each argument
   * copy, pointing at the new Transform.
   */
  public Transform transform;

  /**
   * Copies only the shared fields. The value and transform are not carried over, so each subclass
   * copy constructor handles its own state.
   */
  public Option(Option option) {
      name = option.name;
      location = option.location;
      text = option.text;
      subtype = option.subtype;
      help = option.help;
      optional = option.optional;
      hidden = option.hidden;
  }

  public Option(String _name, Location _location, String _text, String _subtype, String _help) {
      name = _name;
      location = _location;
      text = _text;
      subtype = _subtype;
      help = _help;
      optional = false;
      hidden = false;
  }
  
  /**
   * A missing name is logged, but construction goes on with a null name.
   */
  protected Option(Element configElement, Handler handler) {

    name = configElement.extractAttribute("name");
    
    location = configElement.getLocation();
    
    if (name == null)
      handler.log( new DefaultMessage(configElement.getLocation(), new UnresolvedMessageClass("ConfigOptionUnnamed")));

    text = configElement.extractAttribute("text");
    
    subtype = configElement.extractAttribute("subtype");
    
    //optional argument
    String optionalString = configElement.extractAttribute("optional");
    // An absent attribute means false. Otherwise Boolean.parseBoolean is used, so only "true" in
    // any letter case gives true, and anything else, such as "yes", gives false.
    if (optionalString == null)
      optional = false;
    else
      optional = Boolean.parseBoolean(optionalString);
    
    //hidden argument
    String hiddenString = configElement.extractAttribute("hidden");
    if (hiddenString == null)
      hidden = false;
    else
      hidden = Boolean.parseBoolean(hiddenString);

    
    Element helpElement = (Element)configElement.get("help[null]");
    // help stays null when there is no help element or it has no child. The first child's value
    // must be CData or the cast throws.
    if (helpElement == null || helpElement.firstElement() == null)
      help = null;
    else
      help = ((CData)helpElement.firstElement().getValue()).getValue();
  }
  
  /**
   * Returns an Option object of the correct TYPE
   */
  public static Option create(Element configElement, Handler handler){
    // A missing or unrecognised type is logged and falls back to String, so a malformed entry
    // still yields an option rather than null.
    String typeString = configElement.extractAttribute("type");
    Type type;
    if (typeString == null){
      handler.log(new DefaultMessage(configElement.getLocation(), new UnresolvedMessageClass("ConfigOptionNoType"),
                                     configElement.extractAttribute("name")));
      type = Type.String;
    }
    else try {
      // valueOf matches constant names exactly, so "string" or "PATH" is reported as a bad type.
      type = Type.valueOf(typeString);
    } catch (IllegalArgumentException e){
      handler.log(new DefaultMessage(configElement.getLocation(), new UnresolvedMessageClass("ConfigOptionBadType"),
                                     configElement.extractAttribute("name"), typeString));
      type = Type.String;
    }
    
    switch (type){
    
    case String: return new OptionString(configElement,handler);
    
    case Path: return new OptionPath(configElement,handler);
    
    case Plugin: return new OptionPlugin(configElement,handler);
    
    case Boolean: return new OptionBoolean(configElement,handler);
    
    case Integer: return new OptionInteger(configElement,handler);
    
    default: return null;
      
    }
  }
  
  /**
   * Dispatches on getType, so each subclass must report the type of its own class or the cast
   * throws. The copy's transform is null.
   */
  public static Option copy(Option option){
    switch (option.getType()){
    
    case String: return new OptionString((OptionString)option);
    
    case Path: return new OptionPath((OptionPath)option);
    
    case Plugin: return new OptionPlugin((OptionPlugin)option);
    
    case Boolean: return new OptionBoolean((OptionBoolean)option);
    
    case Integer: return new OptionInteger((OptionInteger)option);
    
    default: return null;
      
    }
  }
    
  /**
   * Gets the location of the option
   */
    public Location getLocation() {
        return location;
    }
  
  /**
   * Returns the type of the option
   */
  public abstract Type getType();
  
  /**
   * Sets the value of the object from the string
   * @param value The value of the option in a string form
   * @param _location The location of the value object
   * @return false if type of object can not be converted
   */
  public abstract boolean setValue(String value, Location _location, Handler handler);

  
  /**
   * Gets the value of the option as an object
   */
  public abstract Object getValue();
  
  /**
   * Gets the value of the option as a string
   */
  public String getValueAsString() {
    Object value = getValue();
    // A null value renders as the text "null", not an empty string.
    if (value == null)
      return "null";
    else
      return value.toString();
  }
  
  /**
   * Checks whether object is of correct type and subtype
   */
  public abstract boolean isValid();
  
  /**
   * Returns a GUI component that can be used to set and view the value
   */
  public abstract JComponent getComponent();

  
  /**
   * Returns a string label describing the option
   */
  public abstract String getLabel();
  
}

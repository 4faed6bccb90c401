package syritec.config;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import syritec.Destination;
import syritec.error.DefaultMessage;
import syritec.error.Handler;
import syritec.error.Location;
import syritec.error.UnresolvedMessageClass;
import syritec.io.Resource;
import syritec.io.ResourceGroup;
import syritec.xml.Element;

/**
 * Internal Class to represent Output
 */
public class Output {
  
  /**
   * The name of the output option
   */
  public final String name;
  
  /**
   * Location of the {@link Output} object
   */
  public final Location location;
  
  /**
   * The class that implements this output {@link Destination}.
   */
  public final Class xclass;
  
  /**
   * The extension of the output file. "/" if the output requires a directory.
   */
  public final String extension;


  /**
   * Constructor from config XML element
   * @param configElement
   * @param handler
   */
  public Output(Element configElement, Handler handler) {
    name = configElement.extractAttribute("name");

    location = configElement.getLocation();

    if (name == null)
      handler.log(new DefaultMessage(configElement.getLocation(),
          new UnresolvedMessageClass("ConfigInputUnnamed")));

    extension = configElement.extractAttribute("extension");
    
    Class temp;
    String xclassString = configElement.extractAttribute("class");
    try {
      temp = Class.forName(xclassString);
    } catch (Exception e) {
      handler.log(new DefaultMessage(configElement.getLocation(), new UnresolvedMessageClass("ConfigBadClass"), xclassString));
      temp = null;
    }

    //check to make sure class is actually an io Output or Resource class
    if (temp == null
        || !(syritec.io.Output.class.isAssignableFrom(temp) || Resource.class.isAssignableFrom(temp)))
      xclass = null;
    else
      xclass = temp;

    //report class error
    if (xclass == null)
      handler.log(new DefaultMessage(configElement.getLocation(), new UnresolvedMessageClass("ConfigOutputClass"), name, xclassString));

  }
  
  /**
   * Generated {@link Option} for this {@link Output}. Creates
   * an {@link OptionPath} option called "outputpath" if the
   * extension is "/" and "outputfile" otherwise.
   * @return The {@link Option} generated, or null if there is no extension.
   */
  public Option generateOption() {
    // For example, extension "xml" gives option "outputfile" with label "Output XML File" and
    // subtype "xml;file". A missing extension gives no option.
    if (extension != null)
      if (extension.equals("/"))
        return new OptionPath("outputpath",location,"Output Path",";directory","The output path for this command.",null);
      else
        return new OptionPath("outputfile",location,"Output " + extension.toUpperCase() + " File",extension+";file","The output " + extension.toUpperCase() + " file for this command.",null);
    return null;
  }
  
  /**
   * Start the {@link Destination} given the config, output {@link Option}, {@link Handler}, debug flag, and {@link ResourceGroup}
   * @param _config The config.
   * @param option The output {@link Option} holding the {@link Resource}
   * @param handler The {@link Handler}
   * @return The started {@link Destination} object or null if there was an error
   */
  public Destination start(Config _config, Option option, Handler handler, boolean _debug, ResourceGroup inputGroup) {
    Destination actual = null;
    
    boolean retVal = true;
    
    //if the option holds the Destination object return it
    //  after running setup
    //otherwise create the appropriate destination and use
    //  the resource as the input to the constructor
    Object resource = option.getValue();

    // A class that failed to load or is of the wrong kind was left null by the constructor.
    if (xclass == null) {
      handler.log(new DefaultMessage(location, new UnresolvedMessageClass("ConfigOutputClass"), name, xclass));
      return null;
    }

    // An option value that already is an instance of the output class and a Destination is reused
    // as is; only setup is run on it.
    if (xclass.isInstance(resource) && resource instanceof Destination){
      if (((Destination)resource).setup(_config,null,handler,_debug,inputGroup))
        return ((Destination)resource);
      else
        return null;
    }
    
    @SuppressWarnings("unchecked")
    Constructor constructor;
    try {
      // Otherwise the class needs a public constructor taking a Resource, and the option value is
      // passed to it.
      constructor = xclass.getConstructor(Resource.class);
      actual = (Destination) constructor.newInstance(resource);
    } catch (NoSuchMethodException e) {
      handler.log(new DefaultMessage(location, new UnresolvedMessageClass("ConfigOutputClass"), name, xclass));
      retVal = false;
    } catch (IllegalArgumentException e) {
      handler.log(new DefaultMessage(location, new UnresolvedMessageClass("ConfigOutputClass"), name, xclass));
      retVal = false;
    } catch (InstantiationException e) {
      handler.log(new DefaultMessage(location, new UnresolvedMessageClass("ConfigOutputClass"), name, xclass));
      retVal = false;
    } catch (IllegalAccessException e) {
      handler.log(new DefaultMessage(location, new UnresolvedMessageClass("ConfigOutputClass"), name, xclass));
      retVal = false;
    } catch (InvocationTargetException e) {
      handler.log(new DefaultMessage(location, new UnresolvedMessageClass("ConfigOutputClass"), name, xclass));
      retVal = false;
    }

    // A failed setup also gives null.
    if (retVal && actual.setup(_config,null,handler,_debug,inputGroup))
      return actual;
    else
      return null;
  }
  
}

/*
 * A whole-number option: the text goes through Integer.valueOf, and anything it rejects leaves the
 * value unset and the option invalid.
 */
package syritec.config;

import syritec.error.Handler;
import syritec.xml.Element;

/**
 * An option whose value is a whole number.
 */
public class OptionInteger extends AbstractOption {

  private Integer value;

  public OptionInteger(OptionInteger option) {
    super(option);
    convert(xdefault);
  }

  public OptionInteger(Element configElement, Handler handler) {
    super(configElement, handler);
    convert(xdefault);
  }

  public Option.Type getType(){ return Option.Type.Integer; }

  public Integer getValue() {
    return value;
  }

  protected void convert(String _value) {
    try {
      // Rejects null, spaces around the digits and values outside the int range, e.g. 2147483648.
      // A leading + or - is accepted.
      value = Integer.valueOf(_value);
    } catch (NumberFormatException e) {
      value = null;
    }
  }

  public boolean isValid() {
    return value != null;
  }
}

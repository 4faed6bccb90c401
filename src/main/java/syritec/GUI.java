package syritec;

import java.awt.Dimension;

/**
 * The main window. For now it holds the sizes of the options' text fields.
 */
public class GUI {

  public static final Dimension TextFieldMinimum = new Dimension(100, 20);
  public static final Dimension TextFieldPreferred = new Dimension(300, 20);
  public static final Dimension TextFieldMaximum = new Dimension(Short.MAX_VALUE, 20);
}

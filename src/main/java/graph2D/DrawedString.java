package graph2D;

import java.awt.Color;
import java.awt.Font;

// Auxiliary class used to keep track of all the graphical elements
// drawed on the screen.
public class DrawedString extends DrawedElement {

  // No matter the value of the thickness parameter -- strings dont have
  // thickness.
  private static final int DONT_CARE = 1;
  private String string; // This is the output text for the screen.
  private Font font;

  /**
   * crd holds one real x,y pair, the left end of the text baseline. The font is stored so each
   * redraw uses it again.
   */
  public DrawedString(double[] crd, Color c, String s, Font f) {
    // Note that thickness -- a constructor parameter from the base class -- has 
	// to be initialized here to a nominal value since it is irrelevant for our 
	// purposes for strings!
	super(crd, c, DONT_CARE);
	string = s; font = f;
  }
  
  public String getString() {
	return string;
  }
  
  public Font getFont() {
	return font;
  }

}

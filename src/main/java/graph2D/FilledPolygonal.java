package graph2D;

import java.awt.Color;

// Auxiliary class used to keep track of all the graphical elements
// drawed on the screen.
public class FilledPolygonal extends DrawedElement {

  /**
   * crd holds real x,y vertex pairs; filling ignores the stroke thickness.
   */
  public FilledPolygonal(double[] crd, Color c, int t) {
	  super(crd, c, t);
  }
  
 
}

package graph2D;

import java.awt.Color;

// Auxiliary class used to keep track of all the graphical elements
// drawed on the screen.
public class Arc extends DrawedElement {

  private int startAngle;
  private int arcAngle;
 
  /**
   * crd gives two opposite corners of the bounding box in real coordinates; angles are in degrees.
   */
  public Arc(double[] crd, Color c, int t, 
							                      int sA, int aA) {
    super(crd, c, t);		
	startAngle = sA;
	arcAngle = aA;
  }
  
  public int getStartAngle() {
	return startAngle;
  }
  
  public int getArcAngle() {
	return arcAngle;
  }
  

}

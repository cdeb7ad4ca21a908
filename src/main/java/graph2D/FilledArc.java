package graph2D;

import java.awt.Color;

// Auxiliary class used to keep track of all the graphical elements
// drawed on the screen.
public class FilledArc extends DrawedElement {

  private int startAngle;
  private int arcAngle;
 
  /**
   * Same data as Arc; kept as its own type so a replay fills instead of outlining.
   */
  public FilledArc(double[] crd, Color c, int t, 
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

package graph2D;

import java.awt.Color;

// Auxiliary class used to keep track of all the graphical
// elements drawed on the screen.
public class DrawedElement {

  private Color col;
  private int thick;
  private double[] coord;
  
  /**
   * Stores crd itself, not a copy; it holds real-space x,y pairs for ComponentImage.
   */
  public DrawedElement(double[] crd, Color c, int t) {
    col = c; thick = t; coord = crd;
  }
	
  public Color getColor() {
	return col;
  }
	
  public int getThick() {
	return thick;
  }
 
  public double[] getCoord() {
    return coord;
  }

}

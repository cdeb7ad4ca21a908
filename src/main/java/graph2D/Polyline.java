/*
 * Polyline is a DrawedElement whose coordinates, colour and thickness go straight to its parent.
 */
package graph2D;

import java.awt.Color;

public class Polyline extends DrawedElement{


    public Polyline(double[] crd, Color c, int t){ super(crd, c, t);  }
}

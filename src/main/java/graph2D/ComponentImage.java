package graph2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Records every drawing in real coordinates and draws it onto an off-screen image. Whenever the
 * image must be rebuilt (resize, new range, new background, axes off), the recorded list is
 * replayed through the current transform.
 */
public class ComponentImage extends JComponent
										implements MouseMotionListener,
										MouseListener {

  private static final int ATDL = 5; // Axe Tic Lenght (in pixels)
  // Dimensions for the mouse position label.
  private static final  int MOUSE_F_W = 210, MOUSE_F_H = 60;
  private static final String MOUSE_INI_TEXT = "MOUSE POS: ";
    // Image where we truly draw our graph.
  private BufferedImage img;
  private Graphics2D gBI; 


  // Image's dimensions. Should be equal to the graph panel dimensions.
  private int width, height;

  private Color bckCol; // Background color.
    // Real Space Graph Dimensions.
  private double minX = -1, maxX = 1, minY = -1, maxY = 1;
  private boolean axes = true; // Indicates whether we are drawing axes or not.
  
  private boolean shouldRepaint = false; // Flag that indicates when to
                            // refresh the drawed elements in the screen.
  // This indicates the distance between tics in the real space where the
  // objects are represented. These quantities will be automaticly calculated.
  private double xAxeTic = 0, yAxeTic = 0;
  // Graph transform = ZoomFactor(graphDim/realDim) + Translation. Used to 
  // transform the real coordinates into internal ones and viceversa.
  private AffineTransform afT = new AffineTransform(),
						  invAfT = new AffineTransform();
  
  // Buffer (array) to stor all of the drawed elements in our graph. 
  // This will be usefull in order to keep an updated version
  // of the graph whenever we change its real dimensions or something 
  // show up over it.
  private ArrayList<DrawedElement> buffer = new ArrayList<>();
  // Indicates whether we are tracking the mouse position or not.
  private boolean position = true;
  private boolean clicked = false; // Indicates whether the mouse has been
                              // pressed or not within the graph panel.
  private int mouseX, mouseY; // Internal Coordinates of the mouse at the last
                              // moment.
  // Internal coordinates when the mouse has been last time pressed
  // within the graph panel.
  private int prMouseX, prMouseY;
  private volatile int numClicks = 0; // Total number of clicks we've had in the panel.
  // Label in Graph2D that shows the mouse position referred to the real
  // and graph internal coordinates. 
  private JLabel jLPos = null;
  
	
  // Constructor. The jLP argument allows the user to determine an external
  // label to display the mouse position -- INSTEAD of including it
  // in the ComponentImage component. In general, this kind of label will
  // be placed near (usually 
  // below) the ComponentImage component -- See the Graph2D constructor for
  // more details about this possibility.
  public ComponentImage(Color col, JLabel jLP) {
    bckCol = col;
    // This element will be tracking the mouse position and displaying it
    // within the frame.
    addMouseMotionListener(this);
    // The component listens to its own mouse events. Presses feed getMousePressedPosition and
    // nextMousePressedPosition; moves feed the position label.
    addMouseListener(this);
    // Refresh the user label with the mouse position.
    if (jLP != null) {
      jLP.setText(MOUSE_INI_TEXT);
      jLPos = jLP;
    }
  }

  // Hides the frame containing the graph from the screen.
  public void close() {
    setVisible(false);
  }

  // Creates the BufferedImage with the proper image dimensions.
  public void createBuffImage(int wi, int he) {
    // Replaces the image and its Graphics2D, so everything drawn before is lost. Callers replay
    // the buffer and redraw the axes afterwards.
    width = wi; height = he;
    // Standard procedure to use a BufferedImage.
    img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		     gBI = img.createGraphics();
    // Background.
    gBI.setColor(bckCol);
    gBI.fillRect(0, 0, width, height);
  }

  // This method allows the ComponentImage component to display its
  // image inside its borders.
  public void paintComponent(Graphics g) {
    // Displays the buffered image inside the component.
    g.drawImage(img, 0, 0, null);
	// The old image has already been shown at this point. When the component's size no longer
	// matches the image, width and height are updated first because setGraphTransf reads them.
	// Then the image is rebuilt and refilled, and the refilled image appears on the repaint that
	// refreshDrawedElements requests.
	int aH = this.getHeight(), aW = this.getWidth();
	if (aH != height || aW != width) {
      height = aH; width = aW;
	  setGraphTransf(minX, maxX, minY, maxY);
	  createBuffImage(width, height);
	  refreshDrawedElements();
	  if (axes) showAxes();
	  if (position) showMousePosition();
	}
	
  }

  // Refresh the drawed elements within the frame (after a change of
  // the position of the whole image within the frame space probably).
  private void refreshDrawedElements() {
    // Replays every recorded element in insertion order, so later elements still cover earlier
    // ones. Each is drawn with re false, and a single repaint follows the loop.
    DrawedElement el;
	int[] p;
	for (int i = 0; i < buffer.size(); i++) {
      el = buffer.get(i);
	  double cd[] = el.getCoord();
	  Color c = el.getColor();
	  int th = el.getThick();
	  p = realToInternalTransform(cd);
	  if (el instanceof Point) {
      drawPoint(p[0], p[1], c, th, false);
	  }
	  else
	  if (el instanceof Line) {
	    drawLine(p[0], p[1], p[2], p[3], c, th, false);
	  }
	  else
	  if (el instanceof Polyline) {
	    drawPolyline(p, c, th, false);
	  }
	  else
	  if (el instanceof FilledPolygonal) {
	    fillPolygon(p, c, th, false);
	  }
	  else
	  if (el instanceof Arc) {
		Arc aux = (Arc) el;
		int sA = aux.getStartAngle(), aA = aux.getArcAngle();
	    drawArc(p, c, th, sA, aA, false);
	  }
	  else
	  if (el instanceof FilledArc) {
		FilledArc aux = (FilledArc) el;
		int sA = aux.getStartAngle(), aA = aux.getArcAngle();
	    fillArc(p, c, th, sA, aA, false);
	  }	  
	  else
	  if (el instanceof DrawedString) {
	    DrawedString s = (DrawedString) el;
	    drawString(p[0], p[1], c, s.getString(), s.getFont(), false); 
	  }
	}
	repaint();
  }

  // The size of this graphic component should be the same of the buffered 
  // image (in order to display it in its
  // entirely; and avoid unwanted reposition and/or rezising of the image). 
  // Note that the buffered image
  // is just one possibility for the displayed image within this component!!
  public Dimension getPreferredSize() {
    // img is only set by createBuffImage, which must have run before this is asked.
    return new Dimension(img.getWidth(null), 
	                         img.getHeight(null));
  }

  // Change the background's color of the panel and redraw the previously
  // drawed elements over it.
  public void setBackgroundColor(Color c) {
    bckCol = c;
	// The background is only painted when the image is created, so changing it means rebuilding
	// and replaying.
	createBuffImage(width, height);
	refreshDrawedElements();
	if (axes) showAxes();
	if (position) showMousePosition();
  }

  // Erases all of the drawed elements from the graph.
  public void clear() {
    createBuffImage(width, height);
	// A fresh list drops the recorded elements, so later rebuilds will not bring them back.
	buffer = new ArrayList<>();
	repaint();
	if (axes) showAxes();
	if (position) showMousePosition();
  }

  // Paint a pixel in the image that allows us to draw our graphic elements.
  private void drawPixel(int i, int j, Color c) {
		try {
		img.setRGB(i, j, c.getRGB());
		repaint();
		// If an exception is thrown, just write onto the screen.
		} catch (RuntimeException re) {System.out.println(re); }
  }

  // Internal method to draw a point in the screen (within the graph panel).
  private void drawPoint(int i,int j, Color c, int lW, boolean re) {
    gBI.setColor(c);
	gBI.setStroke(new BasicStroke(lW));
	// A zero-length line drawn with a stroke of width lW gives a dot about lW pixels across.
	gBI.drawLine(i, j, i, j); 
	if (re) repaint();
  }

  // Internal method to draw a line in the screen (within the graph panel).
  private void drawLine(int i1, int j1, int i2, int j2, 
										Color c, int lW, boolean re) {
    gBI.setColor(c);
	gBI.setStroke(new BasicStroke(lW));
	gBI.drawLine(i1, j1, i2, j2); 
	if (re) repaint();
  }

  // Internal method to draw a polyline in the screen (within the graph panel).
  private void drawPolyline(int cs[], Color c, int lW, boolean re) {
 	gBI.setColor(c); 
	gBI.setStroke(new BasicStroke(lW));
    // Create the polyline.
    int nPoints = cs.length/2; // By hypothesis cs.length is even
    // cs holds x,y pairs: {10,20,30,40} gives x {10,30} and y {20,40}. With an odd length the last
    // value is ignored.
    int[] xCoord = new int[nPoints];
    int[] yCoord = new int[nPoints];

    // Build the polyline.
    for (int i = 0; i < nPoints; i++)
      xCoord[i] = cs[i*2];
    for (int i = 0; i < nPoints; i++)
      yCoord[i] = cs[i*2 + 1];
    gBI.drawPolyline(xCoord, yCoord, nPoints);
	if (re) repaint();
  }

  // Internal method to fill a polygon in the screen (within the graph panel).
  private void fillPolygon(int cs[], Color c, int lW, boolean re) {
 	gBI.setColor(c); 
	gBI.setStroke(new BasicStroke(lW));
    // Create the polygon.
    int nPoints = cs.length/2; // By hypothesis cs.length is even
    int[] xCoord = new int[nPoints];
    int[] yCoord = new int[nPoints];

    // Build the polygon.
    for (int i = 0; i < nPoints; i++)
      xCoord[i] = cs[i*2];
    for (int i = 0; i < nPoints; i++)
      yCoord[i] = cs[i*2 + 1];
    gBI.fillPolygon(xCoord, yCoord, nPoints);
	if (re) repaint();
  }

  // Internal method to draw an arc in the screen (within the graph panel).
  private void drawArc(int cs[], Color c, int lW, int sA, int aA, 
																				boolean re) {
	gBI.setColor(c); 
	gBI.setStroke(new BasicStroke(lW));
	// Compute the height of the "circumscribed rectangle" for the arc.
	int aHeight = Math.abs(cs[1] - cs[3]);
	// Compute the width of the "circumscribed rectangle" for the arc.
	int aWidth = Math.abs(cs[2] - cs[0]);
    // cs[0],cs[1] is used as the top-left corner of the bounding box, and cs[2],cs[3] only sets
    // its size. Because the Y axis is flipped, the first real point should be the upper-left one,
    // e.g. (minX, maxY). Angles follow Graphics.drawArc: degrees, 0 at three o'clock, positive
    // counter-clockwise on screen.
    gBI.drawArc(cs[0], cs[1], aWidth, aHeight, sA, aA);
	if (re) repaint();
  }  
      
  // Internal method to fill an arc in the screen (within the graph panel).
  private void fillArc(int cs[], Color c, int lW, int sA, int aA, boolean re) {
	// Same corner and angle rules as drawArc; the stroke does not affect the filled area.
	gBI.setColor(c); gBI.setStroke(new BasicStroke(lW));
	// Compute the height of the "circumscribed rectangle" for the arc.
	int aHeight = Math.abs(cs[1] - cs[3]);
	// Compute the width of the "circumscribed rectangle" for the arc.
	int aWidth = Math.abs(cs[2] - cs[0]);
	gBI.fillArc(cs[0], cs[1], aWidth, aHeight, sA, aA);
	if (re) repaint();
  }        
      
  // Internal method to display a string in the graph panel of Graph2D.
  private void drawString(int i,int j, Color c, 
                            String s, Font f, boolean re) {
	gBI.setColor(c);
    gBI.setFont(f);
	// (i,j) is the left end of the text baseline, as in Graphics.drawString.
	gBI.drawString(s, i, j); 
	if (re) repaint();
  }

  // Toggle on/off the display of axes in Graph2D.
  public void showAxes(boolean opt) {
	axes = opt;
	// Tic spacing is only recomputed here; the no-argument showAxes reuses the last values.
	if (axes) {
      xAxeTic = ticsPerAxe(minX, maxX);
      yAxeTic = ticsPerAxe(minY, maxY);
	  showAxes();
	}
	else {
	   // Axes cannot be erased in place, so the image is rebuilt from the buffer without them.
	   createBuffImage(width, height);
       refreshDrawedElements();
	}
  }	

  // This method computes the positions within the image of the tics of the 
  // axes and the zero coordinate position as well. Also, it paints them all,
  // each time you call this method.
  private void showAxes() {
    // The axes are the real lines x = 0 and y = 0. When the origin lies outside the range, they
    // fall outside the image and are clipped.
    gBI.setColor(Graph2D.FOR_1); gBI.setStroke(new BasicStroke(1));
    // Internal coordinates of the zero axes position.
	int[] p00 = realToInternalTransform(0, 0); 
	// X Axe. 
	gBI.drawLine(0, p00[1], width, p00[1]); 
	// Y Axe.
	gBI.drawLine(p00[0], 0, p00[0], height); 
	int[] p;
	// Tics are stepped outward from the origin in both directions, so they land on whole multiples
	// of the step. A step of 0.5 gives x = ±0.5, ±1, and so on up to the range limits. Each tic
	// extends ATDL pixels to either side of the axis.
	double xVal = xAxeTic;
	while (xVal <= maxX) {
	  // Convert real position of tic to internal position.
      p = realToInternalTransform(xVal, 0);
	  // Draw tic.
	  gBI.drawLine(p[0], p[1] + ATDL, p[0], p[1] - ATDL);
	  xVal += xAxeTic; // Move along the X axe.
	}
	// Now, we do the same for the negative tics in the X axe.
	xVal = - xAxeTic;
	while (xVal >= minX) {
      p = realToInternalTransform(xVal, 0);
	  gBI.drawLine(p[0], p[1] + ATDL, p[0], p[1] - ATDL);
	  xVal -= xAxeTic; // Move further in the negative X axe.
	}
	double yVal = yAxeTic;
	while (yVal <= maxY) {
	  // Convert real position of tic to internal position.
      p00 = realToInternalTransform(0, yVal);
	  // Draw tic.
	  gBI.drawLine(p00[0] - ATDL, p00[1], p00[0] + ATDL, p00[1]);
	  yVal += yAxeTic; // Move along the Y axe.
	}
	// Now, we do the same for the negative tics in the Y axe.
	yVal = - yAxeTic;
	while (yVal >= minY) {
      p00 = realToInternalTransform(0, yVal);
	  gBI.drawLine(p00[0] - ATDL, p00[1], p00[0] + ATDL, p00[1]);
	  yVal -= yAxeTic; // Move further in the negative Y axe.
	}
	// Asks Swing to repaint the component, so the axes show on screen.
	repaint();
  }	
 
  // For a given axe of the graph (X or Y), this method determines the
  // (real) distance between two consecutive tics in the axe.
  
  private static double ticsPerAxe(double mV, double xV) {
    // Generating the tics of the graph axes. See an example of the method's
	// operation below. Number that was used: 123456
	// morRg = more range, lesRg = less range (the only two possibilities 
	// when analyzing two initial multipliers).
    // 1 - Find the power of maxDim that allow us to bring that number bellow
	//     lesRg (if < 1).
	// 123.456 --> 12.3456 --> 1.23456,     lesRg = 1, morRg = 10, exponent = 2
	// 2 - If maxDim between 1 and 10 we apply step 3, otherwise repeatedly 
	//     divide (by 10) up to reach the latter case.
	// 3 - Given number, divide it between 4 to find the bigger number (morRg) 
	//     and between 10 to find the lesser (lesRg).
	// 4 - Convert morRg and lesRg to potencies of 10!!
        // The following shows an example of the quite simpler procedure:
		// lesRg = 10^^0; morRg = 10^^1. 
	//     see if we can put a factor 
	//     between 10^^0*10^^pow and 10^^1*10^^pow bigger than resN and 
		//     lesN, respectively (recall
	//     that they (resN, lesN) were converted to powers of 10 as well).
        // 1*10^2 = 100 < 1.23456*10^^pow for all integer pow (power's sign 
		//   suppressed!)
	//     We try with the next values (x2, x5, x10)...
	// 2*10^2 = 200 < 1.23456*10^^pow for all integer pow
	// 5*10^1 = 50  < 1.23456*10^^pow for pow = 2
	// 10*10^1 = 100 < 1.23456*10^^pow for all integer pow
	//     If any of these results applies for some number pow, then choose 
	//     that combination.
    // 5 - Having the coefficient (5*10^1), compute it with the initial 
	//     exponent (123456=1.23456*10^^2)
	//    5*10^1/10^2 = 5*10^^(1-2) = 5*10^^(-1) = 0.5 which is the correct 
	//    answer for 123456 in this 
	//    case!!!
    final int minNumOfAxesTics = 4;
    final int maxNumOfAxesTics = 10;
    int pow10Adj = 1;
	double minV = mV, maxV = xV;
    double intervalRange = maxV - minV; double aux;
    int pot = 0; // Automatic exponent adjustment.
    // Requires xV > mV. The range is multiplied by 10 until it reaches at least 1, and pot counts
    // the steps to undo at the end: range 0.03 becomes 3 with pot = 2.
    while (intervalRange < 1) {
      maxV *= 10; minV *= 10; intervalRange *= 10; pot++;
    }
	// The step must give between 4 and 10 tics over the range; for range 3 it must lie in [0.3,
	// 0.75].
	double maxRn = intervalRange/minNumOfAxesTics, 
		   minRn = intervalRange/maxNumOfAxesTics;
    // The range is now at least 1, so the int cast of log10 floors it. The candidates are 2, 5 and
    // 10 times a power of ten below the range: for 3, factor = -1 and the candidates are 0.2, 0.5
    // and 1.0.
    int factor = (int) Math.log10(intervalRange) - pow10Adj;
    double factD = Math.pow(10, factor), mult2 = 2*factD, 
		                       mult5 = 5*factD, mult10 = 10*factD;
    // The first candidate inside [minRn, maxRn] wins; for range 3 that is 0.5.
    if (mult2 >= minRn && mult2 <= maxRn) aux = mult2;
    else
	if (mult5 >= minRn && mult5 <= maxRn) aux = mult5;
	else
	if (mult10 >= minRn && mult10 <= maxRn) aux = mult10;
	else
	{ // Displays only the origin tics.	
	  aux = -1; }
    // Undo the scaling: 0.5 / 10^2 = 0.005 for the 0.03 range.
    aux /= Math.pow(10.0, pot);
	return aux;
  }

  // The following drawing methods take real coordinates and convert them
  // into internal ones before drawing.

  // Draw a point at position (x,y) within the image.
  public void drawPoint(double x, double y, Color c, int pW) {
    // Each public draw method records the element in real coordinates first, so later rebuilds
    // replay it. It then draws it once through the current transform and repaints.
    double[] crd = new double[2];
	crd[0] = x; crd[1] = y;
	// Update the buffer for displaying graphic elements.
	buffer.add(new Point(crd, c, pW));
	int[] p = realToInternalTransform(crd);
    drawPoint(p[0], p[1], c, pW, true);
  }

  // Draw a line within the image.
  public void drawLine(double x1, double y1, double x2, double y2, 
										Color c, int lW) {
    double[] crd = new double[4];
	crd[0] = x1; crd[1] = y1; crd[2] = x2; crd[3] = y2;
	// Update the buffer for displaying graphic elements.
	buffer.add(new Line(crd, c, lW));
	int[] p = realToInternalTransform(crd);
	drawLine(p[0], p[1], p[2], p[3], c, lW, true);
  }

  // Draw a polyline within the image.
  public void drawPolyline(double[] crd, Color c, int lW) {
	// Update the buffer for displaying graphic elements.
	buffer.add(new Polyline(crd, c, lW));
	// The caller's crd array is recorded as is, so changing it afterwards changes what later
	// redraws show.
	int[] p = realToInternalTransform(crd);
	drawPolyline(p, c, lW, true);
  }

  // Fill a polygon within the image.
  public void fillPolygon(double[] crd, Color c, int lW) {
	// Update the buffer for displaying graphic elements.
	buffer.add(new FilledPolygonal(crd, c, lW));
	int[] p = realToInternalTransform(crd);
	fillPolygon(p, c, lW, true);
  }

  // Draws an arc within the image.
  public void drawArc(double[] crd, Color c, int lW, int sA, int aA) {
	// Update the buffer for displaying graphic elements.
	buffer.add(new Arc(crd, c, lW, sA, aA));
	int[] p = realToInternalTransform(crd);
	drawArc(p, c, lW, sA, aA, true);
  }

  // Fills an arc within the image.
  public void fillArc(double[] crd, Color c, int lW, int sA, int aA) {
	// Update the buffer for displaying graphic elements.
	buffer.add(new FilledArc(crd, c, lW, sA, aA));
	int[] p = realToInternalTransform(crd);
	fillArc(p, c, lW, sA, aA, true);
  }
  
  // Output some text within the image.
  public void drawString(double x, double y, Color c, String s, Font f) {
    double[] crd = new double[2];
	crd[0] = x; crd[1] = y;
	// Update the buffer for displaying graphic elements.
	buffer.add(new DrawedString(crd, c, s, f));
	int[] p = realToInternalTransform(crd);
	drawString(p[0], p[1], c, s, f, true);
  }


  // This method must always used at beginning of program.
  public void setGraphTransf(double miX, double maX, double miY, double maY) {
	  // Maps the real range onto the current width and height fields, so these must already hold
	  // the image size. For 400x300 pixels with x and y in [-1, 1]: fcx = 200, fcy = -150, tx =
	  // 200, ty = 150. Real (1, 1) lands at pixel (400, 0), and (-1, -1) at (0, 300).
	  double rSW = Math.abs(maX - miX); // Real Space Width.
	  double rSH = Math.abs(maY - miY); // Real Space Height.
	  // A zero width or height gives a scale of 0, and building the inverse then fails.
	  double uSW = width; // User Space Width.
	  double uSH = height; // User Space Height.
	  // Factors by which we multiply our points: (u)ser = (r)eal * fc.
	  double fcx = uSW / rSW, fcy = uSH / rSH;
	  // Garantees that: (u)ser = tx + fcx * (r)eal and 
	  // (u)ser = ty - fcy * (r)eal
	  double tx = (- fcx) * miX, ty = (- fcy) * miY;
	  // Since the Y (internal) coordinate must decrease upwards... 
	  fcy = -fcy; ty = - ty + uSH;
	  // Transform esterblishes the mathematical relations between
	  // user-real coordinates (u-r) and real-user (r-u).
	  afT = new AffineTransform(fcx, 0.0, 0.0, // Scale components only!
	                            fcy, tx, ty); // TransV("User") = afT(TransV("Real"))
	  // The inverse transform will be computed when needed, in
	  // showMousePosition and getMousePressedPosition.
  }
  
  // Modify graph's dimensions. Note that this only applies to real coordinates
  // dimensions. The coordinates refering to the graph positions in screen are,
  // by definition, the same independently of the actual dimensions of the graph.			 
  public void modGraphDimensions(double mX, double xX, 
                                      double mY, double xY) {
    // The new transform must exist before replaying. showAxes(axes) then recomputes the tic
    // spacing for the new range, or rebuilds without axes.
    realSpaceDimension(mX, xX, mY, xY);
	createBuffImage(width, height);
    refreshDrawedElements();
	showAxes(axes);
	if (position) showMousePosition();
  }
  
  
  
  public int[] realToInternalTransform(double rx, double ry) {
    double[] ar = new double[2];
	double[] au = new double[2];
	int[] res = new int[2];
	ar[0] = rx; ar[1] = ry;
	afT.transform(ar, 0, au, 0, 1);
	// Rounds to the nearest pixel: 200.5 becomes 201.
	res[0] = (int) Math.round(au[0]);
	res[1] = (int) Math.round(au[1]);
	return res;
  }
  
  // Transforms real coordinates into graph internal coordinates.
  private int[] realToInternalTransform(double[] rA) {
	// rA must hold x,y pairs; an odd length ends in an ArrayIndexOutOfBoundsException at rA[i+1].
	int[] iA = new int[rA.length];
	int[] aux = new int[2];
	for (int i = 0; i < rA.length; i += 2) {
	  aux = realToInternalTransform(rA[i], rA[i+1]);
	  iA[i] = aux[0]; iA[i+1] = aux[1];
	}
	return iA;
  }
  
  
  
  public double[] internalToRealTransform(int ix, int iy) {
    double[] au = new double[2];
	double[] ar = new double[2];
	au[0] = ix; au[1] = iy;
	// Uses invAfT as last built; callers rebuild it from afT first so it matches the current
	// range.
	invAfT.transform(au, 0, ar, 0, 1);
	return ar;
  }
  
  // Transforms graph internal coordinates into real coordinates.
  private double[] internalToRealTransform(int[] iA) {
	double[] rA = new double[iA.length];
	double[] aux = new double[2];
	for (int i = 0; i < iA.length; i += 2) {
	  aux = internalToRealTransform(iA[i], iA[i+1]);
	  rA[i] = aux[0]; rA[i+1] = aux[1];
	}
	return rA;
  }
  
  
  
  
  // This method user to setup/modify the dimensions of the Real space 
  // phase space associated with our graph. 
  // Note: this only applies to coordinates/distances refering to real
  // dimensions. The coordinates refering to the graph positions in screen are,
  // by definition, the same independently of the actual dimensions of the graph.			 
  public void realSpaceDimension(double mX, double xX, 
                                      double mY, double xY) {
    minX = mX; maxX = xX;
    minY = mY; maxY = xY;
	// Keep a phisical consistency (i.e. "visually perceived") between
	// dimensions of real space and graphics positions.
	setGraphTransf(minX, maxX, minY, maxY);
  }
  
  // Next four methods retrieve graph dimensions in real coordinates
  public double getMinX() {return minX;} 
  public double getMaxX() {return maxX;}
  public double getMinY() {return minY;}
  public double getMaxY() {return maxY;}
  
 // Distance between every two xAxe tics.
  public double getXAxeTic() {return xAxeTic;} 
 // Distance between every two yAxe tics.
  public double getYAxeTic() {return yAxeTic;} 
  
  // Methods needed for the implementation of the
  // MouseListener and MouseMotionListener interfaces.
  public void mousePressed(MouseEvent e) {
  	// Get the mouse coordinates .
  	prMouseX = e.getX();
	prMouseY = e.getY();
  	// Presses are only counted here; nextMousePressedPosition waits for this count to change.
  	numClicks++;
  }

  public void mouseMoved(MouseEvent e) {
   // The position is stored only while tracking is on, so the label keeps the last tracked point.
   if (position) {
	  mouseX = e.getX();
	  mouseY = e.getY();
	  showMousePosition();
    }
  }

  public void mouseDragged(MouseEvent e) {}
   
  public void mouseExited (MouseEvent e) {}

  public void mouseEntered (MouseEvent e) {}
 
  public void mouseReleased (MouseEvent e) {}

  public void mouseClicked (MouseEvent e) {}


  // Toggle on/off the display of mouse position tracking in Graph2D.
  public void showMousePosition(boolean opt) {
    position = opt;
	// Switching tracking on does not refresh the label; it updates on the next mouse move.
	if (!position && jLPos != null) {
      String wC = "   ";
	  jLPos.setText(wC);
	}
  }	

  private void showMousePosition() {
	try {
	  // The inverse is rebuilt on every call so it follows range and size changes. Any exception,
	  // including a non-invertible transform, is printed and the label keeps its old text.
	  invAfT = afT.createInverse();
	  double[] rC = internalToRealTransform(mouseX, mouseY); 
	  // %1.3g prints three significant digits, so 0.123456 shows as 0.123; Locale.US keeps the
	  // decimal separator a period.
	  String sr = String.format(Locale.US, "%6s (%1.3g, %1.3g) ", 
								 " Real:", rC[0], rC[1]),
			 si = String.format("%7s (%2d , %2d)", "Graph:", mouseX, mouseY);
			 
	  if (jLPos != null) jLPos.setText(MOUSE_INI_TEXT + sr + " -- " + si);
	}
	catch (Exception e) {System.out.println(e);}
  }	
  
  // Returns the last position where the mouse has been pressed within the
  // graph, converted to real coordinates.
  public double[] getMousePressedPosition() {
	// Returns null when the inverse cannot be built. Before any press the stored pixel is (0, 0),
	// which maps to (minX, maxY).
	double[] rC = null;
	try {
      invAfT = afT.createInverse(); 	  
      rC = internalToRealTransform(prMouseX, prMouseY);
	}
	catch (Exception e) {System.out.println(e);}
	return rC;
  }
  
  // Waits for the NEXT mouse press within the graph and returns its
  // position in real coordinates.
  public double[] nextMousePressedPosition() {
    int waitMillis = 200;
	// Polls every 200 ms until a press arrives. Presses are delivered on the Swing event thread,
	// so this must be called from another thread or it never returns. An interrupt ends the wait
	// with null and leaves the thread's interrupt flag set.
	int numClicksAnt = numClicks;
	while (numClicksAnt == numClicks) {
	  delay(waitMillis);
	  if (Thread.currentThread().isInterrupted()) return null;
	}
	return getMousePressedPosition();
  }
  
  
  private void delay(int d) {
    try     {Thread.sleep(d);}
	catch (InterruptedException iE) {System.out.println(iE); Thread.currentThread().interrupt();}	
  }			
	
}

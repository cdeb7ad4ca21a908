/*
 * Opens a Swing window whose centre is a ComponentImage canvas mapped to a real-valued x/y range,
 * with a two-row status panel below it. The drawing methods turn x/y arrays, rectangles, arcs and
 * ovals into flat coordinate arrays and forward them to the canvas. The short overloads fill in
 * the stored foreground colour, thickness and font. Range changes go through setGraphDimensions,
 * which updates the canvas and then rewrites the first status row. Closing the window closes the
 * canvas and disposes the frame.
 */
package graph2D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImagingOpException;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
*  {@code Graph2D} (2D plotting space)
*
*  A simple bounded 2D frame on which different kinds of graphic elements can be drawn.
*/

public class Graph2D  extends WindowAdapter{

/***************************************************************/
                                      //  CONTANTS
/***************************************************************/

//  valores por defecto/iniciales

public final static  Color   BCK_C = Color.WHITE;
public final static  Color   FOR_1 = Color.BLACK;
public final static  Color   FOR_2 = Color.BLUE;
/**
 * Pixel sizes that the constructors pass on to the canvas buffer; INI_WIDTH is also the base for
 * the proportional height in the four-argument constructor.
 */
public final static  int     INI_WIDTH = 800;
public final static  int     INI_HEIGHT = 600;
public final static  int     DEF_THICKNESS = 1;
public final static  Font    DEF_FONT = new Font("SansSerif", Font.PLAIN, 12);


/***************************************************************/
                                        //  VARIABLES
/***************************************************************/

    private  final static   String  TITLE = "2D Drawing Space.";

    /**
     * Default real range [-1, 1] on both axes, used only by the no-argument constructor.
     */
    private final static double MX= - 1.0;
    private final static double XX = 1.0;
    private final static double MY= - 1.0;
    private final static double XY = 1.0;


    private JFrame jF;
    /**
     * Colour used by every short drawing overload that takes no Color argument.
     */
    private Color forgrColor = FOR_2;
    private Color bckColor = BCK_C;
    /**
     * Thickness used by the short overloads; it is passed through unchecked.
     */
    private int  thickness = DEF_THICKNESS;
    private Font font = DEF_FONT;
    /**
     * Canvas that receives every drawing call, range change and mouse query; the range getters
     * read back from it.
     */
    private ComponentImage cI;
    private JPanel jP;
    /**
     * First status row, rewritten by showDimensions and extended by showAxesLabel.
     */
    private JLabel jLPos = null;
    /**
     * Second status row, handed to the canvas at construction and laid out under jLPos.
     */
    private JLabel jLPos2 = null;
    private boolean showMouse = true;
    /**
     * Remembers whether axes are shown, so setGraphDimensions knows whether to append the axis
     * intervals after rewriting the ranges.
     */
    private boolean axes = true;
    private  GridLayout gL;
    private String title = TITLE;

/***************************************************************/
                                //  CONSTRUCTORS
/***************************************************************/


       public Graph2D(double mX, double xX, double mY, double xY, int wWidth, int wHeight,
              Color bckCol, String t)throws
       ImagingOpException{


                  // Bad dimensions???

                  if( (mX >= xX) || (mY >=xY)) {
                      // An empty or inverted range is rejected before any window is built, e.g. mX
                      // = 1 and xX = 1 throws; ImagingOpException is unchecked, so callers need
                      // not catch it.
                      throw new ImagingOpException("Bad Frame dimensions.");
                  }

                  jF = new JFrame();
                  title = t;
                  bckColor = bckCol;
                  jF.setTitle(title);
                  jF.setBackground(bckCol);
                  // Registers this object as the frame's listener, so windowClosing below runs
                  // when the user closes the window.
                  jF.addWindowListener(this);


                  // new ComponentImage comp. for drawing canvas.

                  jLPos2 = new JLabel();
                  // The canvas receives the second label before the panel is assembled.
                  cI = new ComponentImage(bckCol, jLPos2);

                  // The pixel buffer is created at the requested size before the real range is set
                  // on the canvas.
                  cI.createBuffImage(wWidth, wHeight);

                  // configure real dimensions

                  cI.realSpaceDimension(mX, xX, mY, xY);


                  jLPos = new JLabel("");

                  // reseña de las dimensiones actuales

                  Border b = BorderFactory.createLineBorder(Color.BLACK);
                  jP = new JPanel();
                  jP.setBorder(b);
                  // Two rows, one column, horizontal gap 1 and vertical gap 0, so jLPos sits above
                  // jLPos2.
                  gL =  new GridLayout(2,1,1,0);
                  jP.setLayout(gL);
                  jP.add(jLPos);
                  jP.add(jLPos2);
                  // Passes the initial showMouse value (true) on to the canvas.
                  cI.showMousePosition(showMouse);

                  // The status line starts with the ranges; showAxes(true) writes them again
                  // with the axis intervals appended.
                  showDimensions();
                  showAxes(true);

                  jF.setLayout(new BorderLayout());

                  jF.add(cI, BorderLayout.CENTER);
                  jF.add(jP, BorderLayout.SOUTH);

                  // pack sizes the frame from its components' preferred sizes before it is placed
                  // and shown.
                  jF.pack();
                  // Places the window at a random offset of 0 to 299 pixels on each axis.
                  jF.setLocation((int) (Math.random() *300), (int) (Math.random() *300));
                  jF.setResizable(true);
                  jF.setVisible(true);
  }

/* define tamaño de frame proporcional a rango de dimenciones del graffico */
       public Graph2D(double mX, double xX, double mY, double xY)
                                   throws ImagingOpException{
              // Height keeps the range's aspect ratio: x in [0,4] and y in [0,3] gives 800*(3/4) =
              // 600 pixels, and the cast truncates. If xX equals mX, the ratio is infinite or NaN,
              // but the delegated constructor still throws before it uses the height.
              this(mX, xX, mY, xY, INI_WIDTH, (int)(INI_WIDTH *((xY - mY)/(xX -mX))),BCK_C, TITLE);
          }

       public Graph2D(double mX, double xX, double mY, double xY, int wWidth, int wHeight)
                                  throws ImagingOpException{
                  // Fixed window size, with the default white background and title.
                  this(mX, xX, mY, xY, wWidth, wHeight, BCK_C, TITLE);
        }


       public Graph2D(){
                  // A 600 x 600 window over [-1,1] on both axes; these defaults always pass the
                  // range check.
                  this(MX, XX, MY, XY, 600, INI_HEIGHT, BCK_C, TITLE);

       }


/***************************************************************/
                       //  INSTANCE METHODS
/***************************************************************/

    public void	setForegroundColor(Color c){
                  // Only affects short-form drawing calls made after this one.
                  forgrColor = c;
    }

    public void	setBackgroundColor(Color c){
                  // Stored for the getter and forwarded to the canvas; the frame background set in
                  // the constructor is not changed.
                  bckColor = c;
                  cI.setBackgroundColor(c);
    }

    public void	setThickness(int th){
                  thickness = th;
    }

  public void	setFont(Font f){
                  font = f;
   }

    public void setTitle(String tit){
                 title = tit;
                 // Kept in the field and applied to the frame at once.
                 jF.setTitle(title);
    }

    public int getThickness(){
                  return thickness;
   }

    public Color getForegroundColor(){
                  return forgrColor;
     }

    public Color getBackgroundColor(){
                  return bckColor;
     }

    public Font getFont(){
                  return font;
    }

    public void setResizable(boolean sR){
                  jF.setResizable(sR);
      }


// Canvas Drawing...


    public void	clear(){
                  cI.clear();
      }


    public void	drawPoint(double x, double y, Color c, int th)
                                  {
                  // Coordinates are in the real range; the canvas does the conversion to pixels.
                  cI.drawPoint(x, y, c, th);
                  }


    public void	drawPoint(double x, double y){
                  cI.drawPoint(x, y, forgrColor, thickness);
       }



    public void	drawLine(double x1, double y1, double x2, double y2, Color c, int th)
                                {
                  cI.drawLine(x1,y1,x2,y2,c, th);

      }



    public void	drawLine(double x1, double y1, double x2, double y2){
                  drawLine(x1, y1,x2, y2, forgrColor, thickness);
      }



    public void	drawPolyline(double[] xCoords, double[] yCoords, Color c, int th)
                                        {
                  if(xCoords.length == yCoords.length){
                          // Interleaves the two arrays into {x0,y0,x1,y1,...}; x={0,1}, y={2,3}
                          // gives {0,2,1,3}. If the lengths differ, nothing is drawn and no error
                          // is raised.
                          double crd[] = new double[2*xCoords.length];
                          for(int i = 0; i < xCoords.length; i++){
                                  crd[2*i] = xCoords[i];
                                  crd[2*i + 1] = yCoords[i];
                          }
                          cI.drawPolyline(crd, c, th);
                  }
              }



    public void	drawPolyline(double[] xCoords, double[] yCoords){
                  drawPolyline(xCoords, yCoords, forgrColor, thickness);
      }



    public void	fillPolygon(double[] xCoords, double[] yCoords, Color c, int th){

                  // Same interleaved layout as drawPolyline, and arrays of different lengths are
                  // again silently ignored.
                  if(xCoords.length == yCoords.length){
                          double crd[] = new double[2*xCoords.length];
                          for(int i = 0; i < xCoords.length; i++){
                                  crd[2*i] = xCoords[i];
                                  crd[2*i + 1] = yCoords[i];
                          }
                          cI.fillPolygon(crd, c, th);
                  }
              }



    public void	fillPolygon(double[] xCoords, double[] yCoords){
                  fillPolygon(xCoords, yCoords, forgrColor, thickness);
      }



    public void	drawArc(double x, double y, double w, double h, int sA, int aA, Color c, int th){
          // Builds the two corners of the bounding box: (x,y), and the corner w to the right and h
          // below it. For x=0, y=2, w=4, h=1 this gives {0,2,4,1}. The angles go to the canvas
          // unchanged.
          double crd[] = new double[4];
          crd[0] = x;
          crd[1] = y;
          crd[2] = x + w;
          crd[3] = y - h;
       cI.drawArc(crd, c, th, sA, aA);
      }



    public void	drawArc(double x, double y, double w, double h, int sA, int aA){
          drawArc(x, y, w, h, sA, aA, forgrColor, thickness);
      }



    public void	fillArc(double x, double y, double w, double h, int sA, int aA, Color c, int th){
          // Same two-corner layout as drawArc.
          double crd[] = new double[4];
          crd[0] = x;
          crd[1] = y;
          crd[2] = x + w;
          crd[3] = y - h;
        cI.fillArc(crd, c, th, sA, aA);
      }



    public void	fillArc(double x, double y, double w, double h, int sA, int aA)
                                {
                  fillArc(x, y, w, h, sA, aA, forgrColor, thickness);
      }






    public void	drawOval(double x, double y, double w, double h, Color c, int th){
          // A full 0 to 360 sweep of the arc box draws the whole ellipse.
          drawArc(x, y, w, h, 0, 360, c, th);
      }



    public void	drawOval(double x, double y, double w, double h){
                  drawArc(x, y, w, h, 0, 360, forgrColor, thickness);
     }



    public void	drawRect(double x, double y, double w, double h, Color c, int th){

                  // Five points whose last repeats the first, so the open polyline closes the
                  // outline. x=0, y=2, w=3, h=1 traces (0,2),(3,2),(3,1),(0,1),(0,2).
                  double[] xC = new double[5];
                  double[] yC = new double[5];

                  xC[0] = x;
                  xC[1] = x + w;
                  xC[2] = x + w;
                  xC[3] = x;
                  xC[4] = xC[0];
                  yC[0] = y;
                  yC[1] = y;
                  yC[2] = y - h;
                  yC[3] = y - h;
                  yC[4] = yC[0];

                  drawPolyline(xC,yC,c, th);
      }


    public void	drawRect(double x, double y, double w, double h){
                  drawRect(x, y, w, h, forgrColor, thickness);
      }



    public void	fillRect(double x, double y, double w, double h, Color c, int th)
                                {
                  // Only four corners, with no repeated point, handed to fillPolygon.
                  double[] xC = new double[4];
                  double[] yC = new double[4];

                  xC[0] = x;
                  xC[1] = x + w;
                  xC[2] = x + w;
                  xC[3] = x;
                  yC[0] = y;
                  yC[1] = y;
                  yC[2] = y - h;
                  yC[3] = y - h;

                  fillPolygon(xC, yC, c, th);
      }


    public void	fillRect(double x, double y, double w, double h){
                  fillRect(x, y, w, h, forgrColor, thickness);
      }




    public void	fillOval(double x, double y, double w, double h, Color c, int th){
                  // Full sweep, so the whole ellipse inside the box is filled.
                  fillArc(x, y, w, h, 0,360,c, th);
      }




    public void	fillOval(double x, double y, double w, double h){
                  fillArc(x, y, w, h, 0, 360, forgrColor, thickness);
      }




    public void	drawString(double x, double y, Color c, String s, Font f)
                                {
           // The position is in real coordinates; colour and font are given explicitly.
           cI.drawString(x, y, c, s, f);
      }


    public void	drawString(double x, double y, String s){
                  // Uses the stored foreground colour and font.
                  drawString(x, y, forgrColor, s, font);
   }



/***************************************************************/
                          // Image methods

    public void showAxes(boolean opt){
               // The flag is saved before anything else, so later range changes know whether to
               // append axis intervals.
               axes = opt;
               cI.showAxes(opt);
               // showDimensions rewrites the status to the ranges only; with axes on, the axis
               // intervals are appended to it.
               showDimensions();
               if(opt) showAxesLabel();
   }

    public void	showMousePosition(boolean opt){
          // Stored here and forwarded to the canvas, which does the actual tracking.
          showMouse = opt;
          cI.showMousePosition(opt);
          }

 public void	setGraphDimensions(double miX, double maX, double miY, double maY){
                 // showDimensions rewrites the text first, so the appended axis intervals replace
                 // earlier ones instead of piling up; they are appended only while the axes show.
                 cI.modGraphDimensions(miX, maX, miY, maY);
                 showDimensions();
                 if(axes) showAxesLabel();
      }

    public void	setXRange(double miX, double maX){
                         // Keeps the current y range by reading it back from the canvas, then goes
                         // through setGraphDimensions so the status row is refreshed.
                         setGraphDimensions(miX, maX, cI.getMinY(), cI.getMaxY());
    }



    public void	setYRange(double miY, double maY){
                // Mirror of setXRange: the current x range is kept.
                setGraphDimensions(cI.getMinX(), cI.getMaxX(), miY, maY);
    }


/***************************************************************/
                          // Frame methods


        @Override
    public void	windowClosing(WindowEvent e){

                // The canvas is closed first; after that the frame is hidden and disposed, which
                // releases its native resources.
                cI.close();
                jF.setVisible(false);
                jF.dispose();

              }


    public double getMinX(){
                    // The bounds are read from the canvas, so they reflect the latest
                    // setGraphDimensions call.
                    return cI.getMinX();
    }

   public double getMaxX(){
                    return cI.getMaxX();
       }

   public double getMinY(){
                    return cI.getMinY();
      }

    public double getMaxY(){
                    return cI.getMaxY();
     }

    public double[] lastMousePressed(){
                    // Both mouse methods return the array the canvas provides, unchanged.
                    return cI.getMousePressedPosition();
      }

  public double[] nextMousePressed(){
                    return cI.nextMousePressedPosition();
      }


      private void	showDimensions(){

            String t = "RANGES: ";
            // %1.3g gives three significant digits, and Locale.US forces a dot decimal separator.
            // The default range shows "RANGES: x=[-1.00, 1.00],  y=[-1.00, 1.00]." and a bound of
            // 1000 prints as 1.00e+03.
            String xValue = String.format(Locale.US,"x=[%1.3g, %1.3g],",cI.getMinX(), cI.getMaxX());
                   String yValue = String.format(Locale.US,"y=[%1.3g, %1.3g].",cI.getMinY(), cI.getMaxY());
                   jLPos.setText(t+ xValue +"  "+ yValue);
      }


       private void	showAxesLabel(){

           String t = "AXES intervals: ";
                 // With a tick spacing of 0.5 this writes x=0.500 in the same three-digit format
                 // as the ranges.
                 String aT = String.format(Locale.US, "x=%1.3g, y=%1.3g.", cI.getXAxeTic(), cI.getYAxeTic());
                 String s = jLPos.getText();
                 // Appends to whatever the label already holds, so it relies on showDimensions
                 // having just reset the text.
                 String aux =  s + " -- " + t +aT;
                 jLPos.setText(aux);
     }

}

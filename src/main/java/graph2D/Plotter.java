/*
 * Turtle-style pen on a Graph2D window. It keeps a position, a heading in degrees and a pen state;
 * forward moves along the heading and, while the pen is down, draws a line in the stored colour
 * and thickness.
 */
package graph2D;

public class Plotter extends Graph2D{


/***************************************************************/
                               //  DATA MEMBERS
/***************************************************************/

       private double posX;
       private double posY;
       /**
        * Degrees measured from the +x direction toward +y, since forward adds cos to x and sin to
        * y.
        */
       private double angle;
       private boolean down;

/***************************************************************/
                           //  CONSTRUCTORS
/***************************************************************/


       public Plotter(double mX, double xX, double mY, double xY){

                 // Uses the proportional-height constructor.
                 super(mX, xX, mY, xY);
                 posX = 0.0;
                 posY = 0.0;
                 angle = 0.0;
                 // Starts at the origin, heading along +x, with the pen down.
                 down = true;
                 setTitle("Plotter.");
       }


/***************************************************************/
                           //  METHODS
/***************************************************************/


    public void	setPos(double x, double y){
                 // Moves the pen without drawing, whatever its state.
                 posX = x;
                 posY = y;
    }

    public void setAngle(double alfa){
                 angle = alfa;
    }


    public void	penUp(){
                 down =false;
    }


    public void	penDown(){
                 down =true;
    }


    public void	rotate(double alfa){
                 // The angle accumulates without wrapping, which does no harm because sine and
                 // cosine are periodic.
                 angle += alfa;
    }


    public void	forward(double l){
                 double posX1;
                 double posY1;

                 double s,c;

                 // At angle 90 with l=2, s=2 and c is about 0, so the pen moves 2 units along +y.
                 s = l * Math.sin(Math.toRadians(angle));
                 c = l * Math.cos(Math.toRadians(angle));

                 posX1 = posX + c;
                 posY1 = posY + s;

                 if(down)
                       drawLine(posX, posY, posX1, posY1);


                 // The position advances even with the pen up, so penUp lets the pen move without
                 // drawing.
                 posX = posX1;
                 posY = posY1;
        }


}

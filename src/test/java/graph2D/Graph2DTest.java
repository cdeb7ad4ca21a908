/*
 * Each test drives Graph2D or Plotter only through its public calls, then finds the window it
 * opened and reads back the title, the status labels and the canvas pixels. frame() picks the
 * newest visible window, and canvas() and status() reach into its content pane by position.
 * shown() paints the canvas into an image on the event thread, and at() maps a real coordinate to
 * a pixel of that image through the canvas's own transform. closeWindows runs after every test, so
 * frame() in the next test sees only that test's window.
 */
package graph2D;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImagingOpException;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Each job of Graph2D and Plotter as a caller uses them, then the rules they rest on. A window is
 * reached through Frame.getFrames(); what the canvas shows is read by painting it on the event
 * thread.
 */
public class Graph2DTest {

  /**
   * Color.getRGB carries an opaque alpha byte, so these compare directly with BufferedImage.getRGB
   * on opaque pixels.
   */
  private static final int WHITE = Color.WHITE.getRGB(), BLACK = Color.BLACK.getRGB(),
                           RED = Color.RED.getRGB(), GREEN = Color.GREEN.getRGB();

/***************************************************************/
                          //  HELPERS
/***************************************************************/

  // The newest visible window; the windows of earlier tests are disposed.
  private static JFrame frame() {
    // getFrames can still list frames disposed by earlier tests, so the visibility check skips
    // them.
    Frame[] f = Frame.getFrames();
    for (int i = f.length - 1; i >= 0; i--)
      if (f[i].isVisible()) return (JFrame) f[i];
    throw new AssertionError("no window open");
  }

  private static ComponentImage canvas() {
    // Assumes the canvas is the first child of the content pane; any other layout fails here with
    // a ClassCastException.
    return (ComponentImage) frame().getContentPane().getComponent(0);
  }

  private static JLabel status(int row) {
    JPanel p = (JPanel) frame().getContentPane().getComponent(1);
    // Row 0 holds the ranges and axes text, and row 1 the mouse position, as the assertions below
    // expect.
    return (JLabel) p.getComponent(row);
  }

  private static void onEventThread(Runnable r) throws Exception {
    // Blocks until r has run, so every read that follows sees its effects.
    SwingUtilities.invokeAndWait(r);
  }

  // What the canvas shows, painted as Swing paints it.
  private static BufferedImage shown() throws Exception {
    final ComponentImage c = canvas();
    // A one-element array lets the anonymous Runnable hand the image back, since it may only
    // capture final locals.
    final BufferedImage[] im = new BufferedImage[1];
    onEventThread(new Runnable() { public void run() {
      // The image takes the canvas's current size, so a resize shows up in its width.
      im[0] = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = im[0].createGraphics();
      // Painting on the event thread keeps this paint from running alongside Swing's own repaints.
      c.paint(g);
      g.dispose();
    }});
    return im[0];
  }

  // The colour shown at real (x, y), dx and dy pixels away.
  private static int at(BufferedImage im, double x, double y, int dx, int dy) {
    // dx and dy nudge the pixel off the exact point, to land inside a thick stroke or on the drawn
    // side of a curve.
    int[] p = canvas().realToInternalTransform(x, y);
    return im.getRGB(p[0] + dx, p[1] + dy);
  }

  private static int at(BufferedImage im, double x, double y) {
    return at(im, x, y, 0, 0);
  }

  private static void mouse(final int id, final int i, final int j) throws Exception {
    final Component c = canvas();
    onEventThread(new Runnable() { public void run() {
      // Dispatching on the event thread runs the canvas's mouse listeners as a real move or press
      // would.
      c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, i, j, 1, false));
    }});
  }

  @After
  public void closeWindows() {
    // Disposes hidden frames too, so no window from this test is left for the next.
    for (Frame f : Frame.getFrames()) f.dispose();
  }

/***************************************************************/
                          //  JOBS
/***************************************************************/

  @Test
  public void opensWindowWithEachConstructor() throws Exception {
    new Graph2D();
    // The no-argument constructor gives a 600 by 600 canvas over [-1, 1] in both axes, with tics
    // every 0.2, or ten per axis.
    assertEquals(600, canvas().getWidth());
    assertEquals(600, canvas().getHeight());
    assertEquals("2D Drawing Space.", frame().getTitle());
    assertEquals("RANGES: x=[-1.00, 1.00],  y=[-1.00, 1.00]. -- AXES intervals: x=0.200, y=0.200.",
                 status(0).getText());
    // Closing here makes frame() return the next window rather than this one.
    closeWindows();

    new Graph2D(-2, 2, -1, 1);
    // A width of 4 gets tics every 0.5, eight of them, while the height of 2 keeps 0.2.
    assertEquals("RANGES: x=[-2.00, 2.00],  y=[-1.00, 1.00]. -- AXES intervals: x=0.500, y=0.200.",
                 status(0).getText());
    closeWindows();

    new Graph2D(0, 1, 0, 1, 700, 300);
    assertEquals(700, canvas().getWidth());
    assertEquals(300, canvas().getHeight());
    closeWindows();

    new Graph2D(-1, 1, -1, 1, 650, 500, Color.YELLOW, "Mine");
    assertEquals("Mine", frame().getTitle());
    assertEquals(500, canvas().getHeight());
    // (-0.5, 0.5) lies off both axes, so only the background colour shows there.
    assertEquals(Color.YELLOW.getRGB(), at(shown(), -0.5, 0.5));
  }

  @Test
  public void drawsEveryElementAndReplaysIt() throws Exception {
    Graph2D g = new Graph2D(-4, 4, -4, 4);
    Font big = new Font("SansSerif", Font.BOLD, 40);
    // Explicit colour, thickness and font, in the upper half.
    g.drawPoint(-3.5, 3.5, Color.RED, 7);
    g.drawLine(-3, 3.5, -2, 3.5, Color.RED, 5);
    g.drawPolyline(new double[] {-1.5, -1, -0.5}, new double[] {3.5, 3, 3.5}, Color.RED, 3);
    g.fillPolygon(new double[] {0.5, 1.5, 1}, new double[] {3, 3, 3.8}, Color.RED, 1);
    g.drawRect(2, 3.8, 1, 0.8, Color.RED, 3);
    g.fillRect(-3.8, 2.5, 0.6, 0.6, Color.RED, 1);
    g.drawArc(-3, 2.5, 1, 1, 0, 90, Color.RED, 3);
    g.fillArc(-1.5, 2.5, 1, 1, 0, 90, Color.RED, 1);
    g.drawOval(0.5, 2.5, 1, 1, Color.RED, 3);
    g.fillOval(2, 2.5, 1, 1, Color.RED, 1);
    g.drawString(-3.5, 0.5, Color.RED, "MMM", big);
    // The current colour, thickness and font, in the lower half.
    g.setForegroundColor(Color.GREEN);
    g.setThickness(5);
    g.setFont(big);
    g.drawPoint(-3.5, -1);
    g.drawLine(-3, -1, -2, -1);
    g.drawPolyline(new double[] {-1.5, -1, -0.5}, new double[] {-1, -1.5, -1});
    g.fillPolygon(new double[] {0.5, 1.5, 1}, new double[] {-1.5, -1.5, -0.7});
    g.drawRect(2, -0.7, 1, 0.8);
    g.fillRect(-3.8, -2, 0.6, 0.6);
    g.drawArc(-3, -2, 1, 1, 0, 90);
    g.fillArc(-1.5, -2, 1, 1, 0, 90);
    g.drawOval(0.5, -2, 1, 1);
    g.fillOval(2, -2, 1, 1);
    g.drawString(0.5, -3.5, "MMM");

    // As drawn, then as replayed by a rebuild; k = 0 is the upper half, k = 1 the lower.
    double[] ys = {3.5, -1}, tops = {2.5, -2};
    // The baseline starts of the two "MMM" strings, one per half.
    double[][] base = {{-3.5, 0.5}, {0.5, -3.5}};
    int[] col = {RED, GREEN};
    // The second pass runs after setBackgroundColor, which per these checks rebuilds the image and
    // must replay every recorded element; white keeps the hollow checks valid.
    for (int pass = 0; pass < 2; pass++) {
      BufferedImage im = shown();
      for (int k = 0; k < 2; k++) {
        double y = ys[k], top = tops[k];
        int c = col[k];
        // A point of thickness 7 still covers a pixel 2 to the right of its centre.
        assertEquals(c, at(im, -3.5, y, 2, 0));              // point, thick
        assertEquals(c, at(im, -2.5, y, 0, 2));              // line, thick
        assertEquals(c, at(im, -1, y - 0.5));                // polyline vertex
        assertEquals(c, at(im, 1, y - 0.1));                 // polygon inside
        // drawRect takes its top-left corner, so the top side sits at 3.8, which is y + 0.3.
        assertEquals(c, at(im, 2.5, y + 0.3));               // rectangle top side
        assertEquals(WHITE, at(im, 2.5, y - 0.1));           // rectangle hollow
        assertEquals(c, at(im, -3.3, top - 0.3));            // filled rectangle
        // The arc box runs from -3 to -2, so its centre is (-2.5, top - 0.5); 0 degrees is the
        // right edge at x = -2, checked one pixel inward.
        assertEquals(c, at(im, -2, top - 0.5, -1, 0));       // arc at 0 degrees
        assertEquals(c, at(im, -2.5, top, 0, 1));            // arc at 90 degrees
        // The arc spans 0 to 90 degrees, so its left point at 180 degrees stays blank.
        assertEquals(WHITE, at(im, -3, top - 0.5, 1, 0));    // arc misses 180 degrees
        // The filled arc's centre is (-1, top - 0.5); the point 0.2 up and right is inside the
        // wedge, while the point 0.2 down and left is not.
        assertEquals(c, at(im, -0.8, top - 0.3));            // filled arc, first quadrant
        assertEquals(WHITE, at(im, -1.2, top - 0.7));        // filled arc, third quadrant
        assertEquals(c, at(im, 0.5, top - 0.5, 1, 0));       // oval at 180 degrees
        assertEquals(WHITE, at(im, 1, top - 0.5));           // oval hollow
        assertEquals(c, at(im, 2.5, top - 0.5));             // filled oval
        // Text 40 points high reaches 20 pixels above its baseline.
        boolean found = false;
        // Scans 30 pixels right of the baseline start, 20 pixels above it, for any glyph pixel in
        // the expected colour.
        for (int dx = 0; dx < 30 && !found; dx++)
          found = at(im, base[k][0], base[k][1], dx, -20) == c;
        assertTrue("text " + k, found);
      }
      g.setBackgroundColor(Color.WHITE);
    }
  }

  @Test
  public void axesHideAndComeBackOnScreen() throws Exception {
    final Graph2D g = new Graph2D(-2, 2, -1, 1);
    // (1.25, 0) lies on the x axis, so it is black only while the axes are shown.
    assertEquals(BLACK, at(shown(), 1.25, 0));
    g.showAxes(false);
    assertEquals(WHITE, at(shown(), 1.25, 0));
    g.setXRange(-2, 2);
    // With the axes hidden, the status line drops its AXES part.
    assertEquals("RANGES: x=[-2.00, 2.00],  y=[-1.00, 1.00].", status(0).getText());

    final ComponentImage c = canvas();
    final boolean[] asked = new boolean[1];
    onEventThread(new Runnable() { public void run() {
      RepaintManager rm = RepaintManager.currentManager(c);
      // The canvas is marked clean first, so any dirty region afterwards must come from
      // showAxes(true) asking for a repaint itself.
      rm.markCompletelyClean(c);
      g.showAxes(true);
      asked[0] = !rm.getDirtyRegion(c).isEmpty();
    }});
    assertTrue("showAxes(true) asks for no repaint", asked[0]);
    assertEquals(BLACK, at(shown(), 1.25, 0));
    g.showAxes(true);
    // Calling showAxes(true) a second time still leaves a single AXES part in the status.
    assertEquals("RANGES: x=[-2.00, 2.00],  y=[-1.00, 1.00]. -- AXES intervals: x=0.500, y=0.200.",
                 status(0).getText());
  }

  @Test
  public void viewChangesRedrawAtRealPlace() throws Exception {
    Graph2D g = new Graph2D(-2, 2, -1, 3);
    g.drawPoint(1, 1, Color.RED, 5);
    g.setXRange(0, 4);
    // The point is stored in real units, so it is found at (1, 1) after the x range moves.
    assertEquals(RED, at(shown(), 1, 1));
    assertEquals("RANGES: x=[0.00, 4.00],  y=[-1.00, 3.00]. -- AXES intervals: x=0.500, y=0.500.",
                 status(0).getText());
    g.setYRange(0, 8);
    assertEquals(RED, at(shown(), 1, 1));
    // A height of 8 gets tics every 1.00, eight of them.
    assertEquals("RANGES: x=[0.00, 4.00],  y=[0.00, 8.00]. -- AXES intervals: x=0.500, y=1.00.",
                 status(0).getText());
    g.setBackgroundColor(Color.YELLOW);
    BufferedImage im = shown();
    assertEquals(RED, at(im, 1, 1));
    assertEquals(Color.YELLOW.getRGB(), at(im, 3, 3));

    final JFrame f = frame();
    onEventThread(new Runnable() { public void run() {
      // Resizing the frame and then validating it lays the canvas out anew at its new size.
      f.setSize(f.getWidth() + 200, f.getHeight() - 300);
      f.validate();
    }});
    shown(); // The first paint at the new size rebuilds the image, as on screen.
    im = shown();
    assertEquals(1000, im.getWidth());
    assertEquals(RED, at(im, 1, 1));
    assertEquals(Color.YELLOW.getRGB(), at(im, 3, 3));
  }

  @Test
  public void clearKeepsAxesAndForgetsDrawing() throws Exception {
    Graph2D g = new Graph2D(-2, 2, -2, 2);
    g.drawPoint(1, 1, Color.RED, 5);
    g.clear();
    BufferedImage im = shown();
    // clear removes the drawn point but, per the next line, keeps the axis.
    assertEquals(WHITE, at(im, 1, 1));
    assertEquals(BLACK, at(im, 1.25, 0));
    g.setXRange(-1, 3);
    // A range change rebuilds the image, and the point stays gone, so clear also forgot it from
    // the replay.
    assertEquals(WHITE, at(shown(), 1, 1));
  }

  @Test
  public void mouseIsTrackedAndPressesRead() throws Exception {
    final Graph2D g = new Graph2D(-2, 2, -1, 1);
    mouse(MouseEvent.MOUSE_MOVED, 600, 300);
    // The canvas here is 800 by 400 over [-2, 2] by [-1, 1], so pixel (600, 300) maps to x = -2 +
    // 600/800*4 = 1 and y = 1 - 300/400*2 = -0.5.
    assertEquals("MOUSE POS:  Real: (1.00, -0.500)  --  Graph: (600 , 300)", status(1).getText());
    g.showMousePosition(false);
    mouse(MouseEvent.MOUSE_MOVED, 100, 100);
    // Trimmed because the label may keep whitespace once tracking is off.
    assertEquals("", status(1).getText().trim());

    mouse(MouseEvent.MOUSE_PRESSED, 200, 100);
    // Pixel (200, 100) maps to (-1, 0.5) by the same scale.
    assertArrayEquals(new double[] {-1, 0.5}, g.lastMousePressed(), 1e-9);

    ExecutorService ex = Executors.newSingleThreadExecutor();
    // nextMousePressed blocks, so it runs on a separate thread while this thread sends presses.
    Callable<double[]> waitPress = new Callable<double[]>() {
      public double[] call() { return g.nextMousePressed(); }
    };
    try {
      Future<double[]> next = ex.submit(waitPress);
      // Press until the waiting call has seen one.
      for (int n = 0; n < 50 && !next.isDone(); n++) {
        Thread.sleep(100);
        mouse(MouseEvent.MOUSE_PRESSED, 400, 300);
      }
      assertArrayEquals(new double[] {0, -0.5}, next.get(1, TimeUnit.SECONDS), 1e-9);
      // An interrupt ends a wait that no press answers, with null.
      next = ex.submit(waitPress);
      Thread.sleep(300);
      // shutdownNow interrupts the worker thread; the test expects the blocked call to return
      // null.
      ex.shutdownNow();
      assertNull(next.get(2, TimeUnit.SECONDS));
    } finally {
      ex.shutdownNow();
    }

    // A canvas with no status label follows the mouse without failing.
    ComponentImage c = new ComponentImage(Color.WHITE, null);
    // Gives the lone canvas an image to map the mouse position over.
    c.createBuffImage(100, 100);
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Captures System.out to check that moving the mouse prints nothing when the label is null.
    System.setOut(new PrintStream(printed));
    try {
      c.mouseMoved(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, 50, 50, 0, false));
    } finally {
      System.setOut(out);
    }
    assertEquals("", printed.toString());
  }

  @Test
  public void closingHidesAndDisposes() throws Exception {
    new Graph2D();
    final JFrame f = frame();
    onEventThread(new Runnable() { public void run() {
      // A closing event should leave the frame both hidden and no longer displayable, that is,
      // disposed.
      f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
    }});
    assertFalse(f.isVisible());
    assertFalse(f.isDisplayable());
  }

  @Test
  public void plotterDrawsWithTheTurtle() throws Exception {
    Plotter p = new Plotter(-2, 2, -2, 2);
    assertEquals("Plotter.", frame().getTitle());
    p.setForegroundColor(Color.RED);
    p.setThickness(3);
    p.forward(1);                 // (0, 0) to (1, 0)
    p.rotate(90);
    p.forward(1);                 // (1, 0) to (1, 1)
    p.setAngle(180);
    p.penUp();
    p.forward(1);                 // (1, 1) to (0, 1), not drawn
    p.penDown();
    p.setPos(-1, -1);
    p.forward(1);                 // (-1, -1) to (-2, -1)
    BufferedImage im = shown();
    assertEquals(RED, at(im, 0.75, 0));
    // The turtle starts at (0, 0), so nothing is drawn to its left; this is checked 3 pixels below
    // the axis to miss the axis line.
    assertEquals(WHITE, at(im, -0.25, 0, 0, 3));
    // One pixel right of the vertical segment's centre line, still within thickness 3.
    assertEquals(RED, at(im, 1, 0.5, 1, 0));
    // (0.5, 1) lies on the move made with the pen up.
    assertEquals(WHITE, at(im, 0.5, 1));
    assertEquals(RED, at(im, -1.5, -1));
    // Blank at -0.5 shows that angle 180 drew toward negative x.
    assertEquals(WHITE, at(im, -0.5, -1));
  }

/***************************************************************/
                          //  RULES
/***************************************************************/

  @Test
  public void ticSpacingGivesFourToTenTics() throws Exception {
    Graph2D g = new Graph2D();
    // The expected spacings give 8 tics over a width of 8 and 6 tics over a height of 0.03, both
    // within four to ten.
    g.setGraphDimensions(0, 8, 0, 0.03);
    assertTrue(status(0).getText().endsWith("AXES intervals: x=1.00, y=0.00500."));
  }

  @Test
  public void emptyOrInvertedRangeIsRefused() {
    // Rows are x min, x max, y min, y max: an empty x range, an inverted x range, an empty y range
    // and an inverted y range.
    double[][] bad = {{1, 1, -1, 1}, {2, -2, -1, 1}, {-1, 1, 0, 0}, {-1, 1, 1, -1}};
    for (double[] r : bad) {
      try {
        new Graph2D(r[0], r[1], r[2], r[3]);
        fail("range accepted: " + java.util.Arrays.toString(r));
      } catch (ImagingOpException e) {
        assertEquals("Bad Frame dimensions.", e.getMessage());
      }
    }
  }

  @Test
  public void unequalArraysDrawNothing() throws Exception {
    Graph2D g = new Graph2D(-2, 2, -2, 2);
    // Three x values against two y values; (0.5, 1) lies on the segment that the first two pairs
    // would draw.
    g.drawPolyline(new double[] {-1, 1, 1}, new double[] {1, 1}, Color.RED, 5);
    g.fillPolygon(new double[] {-1, -0.5, -0.5}, new double[] {-1, -1}, Color.RED, 1);
    BufferedImage im = shown();
    assertEquals(WHITE, at(im, 0.5, 1));
    // (-0.6, -1) lies on the bottom edge that the first two polygon points would give.
    assertEquals(WHITE, at(im, -0.6, -1));
  }

  @Test
  public void rangeOnlyWindowKeepsRangeRatio() throws Exception {
    new Graph2D(0, 3, 0, 1);
    assertEquals(800, canvas().getWidth());
    // A 3 to 1 range on an 800-wide canvas gives a height of 800 / 3, with the fraction dropped to
    // 266.
    assertEquals(266, canvas().getHeight());
  }
}

import java.awt.Color;
import java.awt.Font;

import graph2D.Graph2D;
import graph2D.Plotter;

/**
 * A caller of graph2D: y = sin x plotted as a polyline with a label, and a Plotter drawing a
 * star with forward and rotate. Close the windows to end.
 */
public class Example {

  public static void main(String[] args) {
    // The graph of y = sin x over [-4, 4] x [-1.5, 1.5].
    Graph2D g = new Graph2D(-4, 4, -1.5, 1.5);
    int n = 200;
    double[] x = new double[n];
    double[] y = new double[n];
    for (int i = 0; i < n; i++) {
      // Dividing by n - 1 puts the last of the 200 samples exactly on 4: i = 0 gives -4 and i =
      // 199 gives 4.
      x[i] = -4 + 8.0 * i / (n - 1);
      y[i] = Math.sin(x[i]);
    }
    g.drawPolyline(x, y, Color.RED, 2);
    g.drawString(0.3, 1.2, Color.BLACK, "y = sin x", new Font("SansSerif", Font.BOLD, 16));

    // A five-pointed star: five sides, turning 144 degrees after each.
    Plotter p = new Plotter(-2, 2, -2, 2);
    p.setThickness(2);
    p.setPos(-1, 0.3);
    for (int i = 0; i < 5; i++) {
      p.forward(2);
      // Five turns of 144 degrees make 720, two full turns, so the fifth side ends where the first
      // began.
      p.rotate(-144);
    }
  }
}

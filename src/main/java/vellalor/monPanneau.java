package vellalor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class monPanneau extends JPanel {
    // Le polynôme à tracer
    private Polynome poly;

    // L'intervalle d'abscisses et le nombre de points
    private double xMin, xMax;
    private double yMin, yMax;
    private int nbPoints;

    private boolean isClicked = false;
    private double clickedX = 0;

    public monPanneau(double xMin, double xMax, double yMin, double yMax, int nbPoints, Polynome p) {
        setValues(xMin, xMax, nbPoints, p);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                onMouseClick(e);
            }
        });
    }

    private void onMouseClick(MouseEvent e) {
        clickedX = fromScreenX(e.getX());
        // Replaces the clicked abscissa with the root found from it, to a tolerance of 0.001 on
        // |P(x)|.
        clickedX = poly.polyNewton(clickedX, 0.001);
        // Widens the x range when the root falls outside it, so the root marker stays on screen.
        if (clickedX < xMin) {
            setValues(clickedX, xMax, nbPoints, poly);
        }
        if (clickedX > xMax) {
            setValues(xMin, clickedX, nbPoints, poly);
        }
        // Set after setValues, because setValues clears isClicked.
        isClicked = true;
        repaint();
    }

    public void setValues(double xMin, double xMax, int nbPoints, Polynome p) {
        // Any new range or polynomial hides the previous root marker.
        isClicked = false;
        poly = p;
        this.xMin = xMin;
        this.xMax = xMax;
        this.nbPoints = nbPoints;
        // poly must be assigned first, because the y range is computed from it.
        yMin = poly.computeValue(xMin);
        yMax = poly.computeValue(xMin);
        // Example: [-250, 250] with 100 points gives delta = 5. The samples are xMin + i*delta for
        // i = 0..nbPoints, so the last one is xMax.
        double delta = (this.xMax-this.xMin)/this.nbPoints;
        for (int i = 1; i <= this.nbPoints; i++) {
            double x = this.xMin + i * delta;
            if (poly.computeValue(x) > yMax) {
                yMax = poly.computeValue(x);
            }
            if (poly.computeValue(x) < yMin) {
                yMin = poly.computeValue(x);
            }
        }
        repaint();
    }

    /**
     * On calcule le polynome en nbPoints points dans l'intervalle [xMin..xMax]
     * et on trace le polygone de ces points
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (axes){
            drawAxes(g);
        }

        g.setColor(Color.black);
        double x = xMin;
        // Uses the same stepping as setValues, so every plotted point lies within the computed y
        // range.
        double delta = (xMax-xMin)/nbPoints;
        // on se place sur le premier point (x0,y0)
        int x0 = toScreenX(x);
        int y0 = toScreenY(poly.computeValue(x));
        for (int i = 1; i <= nbPoints; i++) {
            // on cherche le point suivant (x1,y1)
            x = xMin + i * delta;
            int x1 = toScreenX(x);
            int y1 = toScreenY(poly.computeValue(x));
            //on trace le segment entre ces deux points
            g.drawLine(x0, y0, x1, y1);
            // le point (x1,y1) devient le point courant (x0,y0)
            // pour la prochaine arête
            x0 = x1;
            y0 = y1;
        }

        drawRoot(g);
    }

    /**
     * Convertit une abscisse x du référentiel utilisateur dans le référentiel écran
     * L'intervalle [xMin..xMax] est mis à l'échelle sur l'intervalle [0..getWidth()-1]
     *
     * @param x
     * @return
     */
    private int toScreenX(double x) {
        // Maps xMin to 0 and xMax to getWidth()-1. This needs xMax != xMin.
        return (int) ((x - xMin) * (getWidth() - 1) / (xMax - xMin));
    }

    /**
     * Convertit un ordonnée y du référentiel utilisateur dans le référentiel écran
     * L'intervalle [yMin..yMax] est mis à l'échelle sur l'intervalle [0..getHeight()-1]
     *
     * @param y
     * @return
     */
    private int toScreenY(double y) {
        // Inverted because screen y grows downward: yMax maps to 0 and yMin maps to getHeight()-1.
        return getHeight() - 1 - (int) ((y - yMin) * (getHeight() - 1) / (yMax - yMin));
    }

    private double fromScreenX(double x) {
        // Inverse of toScreenX, turning a pixel column back into a user abscissa.
        return x * (xMax-xMin) / (getWidth() - 1) + xMin;
    }

    private boolean axes = true;
    public void setAxes(boolean axes) {
        this.axes = axes;
        repaint();
    }

    private void drawRoot(Graphics g) {
        if (isClicked) {
            g.setColor(Color.blue);
            // The cross and dot are drawn at the root's x on the y = 0 line.
            g.drawLine(toScreenX(clickedX)-10, toScreenY(0.0)-10, toScreenX(clickedX)+10, toScreenY(0.0)+10);
            g.drawLine(toScreenX(clickedX)-10, toScreenY(0.0)+10, toScreenX(clickedX)+10, toScreenY(0.0)-10);
            g.fillOval(toScreenX(clickedX)-3, toScreenY(0.0)-3, 6, 6);

            int x = toScreenX(clickedX);
            int y = toScreenY(0.0)+20;
            // Keeps the label about 200 pixels from the right edge and inside the bottom edge so
            // the text stays visible.
            if (x > getWidth()-200) {
                x = getWidth()-200;
            }
            if (y > getHeight()) {
                y = getHeight();
            }
            String s = String.format("Racine trouvée : %4.3f", clickedX);
            g.drawString(s, x, y);
        }
    }

    private void drawReferentiels(Graphics g) {
        g.setColor(Color.red);
        g.drawRect(toScreenX(xMin+1), toScreenY(yMax)+1, toScreenX(xMax)-2, toScreenY(yMin)-2);
        g.drawString("Référentiel courbe", toScreenX(xMax)-150, toScreenY(yMax/2));
        String s = String.format("x:[%4.2f..%4.2f]", xMin, xMax);
        g.drawString(s, toScreenX(xMax)-150, toScreenY(yMax/2)+20);
        s = String.format("y:[%4.2f..%4.2f]", yMin, yMax);
        g.drawString(s, toScreenX(xMax)-150, toScreenY(yMax/2)+40);

        g.setColor(Color.blue);
        g.drawRect(0,0,getWidth()-1,getHeight()-1);
        g.drawString("Référentiel panneau", getWidth()-150, 3*getHeight()/4);
        s = String.format("x:[%4.2f..%4.2f]", 0.0, (double)(getWidth()-1));
        g.drawString(s, getWidth()-150, 3*getHeight()/4+20);
        s = String.format("y:[%4.2f..%4.2f]", 0.0, (double)(getHeight()-1));
        g.drawString(s, getWidth()-150, 3*getHeight()/4+40);
    }

    private void drawAxes(Graphics g) {
        g.setColor(Color.green);
        // Both axes are drawn at user zero. When 0 lies outside a range, that axis falls outside
        // the panel.
        g.drawLine(toScreenX(xMin), toScreenY(0), toScreenX(xMax), toScreenY(0));
        g.drawLine(toScreenX(xMax)-5, toScreenY(0)-5, toScreenX(xMax), toScreenY(0));
        g.drawLine(toScreenX(xMax)-5, toScreenY(0)+5, toScreenX(xMax), toScreenY(0));
        String s = String.format("%4.2f", xMax);
        g.drawString(s, getWidth()-60, toScreenY(0));
        s = String.format("%4.2f", xMin);
        g.drawString(s, 10, toScreenY(0));
        g.drawLine(toScreenX(0), toScreenY(yMin), toScreenX(0), toScreenY(yMax));
        g.drawLine(toScreenX(0)-5, toScreenY(yMax)+5, toScreenX(0), toScreenY(yMax));
        g.drawLine(toScreenX(0)+5, toScreenY(yMax)+5, toScreenX(0), toScreenY(yMax));
        s = String.format("%4.2f", yMax);
        g.drawString(s, toScreenX(0)+20, 20);
        s = String.format("%4.2f", yMin);
        g.drawString(s, toScreenX(0)+20, getHeight()-10);
    }
}

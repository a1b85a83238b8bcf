/*
 * Drives the running window end to end: each test starts the program through Main, finds the
 * visible Fenetre and its monPanneau, then checks the title, button labels and pixel colours
 * painted into an off-screen image. Every read or change of Swing state goes through
 * invokeAndWait, so it runs on the event thread after any work already queued there. Pixels are
 * compared by exact RGB value, so the tests rely on the curve being painted black, the axes green
 * and root markers blue. Column positions assume the start range [-250, 250] spread across the
 * panel width.
 */
package vellalor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Starts the program through Main and drives its window; needs a display (Xvfb). */
class FenetreTest {
    /**
     * Color.getRGB includes an opaque alpha byte, which is also what getRGB reads back from a
     * TYPE_INT_RGB image, so plain int equality works.
     */
    private static final int NOIR = Color.black.getRGB();
    private static final int VERT = Color.green.getRGB();
    private static final int BLEU = Color.blue.getRGB();

    private Fenetre fenetre;
    private monPanneau panneau;

    @BeforeEach
    void demarrer() throws Exception {
        Main.main(new String[0]);
        // Main.main only queues the window's creation with invokeLater; waiting on an empty task
        // ensures that creation has run before the frames are searched.
        SwingUtilities.invokeAndWait(() -> { });
        // getFrames also returns windows from earlier tests, but those are disposed and no longer
        // visible, so only this test's window is kept.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof Fenetre && f.isVisible()) {
                fenetre = (Fenetre) f;
            }
        }
        // The first monPanneau in the content pane; get(0) throws if the window holds none.
        panneau = composants(monPanneau.class).get(0);
    }

    @AfterEach
    void fermer() throws Exception {
        // Disposing hides the window, so the next test's search for a visible Fenetre cannot pick
        // this one.
        SwingUtilities.invokeAndWait(fenetre::dispose);
    }

    @Test
    void demarrageTraceLaCubiqueInitiale() throws Exception {
        assertEquals("Courbe de P(x) = (-1.09375E-5)*x^3 + (-0.00125)*x^2 + (0.625)*x", fenetre.getTitle());
        BufferedImage image = image();
        assertTrue(compter(image, NOIR) > 0);
        assertTrue(compter(image, VERT) > 0);
    }

    @Test
    void laCourbeNeDepassePasXMax() throws Exception {
        // P(250) = -92.77 is the lowest sample over [-250, 250]: it must land on the bottom right.
        BufferedImage image = image();
        // The pixel at column width - 1 and row height - 1 is the panel's bottom-right corner.
        assertEquals(NOIR, image.getRGB(image.getWidth() - 1, image.getHeight() - 1));
    }

    @Test
    void goTraceLePolynomeSaisi() throws Exception {
        BufferedImage avant = image();
        // Bounds -20 and 20, 100 points, and the polynomial x^2 - 100 written with "+-".
        saisir("-20", "20", "100", "x^2+-100");
        SwingUtilities.invokeAndWait(bouton("go")::doClick);
        assertEquals("Courbe de P(x) = (1.0)*x^2 + (-100.0)", fenetre.getTitle());
        assertFalse(Arrays.equals(pixels(avant), pixels(image())));
        // Equal bounds, then a negative count, as go hands them on: the sampling loop must still end.
        Polynome p = new Polynome("P", "x^2");
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> panneau.setValues(5, 5, 100, p));
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> panneau.setValues(-20, 20, -1, p));
    }

    @Test
    void goAvecUnChampIllegalAfficheLErreurEtGardeLaCourbe() throws Exception {
        BufferedImage avant = image();
        saisir("", "20", "100", "x^2+-100");
        // Queued without waiting, so the test thread stays free to find and close the dialog the
        // click opens.
        SwingUtilities.invokeLater(bouton("go")::doClick);
        JDialog dialogue = null;
        // Polls every 50 ms, for at most 100 tries, which is about five seconds.
        for (int i = 0; i < 100 && dialogue == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()
                        && "Erreur de conversion".equals(((JDialog) w).getTitle())) {
                    dialogue = (JDialog) w;
                }
            }
        }
        assertNotNull(dialogue);
        SwingUtilities.invokeAndWait(dialogue::dispose);
        // After the failed conversion, the panel must paint exactly the same pixels as before.
        assertArrayEquals(pixels(avant), pixels(image()));
    }

    @Test
    void boutonAxesMasquePuisAfficheLesAxes() throws Exception {
        // The label names the next action: it reads "Sans axes" while the axes are shown.
        JButton axes = bouton("Sans axes");
        SwingUtilities.invokeAndWait(axes::doClick);
        assertEquals("Avec axes", axes.getText());
        assertEquals(0, compter(image(), VERT));
        SwingUtilities.invokeAndWait(axes::doClick);
        assertEquals("Sans axes", axes.getText());
        assertTrue(compter(image(), VERT) > 0);
    }

    @Test
    void clicPresDUneRacineLaMarque() throws Exception {
        // The axis row is found on the image taken before the click.
        int ligneAxe = ligneDeLAxe(image());
        cliquer(180);
        // Newton from x = 180 reaches the root 188.638; its marker is painted on the x axis.
        assertEquals(BLEU, image().getRGB(colonne(188.638), ligneAxe));
    }

    @Test
    void clicDontLaRacineEstHorsIntervalleLElargit() throws Exception {
        cliquer(-250);
        // Newton from x = -250 reaches the root -302.92, which becomes X min: the marker is at the left edge.
        BufferedImage image = image();
        assertEquals(BLEU, image.getRGB(0, ligneDeLAxe(image)));
    }

    private <T extends Component> List<T> composants(Class<T> type) {
        return composants(fenetre.getContentPane(), type);
    }

    /**
     * Depth-first search following getComponents order, so the text fields come back in layout
     * order; a match that is itself a Container is both added and searched.
     */
    private static <T extends Component> List<T> composants(Container c, Class<T> type) {
        List<T> res = new ArrayList<>();
        for (Component e : c.getComponents()) {
            if (type.isInstance(e)) {
                res.add(type.cast(e));
            }
            if (e instanceof Container) {
                res.addAll(composants((Container) e, type));
            }
        }
        return res;
    }

    private JButton bouton(String texte) {
        // findFirst().get() throws NoSuchElementException when no button shows that text.
        return composants(JButton.class).stream().filter(b -> texte.equals(b.getText())).findFirst().get();
    }

    /** Fills X min, X max, Nb points and Polynôme, in the order the window lays them out. */
    private void saisir(String... valeurs) throws Exception {
        // Passing more values than there are text fields makes champs.get throw.
        List<JTextField> champs = composants(JTextField.class);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < valeurs.length; i++) {
                champs.get(i).setText(valeurs[i]);
            }
        });
    }

    /** The panel column of abscissa x over the start range [-250, 250]. */
    private int colonne(double x) {
        // Truncates toward zero. With a panel 501 pixels wide, x = 180 gives (430 * 500) / 500 =
        // 430, x = -250 gives 0 and x = 250 gives 500, the last column.
        return (int) ((x + 250) * (panneau.getWidth() - 1) / 500);
    }

    private void cliquer(double x) throws Exception {
        // A left-button release with click count 1 at mid-height, aimed at the column of x.
        MouseEvent clic = new MouseEvent(panneau, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                colonne(x), panneau.getHeight() / 2, 1, false, MouseEvent.BUTTON1);
        SwingUtilities.invokeAndWait(() -> panneau.dispatchEvent(clic));
    }

    private BufferedImage image() throws Exception {
        // Sized to the panel as it is now; painting happens on the event thread so it sees every
        // update already queued.
        BufferedImage image = new BufferedImage(panneau.getWidth(), panneau.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            Graphics g = image.createGraphics();
            panneau.paint(g);
            g.dispose();
        });
        return image;
    }

    private static int compter(BufferedImage image, int couleur) {
        int n = 0;
        for (int pixel : pixels(image)) {
            if (pixel == couleur) {
                n++;
            }
        }
        return n;
    }

    /** The row holding the most green pixels: the x axis. */
    private static int ligneDeLAxe(BufferedImage image) {
        int ligne = 0;
        // Starting below zero means row 0 is chosen even if no row has green; the strict
        // comparison keeps the first of several equal rows.
        int plus = -1;
        for (int y = 0; y < image.getHeight(); y++) {
            int n = compter(image.getSubimage(0, y, image.getWidth(), 1), VERT);
            if (n > plus) {
                plus = n;
                ligne = y;
            }
        }
        return ligne;
    }

    private static int[] pixels(BufferedImage image) {
        // With a null array, getRGB allocates a new one and fills it row by row, using the width
        // as the scan size.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }
}

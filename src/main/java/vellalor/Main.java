/*
 * Builds the Fenetre on the Swing event thread, makes closing it end the process, and shows it.
 */
package vellalor;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class Main {
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Fenetre fenetre = new Fenetre();
                fenetre.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                fenetre.setVisible(true);
            }
        });
    }
}

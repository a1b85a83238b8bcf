/*
 * Builds a window with a top row of inputs (x range, sample count, polynomial text) and two
 * buttons above the plotting panel, which starts on a fixed cubic. Pressing "go" parses the
 * polynomial text and the three numeric fields, then hands them to the panel, which recomputes its
 * vertical range and repaints. Bad numeric input ends in an error dialog and leaves the previous
 * curve in place. The axes button flips a flag held here and pushes it to the panel.
 */
package vellalor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Fenetre extends JFrame {
    private BorderLayout borderLayout1 = new BorderLayout();
    private JLabel jLabel1 = new JLabel();
    private JPanel jPanel1 = new JPanel();
    private JTextField xmin = new JTextField();
    private JTextField xmax = new JTextField();
    private JTextField nbpoints = new JTextField();
    private FlowLayout flowLayout1 = new FlowLayout();
    private monPanneau panneauAffichage;
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();
    private JButton go = new JButton();
    private JButton axes = new JButton();
    private Polynome poly;
    private JLabel jLabel4 = new JLabel();
    private JTextField polynomeField = new JTextField();

    public Fenetre() {
        try {
            // If building the widgets throws, the trace is printed and the frame is still
            // returned, possibly half built.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.getContentPane().setLayout(borderLayout1);
        this.setSize(new Dimension(1001, 312));
        jLabel1.setText("X min :");
        jPanel1.setLayout(flowLayout1);
        xmin.setColumns(4);
        xmin.setText("-250");
        xmax.setColumns(4);
        xmax.setText("250");
        nbpoints.setColumns(4);
        nbpoints.setText("100");
        // Index i holds the coefficient of x^i, so this is 0.625x - 0.00125x^2 - 1.09375e-05x^3.
        double[] coeffs = {0, 0.625, -0.00125, -1.09375e-05};
        poly = new Polynome("P", coeffs);
        // The range -250..250 and the 100 samples match the defaults placed in the text fields
        // below.
        panneauAffichage = new monPanneau(-250, 250, -100, 100, 100, poly);
        this.setTitle("Courbe de " + poly.toString());
        panneauAffichage.setBackground(Color.white);
        jLabel2.setText("X max :");
        jLabel3.setText("Nb points :");
        go.setText("go");
        go.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                go_actionPerformed(e);
            }
        });
        axes.setText("Sans axes");
        axes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                axes_actionPerformed(e);
            }
        });
        jLabel4.setText("Polynôme : ");
        polynomeField.setColumns(25);
        // Negative terms are written "+-" because the polynomial parser splits terms only on '+'.
        polynomeField.setText("-0.00001x^3+-0.00125x^2+0.625x^1");
        this.getContentPane().add(jPanel1, BorderLayout.NORTH);
        this.getContentPane().add(panneauAffichage, BorderLayout.CENTER);
        jPanel1.add(jLabel1, null);
        jPanel1.add(xmin, BorderLayout.WEST);
        jPanel1.add(jLabel2, null);
        jPanel1.add(xmax, BorderLayout.CENTER);
        jPanel1.add(jLabel3, null);
        jPanel1.add(nbpoints, BorderLayout.EAST);
        jPanel1.add(jLabel4, null);
        jPanel1.add(polynomeField, null);
        jPanel1.add(go, null);
        jPanel1.add(axes, null);
    }

    private void go_actionPerformed(ActionEvent e) {
        try {
            Polynome poly = new Polynome("P", polynomeField.getText());
            this.setTitle("Courbe de " + poly.toString());
            // All four values are parsed before setValues runs, so a parse failure leaves the
            // panel unchanged.
            panneauAffichage.setValues(
                    Double.parseDouble(xmin.getText()),
                    Double.parseDouble(xmax.getText()),
                    Integer.parseInt(nbpoints.getText()),
                    poly);
        } catch (NumberFormatException ex) {
            // Catches the NumberFormatException that parseDouble or parseInt throws, whether from
            // a range field, the point count or a coefficient or power in the polynomial text.
            JOptionPane.showMessageDialog(this,
                    "Valeur numérique illégale.\nMessage : \n  " + ex.getMessage(),
                    "Erreur de conversion",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Starts true to match the panel's own default and the initial "Sans axes" label, which names
     * the action the next press performs.
     */
    private boolean lesAxes = true;

    private void axes_actionPerformed(ActionEvent e) {
        lesAxes = !lesAxes;
        if (lesAxes) {
            axes.setText("Sans axes");
        } else {
            axes.setText("Avec axes");
        }
        panneauAffichage.setAxes(lesAxes);
    }
}

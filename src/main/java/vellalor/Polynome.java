package vellalor;

import java.util.ArrayList;

/**
 * Représente un polynôme à coefficients réels, coeffs[i] étant le coefficient de x^i
 */
public class Polynome {
    private double[] coeffs;
    private String nom;

    /**
     * Initialise les quatre coefficients
     *
     * @param n
     * @param c1
     * @param c2
     * @param c3
     * @param c4
     */
    public Polynome(String n, double c1, double c2, double c3, double c4) {
        nom = n;
        coeffs = new double[4];
        coeffs[0] = c1;
        coeffs[1] = c2;
        coeffs[2] = c3;
        coeffs[3] = c4;
    }

    public Polynome(String n, double[] c) {
        nom = n;
        coeffs = new double[c.length];
        for (int i = 0; i < c.length; i++) {
            coeffs[i] = c[i];
        }
    }

    /**
     * Construit le polynôme à partir d'une description de la forme "ax^n+bx+c"
     */
    public Polynome(String nom, String pDesc) {
        this.nom = nom;
        // Terms are separated only by '+', so "3x^2+2x+1" gives {1, 2, 3}. A term is read as x^n,
        // as x (power 1), or as a constant; x^n or x alone has coefficient 1.
        String[] c = pDesc.split("[+]");
        ArrayList<Double> coeffs = new ArrayList<>();
        int x;
        for (int i = 0; i < c.length; i++) {
            int pow;
            double val;
            x = c[i].indexOf("x^");
            if (x >= 0) {
                pow = Integer.parseInt(c[i].substring(x + 2));
                val = 1;
                if (x > 0) {
                    val = Double.parseDouble(c[i].substring(0, x));
                }
                // Pads with zeros so set(pow) is in range and missing powers count as zero. Terms of
                // the same power add up.
                while (pow >= coeffs.size()) {
                    coeffs.add(0d);
                }
                coeffs.set(pow, coeffs.get(pow) + val);
            } else {
                x = c[i].indexOf("x");
                if (x >= 0) {
                    pow = 1;
                    val = 1;
                    if (x > 0) {
                        val = Double.parseDouble(c[i].substring(0, x));
                    }
                    while (pow >= coeffs.size()) {
                        coeffs.add(0d);
                    }
                    coeffs.set(pow, coeffs.get(pow) + val);
                } else if (c[i].length() > 0) {
                    pow = 0;
                    val = Double.parseDouble(c[i]);
                    while (pow >= coeffs.size()) {
                        coeffs.add(0d);
                    }
                    coeffs.set(pow, coeffs.get(pow) + val);
                }
            }
        }

        // The array length is the highest power plus one, which keeps coeffs[i] as the coefficient
        // of x^i.
        this.coeffs = new double[coeffs.size()];
        for (int i = 0; i < this.coeffs.length; i++) {
            this.coeffs[i] = coeffs.get(i);
        }
    }

    /**
     * Retourne la représentation textuelle du polynôme
     *
     * @return
     */
    @Override
    public String toString() {
        String sep = "";
        String res = nom + "(x) = ";
        for (int i = coeffs.length - 1; i >= 0; i--) {
            // Zero terms are skipped, so a null polynomial prints only the name part.
            if (coeffs[i] != 0) {
                if (i > 1) {
                    res = res + sep + "(" + coeffs[i] + ")*x^" + i;
                } else if (i == 1) {
                    res = res + sep + "(" + coeffs[i] + ")*x";
                } else if (i == 0) {
                    res = res + sep + "(" + coeffs[i] + ")";
                }
                sep = " + ";
            }
        }

        return res;
    }

    /**
     * Affiche le polynôme dans la console
     */
    public void affiche() {
        System.out.println(toString());
    }

    /**
     * Retourne la valeur du polynôme au point x
     *
     * @param x
     * @return
     */
    public double computeValue(double x) {
        // An empty coefficient array (the derivative of a constant, or a description with no term)
        // is the null polynomial. Powers of x are built by repeated multiplication instead of
        // Math.pow.
        double res = coeffs.length > 0 ? coeffs[0] : 0;
        double pow = x;

        for (int i = 1; i < coeffs.length; i++) {
            res += coeffs[i] * pow;
            pow *= x;
        }

        return res;
    }

    public Polynome derivePoly() {
        // The degree drops by one. For example, {1, 2, 3} (1+2x+3x²) gives {2, 6}.
        double[] r = new double[coeffs.length - 1];
        for (int i = 0; i < r.length; i++) {
            r[i] = coeffs[i + 1] * (i + 1);
        }

        return new Polynome(nom + "'", r);
    }

    /**
     * Newton's method: res -= P(res)/P'(res), repeated until |P(res)| <= prec. The result depends
     * on the start point, and each step divides by P'(res). Without a real root the steps never
     * settle, so after 1000 steps, or when P'(res) = 0 throws res to infinity, it returns NaN.
     */
    public double polyNewton(double start, double prec) {
        Polynome derive = derivePoly();
        double res = start - computeValue(start) / derive.computeValue(start);
        int n = 0;
        while (Math.abs(computeValue(res)) > prec && n++ < 1000) {
            derive = derivePoly();
            res -= computeValue(res) / derive.computeValue(res);
        }
        if (Math.abs(computeValue(res)) <= prec) {
            return res;
        }
        return Double.NaN;
    }
}

/*
 * Checks Polynome without any window: parsing a text such as "2x^2+-8" into terms, its toString
 * form, evaluation, derivation, and the Newton search from a start point with a tolerance. Terms
 * are joined by "+", a negative coefficient is written "+-", and a missing coefficient counts as
 * 1.
 */
package vellalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class PolynomeTest {

    @Test
    void lectureValeurDeriveeEtNewton() {
        Polynome p = new Polynome("P", "2x^2+-8");
        assertEquals("P(x) = (2.0)*x^2 + (-8.0)", p.toString());
        // 2 * 3^2 - 8 = 10.
        assertEquals(10.0, p.computeValue(3), 1e-12);
        assertEquals("P'(x) = (4.0)*x", p.derivePoly().toString());
        assertEquals(2.0, p.polyNewton(5, 1e-9), 1e-6);
    }

    @Test
    void newtonSansRacineReelleRendNaN() {
        Polynome p = new Polynome("P", "x^2+1");
        // From 0.5 the steps never settle; from 0, P'(0) = 0 sends the first step to -infinity.
        assertTrue(Double.isNaN(assertTimeoutPreemptively(Duration.ofSeconds(5), () -> p.polyNewton(0.5, 0.001))));
        assertTrue(Double.isNaN(p.polyNewton(0, 0.001)));
    }

    @Test
    void termesSansCoefficientEtPuissancesRepetees() {
        assertEquals("P(x) = (1.0)*x^2", new Polynome("P", "x^2").toString());
        assertEquals(-2.0, new Polynome("P", "x+-4").computeValue(2), 1e-12);
        // Repeated powers add up: at x = 1, 2 + 3 + 1 + 1 = 7.
        assertEquals(7.0, new Polynome("P", "2x+3x+1+1").computeValue(1), 1e-12);
    }

    @Test
    void termeMalFormeLeveNumberFormatException() {
        // Both a letter other than x and a power that is not a number must be rejected.
        assertThrows(NumberFormatException.class, () -> new Polynome("P", "3y"));
        assertThrows(NumberFormatException.class, () -> new Polynome("P", "2x^deux"));
    }
}

/*
 * Pins down how the two-decimal fixed-point helpers round: halves go away from zero for either
 * sign.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Fixed point with two decimals, rounded half away from zero. */
public class FixedPointTest {

  @Test
  public void resultsRoundHalfAwayFromZeroAndAZeroDivisorCountsAsOne() {
    assertEquals(3, FixedPoint.toUnits(250));
    assertEquals(2, FixedPoint.toUnits(249));
    assertEquals(-3, FixedPoint.toUnits(-250));
    assertEquals(375, FixedPoint.multiplyRounded(150, 250));
    assertEquals(-375, FixedPoint.multiplyRounded(-150, 250));
    assertEquals(50, FixedPoint.divideRounded(100, 200));
    // A zero divisor is taken as the raw value 1, that is 0.01, so 1.00 / 0.01 gives 100.00,
    // stored as 10000.
    assertEquals(10000, FixedPoint.divideRounded(100, 0));
  }
}

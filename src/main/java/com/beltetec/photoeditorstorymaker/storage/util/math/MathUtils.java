package com.beltetec.photoeditorstorymaker.storage.util.math;

import java.util.Random;

/**
 * A set of utility methods for basic math operations.
 */
public final class MathUtils {

  static {
    new Random();
  }

  /**
   * Returns the smaller of two {@code float} values.
   */
  public static float min(float value1, float value2) {
    // NaN is returned only when it is the second argument: min(NaN, 1f) gives 1f, min(1f, NaN)
    // gives NaN.
    return value1 < value2 ? value1 : value2;
  }

  /**
   * Returns the larger of two {@code float} values.
   */
  public static float max(float value1, float value2) {
    // Same NaN rule as min: max(NaN, 1f) gives 1f, max(1f, NaN) gives NaN.
    return value1 > value2 ? value1 : value2;
  }
}

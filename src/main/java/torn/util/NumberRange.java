package torn.util;

/** An inclusive range of numbers, from a minimum to a maximum.
*/
public class NumberRange
{
  public NumberRange(final Number aMinimum, final Number aMaximum) {
    minimum = aMinimum;
    maximum = aMaximum;
  }


  /**
   * True when the value lies between the minimum and the maximum, both included.
   */
  public boolean contains(final Number aValue) {
    return aValue.doubleValue() >= minimum.doubleValue() &&
           aValue.doubleValue() <= maximum.doubleValue();
  }


  private final Number minimum;
  private final Number maximum;
}

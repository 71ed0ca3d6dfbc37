package torn.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import torn.util.NumberRange;

/** A text field holding a number of a given class, such as Integer. Typed text is taken on Enter
*   or when the field loses the focus; text that is no such number, or lies outside the range, is
*   refused and the field shows its last value again.
*/
@SuppressWarnings("serial")
public class NumericField extends JTextField
{
  public NumericField(final Class<? extends Number> aNumberClass, final int aColumns) {
    super(aColumns);
    numberClass = aNumberClass;

    addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent event) {
        takeText();
      }
    });
    addFocusListener(new FocusAdapter() {
      public void focusLost(final FocusEvent event) {
        takeText();
      }
    });
  }


  public void setRange(final NumberRange aRange) {
    range = aRange;
  }


  /**
   * Shows the value; the change listeners are told when it differs from the last one.
   */
  public void setValue(final Object aValue) {
    final boolean changed = !Objects.equals(value, aValue);

    value = (Number) aValue;
    setText((value == null) ? "" : value.toString());

    if (changed) {
      final ChangeEvent event = new ChangeEvent(this);

      for (final ChangeListener listener : listenerList.getListeners(ChangeListener.class)) {
        listener.stateChanged(event);
      }
    }
  }


  /**
   * @param aTakeText whether typed text not yet taken is taken first
   * @return the value, an instance of the field's number class
   */
  public Object getValue(final boolean aTakeText) {
    if (aTakeText) {
      takeText();
    }

    return value;
  }


  public void addChangeListener(final ChangeListener aListener) {
    listenerList.add(ChangeListener.class, aListener);
  }


  private void takeText() {
    try {
      // Integer, Long, Double and the like each have a constructor that parses a String.
      final Number number =
        numberClass.getConstructor(String.class).newInstance(getText().trim());

      if (range == null || range.contains(number)) {
        setValue(number);
        return;
      }
    } catch (final ReflectiveOperationException notANumber) {
      // Refused below.
    }

    setValue(value);
  }


  private final Class<? extends Number> numberClass;
  private NumberRange range = null;
  private Number value = null;
}

/*
 * Builds CalendarEditor instances with a Sunday-first calendar and US month names, then drives
 * them through their child components, found by class, and checks the date that getDate reports.
 * Mouse presses go straight to the grid component at pixel points that assume 22-pixel cells and a
 * first week row starting 33 pixels down. A cell at column c and row r is therefore hit at
 * (c*22+11, 33+r*22+11). Key presses run the action bound in the grid's focused input map, so no
 * window or real focus is needed.
 */
package torn.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Drives CalendarEditor as a caller and a user do: its month list, year field and month grid.
*   Dates are in March 2025 unless said otherwise; 1 March 2025 is a Saturday.
*/
class CalendarEditorTest
{
  @Test
  void showsTheDateAtMidnight() {
    // getDate drops the time of day: the editor built with no arguments is compared with today's
    // year, month and day at midnight.
    final Calendar today = Calendar.getInstance();
    assertEquals(date(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                      today.get(Calendar.DAY_OF_MONTH)), new CalendarEditor().getDate());

    final CalendarEditor editor = new CalendarEditor(sundayFirst());
    // The time 15:30 is given so the assertion below shows that it is dropped; the month list and
    // year field show the same date.
    editor.setDate(new GregorianCalendar(2025, Calendar.MARCH, 10, 15, 30).getTime());

    assertEquals(date(2025, Calendar.MARCH, 10), editor.getDate());
    assertEquals("March", find(editor, JComboBox.class).getSelectedItem());
    assertEquals("2025", find(editor, NumericField.class).getText());
  }


  @Test
  void clickOnADaySelectsIt() {
    final CalendarEditor editor = editor(2025, Calendar.MARCH, 10);
    final JComponent grid = find(editor, CalendarEditor.CalendarView.class);

    // Column 3 of the third week row: Wednesday 12 March.
    press(grid, 3 * 22 + 11, 33 + 2 * 22 + 11, 1);
    // With Saturday the 1st in column 6 of row 0, row 1 holds the 2nd to the 8th and row 2 the 9th
    // to the 15th, so column 3 is the 12th.
    assertEquals(date(2025, Calendar.MARCH, 12), editor.getDate());

    // The weekday header, the gap under it, a blank cell before the 1st and one after the 31st.
    press(grid, 11, 10, 1);
    press(grid, 11, 28, 1);
    // y = 44 is row 0, column 0: a Sunday cell before Saturday the 1st.
    press(grid, 11, 33 + 11, 1);
    // Row 5 holds the 30th and 31st in columns 0 and 1, so column 6 is blank.
    press(grid, 6 * 22 + 11, 33 + 5 * 22 + 11, 1);
    // None of the four presses lands on a day, so the 12th stays selected.
    assertEquals(date(2025, Calendar.MARCH, 12), editor.getDate());
  }


  @Test
  void doubleClickHandsTheDayToTheDelegate() {
    final CalendarEditor editor = editor(2025, Calendar.MARCH, 10);
    final JComponent grid = find(editor, CalendarEditor.CalendarView.class);

    // With no delegate, it only selects.
    press(grid, 0 * 22 + 11, 33 + 2 * 22 + 11, 2);
    // Row 2, column 0 is Sunday the 9th; a double click with no delegate set still selects it and
    // raises nothing.
    assertEquals(date(2025, Calendar.MARCH, 9), editor.getDate());

    final List<Date> accepted = new ArrayList<Date>();
    editor.setDelegate(new CalendarEditor.Delegate() {
      public void dateAccepted(final Date aDate) {
        accepted.add(aDate);
      }
    });
    // A click count of 1 selects without accepting, so only the next press, with count 2, reaches
    // the delegate.
    press(grid, 3 * 22 + 11, 33 + 2 * 22 + 11, 1);
    press(grid, 3 * 22 + 11, 33 + 2 * 22 + 11, 2);

    assertEquals(1, accepted.size());
    assertEquals(date(2025, Calendar.MARCH, 12), accepted.get(0));
  }


  @Test
  void arrowKeysMoveWithinTheMonth() {
    final CalendarEditor editor = editor(2025, Calendar.MARCH, 10);
    final JComponent grid = find(editor, CalendarEditor.CalendarView.class);

    // From Monday the 10th, right gives the 11th and down adds seven days to reach the 18th; then
    // left and up come back to the 10th.
    key(grid, KeyEvent.VK_RIGHT);
    assertEquals(date(2025, Calendar.MARCH, 11), editor.getDate());
    key(grid, KeyEvent.VK_DOWN);
    assertEquals(date(2025, Calendar.MARCH, 18), editor.getDate());
    key(grid, KeyEvent.VK_LEFT);
    key(grid, KeyEvent.VK_UP);
    assertEquals(date(2025, Calendar.MARCH, 10), editor.getDate());

    editor.setDate(date(2025, Calendar.MARCH, 3));
    key(grid, KeyEvent.VK_UP);
    editor.setDate(date(2025, Calendar.MARCH, 1));
    // Left from the 1st would leave the month, and the date stays the 1st.
    key(grid, KeyEvent.VK_LEFT);
    assertEquals(date(2025, Calendar.MARCH, 1), editor.getDate());

    editor.setDate(date(2025, Calendar.MARCH, 25));
    key(grid, KeyEvent.VK_DOWN);
    editor.setDate(date(2025, Calendar.MARCH, 31));
    // Right from the 31st likewise stays on the 31st.
    key(grid, KeyEvent.VK_RIGHT);
    assertEquals(date(2025, Calendar.MARCH, 31), editor.getDate());
  }


  @Test
  void monthListChangesTheMonth() {
    final CalendarEditor editor = editor(2025, Calendar.MARCH, 10);
    final JComboBox<?> months = find(editor, JComboBox.class);

    // Items are indexed by the Calendar month constants, so item JUNE is June; the day of month,
    // 10, is kept.
    months.setSelectedItem(months.getItemAt(Calendar.JUNE));
    assertEquals(date(2025, Calendar.JUNE, 10), editor.getDate());

    // 1 June 2025 is a Sunday, so the grid's first cell holds it; in March that cell is blank.
    press(find(editor, CalendarEditor.CalendarView.class), 11, 33 + 11, 1);
    assertEquals(date(2025, Calendar.JUNE, 1), editor.getDate());

    // A day that the new month lacks becomes its last day.
    editor.setDate(date(2025, Calendar.JANUARY, 31));
    months.setSelectedItem(months.getItemAt(Calendar.FEBRUARY));
    assertEquals(date(2025, Calendar.FEBRUARY, 28), editor.getDate());
  }


  @Test
  void yearFieldTakesAYearInRange() {
    final CalendarEditor editor = editor(2025, Calendar.MARCH, 10);
    final NumericField year = find(editor, NumericField.class);

    // postActionEvent fires the field's action listeners as Enter would, so NumericField takes the
    // typed text.
    year.setText("2026");
    year.postActionEvent();
    assertEquals(date(2026, Calendar.MARCH, 10), editor.getDate());

    // 1 March 2026 is a Sunday, in the grid's first cell.
    press(find(editor, CalendarEditor.CalendarView.class), 11, 33 + 11, 1);
    assertEquals(date(2026, Calendar.MARCH, 1), editor.getDate());

    // Each text is refused and the field's text goes back to 2026; the empty text and "20x6" do
    // not parse as a number at all.
    for (final String refused : new String[] { "99999", "999", "20x6", "" }) {
      year.setText(refused);
      year.postActionEvent();
      assertEquals("2026", year.getText());
    }
    assertEquals(date(2026, Calendar.MARCH, 1), editor.getDate());

    // Leaving the field takes the text too; 29 February goes to the 28th in a common year.
    editor.setDate(date(2024, Calendar.FEBRUARY, 29));
    year.setText("2023");
    // No real focus change happens here, so each focus listener is called directly; NumericField's
    // focusLost listener takes the text.
    for (final FocusListener listener : year.getFocusListeners()) {
      listener.focusLost(new FocusEvent(year, FocusEvent.FOCUS_LOST));
    }
    assertEquals(date(2023, Calendar.FEBRUARY, 28), editor.getDate());
  }


  @Test
  void setCalendarMovesTheColumnsAndKeepsTheDate() {
    final CalendarEditor editor = editor(2025, Calendar.MARCH, 10);
    // The time of this calendar is checked below, to show that setCalendar leaves the caller's
    // calendar reading the same time.
    final Calendar mondayFirst = new GregorianCalendar(2000, Calendar.JANUARY, 1);
    mondayFirst.setFirstDayOfWeek(Calendar.MONDAY);

    editor.setCalendar(mondayFirst);

    // Only the week layout changes; the selected date stays the 10th.
    assertEquals(date(2025, Calendar.MARCH, 10), editor.getDate());
    assertEquals(date(2000, Calendar.JANUARY, 1), mondayFirst.getTime());

    // Saturday, the 1st, moves from column 6 to column 5.
    press(find(editor, CalendarEditor.CalendarView.class), 5 * 22 + 11, 33 + 11, 1);
    assertEquals(date(2025, Calendar.MARCH, 1), editor.getDate());
  }


  @Test
  void localisedMonthNamesCanBeChosen() {
    final CalendarEditor editor =
      new CalendarEditor(sundayFirst(), new DateFormatSymbols(Locale.GERMAN));
    editor.setDate(date(2025, Calendar.MARCH, 10));
    final JComboBox<?> months = find(editor, JComboBox.class);

    // Twelve items, one for each month, with names taken from the German symbols rather than the
    // default locale.
    assertEquals(12, months.getItemCount());
    assertEquals("März", months.getSelectedItem());

    months.setSelectedItem(months.getItemAt(Calendar.MAY));
    assertEquals("Mai", months.getSelectedItem());
    assertEquals(date(2025, Calendar.MAY, 10), editor.getDate());
  }


  /**
   * Fixes the first weekday and US English names so that the column arithmetic and names such as
   * "March" hold whatever the machine's locale is.
   */
  private static CalendarEditor editor(final int year, final int month, final int day) {
    final CalendarEditor editor = new CalendarEditor(sundayFirst(), new DateFormatSymbols(Locale.US));
    editor.setDate(date(year, month, day));
    return editor;
  }


  private static Calendar sundayFirst() {
    // A GregorianCalendar in the default time zone and locale, with only the first weekday
    // overridden.
    final Calendar calendar = new GregorianCalendar();
    calendar.setFirstDayOfWeek(Calendar.SUNDAY);
    return calendar;
  }


  private static Date date(final int year, final int month, final int day) {
    // Midnight at the start of the day in the default time zone, the form that getDate is expected
    // to return.
    return new GregorianCalendar(year, month, day).getTime();
  }


  /** The first component of the class inside the container, searched depth first. */
  private static <T> T find(final Container aContainer, final Class<T> aClass) {
    // Depth first, so a match inside an earlier child container wins over a later sibling; null
    // comes back when nothing matches.
    for (final Component component : aContainer.getComponents()) {
      if (aClass.isInstance(component)) {
        return aClass.cast(component);
      }
      if (component instanceof Container) {
        final T found = find((Container) component, aClass);

        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }


  private static void press(final JComponent grid, final int x, final int y, final int clicks) {
    // The event goes straight to the component's listeners through dispatchEvent, with button 1
    // and the given click count, so the editor can tell a single click from a double one.
    grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                                      x, y, clicks, false, MouseEvent.BUTTON1));
  }


  /** Runs the action bound to the key, as JComponent does for a key pressed in the focused grid. */
  private static void key(final JComponent grid, final int keyCode) {
    // No modifiers, as for a plain arrow key.
    final KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode, 0);
    final Object binding = grid.getInputMap(JComponent.WHEN_FOCUSED).get(keyStroke);
    // Fails the test if the grid binds nothing to this key while it has focus.
    assertNotNull(binding);

    // notifyAction runs the Action found for the binding with this event, as the component would
    // for a key pressed while it has focus.
    SwingUtilities.notifyAction(grid.getActionMap().get(binding), keyStroke,
                                new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED),
                                grid, 0);
  }
}

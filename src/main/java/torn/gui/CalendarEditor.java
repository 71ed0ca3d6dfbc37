/*
 * A Swing date picker made of a month combo box and a year field above a painted month grid, all
 * editing one private Calendar kept at midnight. Month and year changes add their difference to
 * that calendar, then CalendarView.update() recomputes the grid layout from it. A click or an
 * arrow key in the grid writes the chosen day into the calendar. A left double-click also hands
 * the date to the delegate. The month names must be filled before setupComponent builds the combo,
 * and setupComponent must run before setDate, which drives the combo, the year field and the grid.
 */
package torn.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import torn.util.NumberRange;

/** A Calendar date editor showing Days and Month names for the
*   currently selected locale.
*/
@SuppressWarnings("serial")
public class CalendarEditor extends JComponent
{
  /**
   * Receives the editor's date when a day cell is double-clicked with the left button.
   */
  public interface Delegate
  {
    void dateAccepted(Date date);
  }


  /**
   * Passing null stops notifications, since the mouse handler checks for null before calling.
   */
  public void setDelegate(Delegate aDelegate)
    {
      delegate = aDelegate;
    }


  public CalendarEditor()
    {
      this(Calendar.getInstance(), new DateFormatSymbols());
    }


  public CalendarEditor(final Calendar calendar)
    {
      this(calendar, new DateFormatSymbols());
    }


  /**
   * Keeps the current instant but adopts the new calendar's rules, such as its first day of week,
   * which shifts the grid columns on the next update.
   */
  public void setCalendar(final Calendar aCalendar)
    {
      // Read before the field is replaced, so the shown date survives the swap.
      final Date savedDate = calendar.getTime();

      calendar = (Calendar) aCalendar.clone();
      calendar.setTime(savedDate);

      normalize(calendar);
      calendarView.update();
    }


  public CalendarEditor(final Calendar aCalendar,
                        final DateFormatSymbols aSymbols) {
    assert aCalendar != null;
    assert aSymbols != null;

    calendar = (Calendar) aCalendar.clone();
    symbols = aSymbols;

    // The symbols array can hold more than twelve entries, so only January to December are copied.
    // Calendar.JANUARY is 0, so each index maps to itself.
    final String[] allMonthNames = symbols.getMonths();
    monthNames = new String[12];

    for (int i=Calendar.JANUARY; i<=Calendar.DECEMBER; ++i) {
      monthNames[i-Calendar.JANUARY] = allMonthNames[i];
    }

    setupComponent();
    setDate(new Date());
  }


  /**
   * calendar time has set to 00:00:00.000
   */
  private static void normalize(final Calendar calendar) {
    // HOUR_OF_DAY rather than HOUR clears the AM/PM half as well, so getDate yields the start of
    // the day in the calendar's time zone.
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
  }


  public void setDate(final Date date) {
    calendar.setTime(date);
    normalize(calendar);

    final int month = calendar.get(Calendar.MONTH);
    final int year = calendar.get(Calendar.YEAR);

    // Changing the combo selection fires its item listener and so updateMonth. The calendar
    // already holds this month, so the added difference is zero.
    setMonth(month);
    yearChoice.setValue(new Integer(year));

    // Needed when neither month nor year changed and no listener refreshed the grid.
    calendarView.update();
  }


  public Date getDate() {
    return calendar.getTime();
  }


  /**
   * Does not refresh the grid; selectDay has already scheduled repaints of the two affected cells.
   */
  private void updateDay(final int day) {
    calendar.set(Calendar.DAY_OF_MONTH, day);
  }


  /**
   * Adds the difference rather than setting the field, so a day that the new month lacks, such as
   * the 31st, becomes its last day instead of running over into the next month.
   */
  private void updateMonth(final int month) {
    calendar.add(Calendar.MONTH, month - calendar.get(Calendar.MONTH));
    calendarView.update();
  }


  /** Adds the difference, as updateMonth does, so 29 February goes to the 28th in a common year. */
  private void updateYear(final int year) {
    calendar.add(Calendar.YEAR, year - calendar.get(Calendar.YEAR));
    calendarView.update();
  }


  private void setupComponent() {
    monthChoice = createMonthChoice();

    yearChoice = new NumericField(Integer.class, 15);
    // Years outside 1000 to 9999 are rejected by the field's range.
    yearChoice.setRange(new NumberRange(new Integer(1000), new Integer(9999)));

    calendarView = new CalendarView();

    final JPanel borderedCalendarView = GUIUtils.createButtonPanel(0, 0, 2);
    borderedCalendarView.add(calendarView);
    borderedCalendarView.setBorder(BorderFactory.createEtchedBorder());

    yearChoice.addChangeListener(
      new ChangeListener() {
        public void stateChanged(final ChangeEvent event) {
          final Integer year = (Integer) yearChoice.getValue(false);

          updateYear(year.intValue());
        }
      }
    );

    final JPanel topPane = GUIUtils.createButtonPanel(0, 0, 2);
    topPane.add(monthChoice);
    topPane.add(yearChoice);

    final JPanel calendarPane = new JPanel();
    calendarPane.add(borderedCalendarView);

    // Stacks the month/year row above the grid.
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(topPane);
    add(calendarPane);
  }


  private JComboBox createMonthChoice() {
    // The combo items are the monthNames strings themselves, which getMonth and setMonth rely on
    // when mapping between names and month numbers.
    final JComboBox choice =
                       new JComboBox(DataModels.createComboBoxModel(monthNames));

    GUIUtils.blockKeyBinding(choice, ESCAPE, 0);
    choice.setEditable(false);
    choice.addItemListener(new ItemListener() {
      public void itemStateChanged(final ItemEvent event) {
        // Each selection change also fires DESELECTED for the previous item; acting only on
        // SELECTED applies each change once.
        if (event.getStateChange() == ItemEvent.SELECTED) {
          updateMonth(getMonth());
        }
      }
    });

    // Shows all twelve months without a scroll bar.
    choice.setMaximumRowCount(monthNames.length);
    return choice;
  }


  /** @see Calendar#JANUARY */
  private int getMonth() {
    // Maps the selected name back to a Calendar month number by scanning January to December, and
    // throws InternalError if no name matches.
    final String selectedMonth = (String) monthChoice.getSelectedItem();
    final String[] months = symbols.getMonths();

    for (int i=Calendar.JANUARY; i<=Calendar.DECEMBER; ++i) {
      if (months[i] == selectedMonth) {
        return i;
      }
    }

    throw new InternalError();
  }


  /** @see Calendar#JANUARY */
  private void setMonth(final int month) {
    monthChoice.setSelectedItem(monthNames[month]);
  }


  /**
   * Paints a grid 7 cells wide and 8 tall: a header row of weekday names, a half-cell gap, then up
   * to six week rows. With 22-pixel cells it is fixed at 154 by 176 pixels.
   */
  final class CalendarView extends JComponent implements ActionListener
  {
    public CalendarView()
      {
        final Dimension calendarViewSize =
                          new Dimension(cellSize.width * 7, cellSize.height * 8);

        setMinimumSize(calendarViewSize);
        setPreferredSize(calendarViewSize);
        setMaximumSize(calendarViewSize);

        addMouseListener
        (
          new MouseAdapter()
          {
            public void mousePressed(final MouseEvent event)
            {
              if (!SwingUtilities.isLeftMouseButton(event)) {
                return;
              }

              CalendarView.this.requestFocus();
              final Point point = event.getPoint();
              final int day = getDayAtPoint(point.x, point.y);

              // -1 means the point hit the header, the gap or a cell outside the month.
              if (day != -1) {
                selectDay(day);

                // The first click of the double-click has already selected the day, so the
                // delegate receives the normalized date of that cell.
                if (event.getClickCount() >= 2 && delegate != null) {
                  delegate.dateAccepted(calendar.getTime());
                }
              }
            }
          }
        );

        GUIUtils.addKeyBinding(this, new ActionStandin(this, UP), KEY_UP, 0);
        GUIUtils.addKeyBinding(this, new ActionStandin(this, DOWN), KEY_DOWN, 0);
        GUIUtils.addKeyBinding(this, new ActionStandin(this, LEFT), KEY_LEFT, 0);
        GUIUtils.addKeyBinding(this, new ActionStandin(this, RIGHT), KEY_RIGHT, 0);
      }


    private void selectDay(final int day) {
      // Both rectangles are computed before selectedDay changes, so the old cell is cleared and
      // the new one marked.
      repaint(getCellRectangleForDay(selectedDay));
      repaint(getCellRectangleForDay(day));

      selectedDay = day;
      updateDay(selectedDay);
    }


    public void paintComponent(final Graphics gc) {
      final Dimension size = getSize();

      gc.setFont(monthViewFont);
      final FontMetrics fontMetrics = gc.getFontMetrics(monthViewFont);

      for (int i=0; i<7; ++i) {
        // Header row in alternating grays by column.
        gc.setColor((i % 2 == 0) ? colorBackground3 : colorBackground4);
        gc.fillRect(i * cellSize.width, 0, cellSize.width, cellSize.height);
      }

      gc.setColor(colorDayText);

      for (int i=0; i<7; ++i) {
        // Short weekday names are indexed 1 to 7 from Sunday. With Monday (2) as the first day,
        // column 0 gives (0+1)%7+1 = 2, Monday, and column 6 gives 7%7+1 = 1, Sunday.
        final String shortWeekdayName = weekdayNames[((i + firstDayOfWeek - 1) % 7) + 1];

        // A row of -1 places the text in the header row.
        drawInCell(gc, fontMetrics, shortWeekdayName, i, -1);
      }

      for (int i=0; i<7; ++i) {
        gc.setColor((i % 2 == 0) ? colorBackground1 : colorBackground2);
        gc.fillRect(
          i * cellSize.width,
          cellSize.height,
          cellSize.width,
          size.height - cellSize.height
        );
      }

      // The selected cell is filled before the numbers are drawn, so its number stays visible on
      // top.
      final int selectedDayOffset = getDayOffset(selectedDay);
      markCell(gc, (selectedDayOffset % 7), (selectedDayOffset / 7));
      gc.setColor(colorDayText);

      // The offset runs alongside the day: offset % 7 is the column and offset / 7 the week row.
      for (int day=firstDayInMonth, offset = firstDayOffset; day<=lastDayInMonth; ++day, ++offset) {
        drawInCell(gc, fontMetrics, String.valueOf(day), (offset % 7),(offset / 7));
      }
    }


    /**
     * @param x Day of week
     * @param y week of month
     */
    private void drawInCell(final Graphics gc,
                            final FontMetrics fm,
                            final String text,
                            final int x,
                            final int y)
    {
      // Centers the text across the cell and vertically, adding the ascent to reach the baseline.
      // Week rows drop half a cell to leave the gap under the header.
      int drawX = x * cellSize.width + (cellSize.width - fm.stringWidth(text)) / 2;
      int drawY = (y + 1) * cellSize.height + (cellSize.height - fm.getHeight()) / 2 +
                  fm.getMaxAscent();

      if (y >= 0) {
        drawY += cellSize.height / 2;
      }

      gc.drawString(text, drawX, drawY);
    }


    /**
     * @param x Day of week
     * @param y week of month
     */
    private void markCell(final Graphics gc, final int x, final int y) {
      int drawX = x * cellSize.width;
      // Same geometry as drawInCell. The outline is one pixel smaller so it stays inside the fill.
      int drawY = (y + 1) * cellSize.height;

      if (y >= 0) {
        drawY += cellSize.height / 2;
      }

      gc.setColor(colorSelectedCell1);
      gc.fillRect(drawX, drawY, cellSize.width, cellSize.height);
      gc.setColor(colorSelectedCell2);
      gc.drawRect(drawX, drawY, cellSize.width - 1, cellSize.height - 1);
    }


    public Rectangle getCellRectangleForDay(final int day) {
      // Equals getDayOffset(day), using the cached offset of the first day.
      final int offset = firstDayOffset + day - firstDayInMonth;
      return getCellRectangle(offset % 7, offset / 7);
    }


    /** Get the rectangle for a cell
    *  @param x column of the cell (0..6)
    *  @param y row of the cell (0..5)
    *  @return Rectangle
    */
    public Rectangle getCellRectangle(final int x, final int y) {
      // For column 3, row 1 this gives x = 66 and y = 2*22 + 11 = 55.
      final Rectangle cell = new Rectangle();
      cell.x = x * cellSize.width;
      cell.y = (y + 1) * cellSize.height;

      if (y >= 0) {
        cell.y += cellSize.height / 2;
      }

      cell.width = cellSize.width;
      cell.height = cellSize.height;

      return cell;
    }


    /**
     * Returns the day's position in the grid counted from the top-left week cell. With Monday (2)
     * as the first day and a month starting on Wednesday (4), day 1 gives 0 + 2 = 2. If the month
     * starts on Sunday (1), the result is -1 + 7 = 6, the last column.
     */
    private int getDayOffset(final int day) {
      int dayOffset = day - firstDayInMonth + (firstWeekdayInMonth - firstDayOfWeek);

      if (firstWeekdayInMonth < firstDayOfWeek) {
        dayOffset += 7;
      }

      assert dayOffset >= 0;
      return dayOffset;
    }



    /**
     * Inverse of the cell geometry. Point (50, 60) gives column 2 and row (60-33)/22 = 1, so
     * offset 9. With firstDayOffset 2 and first day 1, that is day 8.
     */
    private int getDayAtPoint(final int pointX, final int pointY) {
      if (pointY < cellSize.height + cellSize.height / 2) {
        return -1;
      }

      int pointOffset = pointX / cellSize.width +
             (pointY - (cellSize.height + cellSize.height / 2)) / cellSize.height * 7;

      if (pointOffset < firstDayOffset || pointOffset > lastDayOffset) {
        return -1;
      }

      pointOffset -= firstDayOffset;
      return pointOffset + firstDayInMonth;
    }


    public void update()
      {
        // Must run after every change to the calendar's month, year or rules, since painting and
        // hit-testing use only these cached values.
        firstDayOfWeek = calendar.getFirstDayOfWeek();
        firstDayInMonth = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        lastDayInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Steps back from today's weekday by the days elapsed since the first of the month. On the
        // 10th, a Wednesday (4): (3 - 9) % 7 + 1 = -5. The % result can be negative, so 7 is
        // added, giving 2, Monday.
        firstWeekdayInMonth =
          ((calendar.get(Calendar.DAY_OF_WEEK)-1) - (calendar.get(Calendar.DAY_OF_MONTH) - firstDayInMonth)) % 7 + 1;

        if (firstWeekdayInMonth < 1) {
          firstWeekdayInMonth += 7;
        }

        // The selection follows the calendar's day, so changing month or year keeps the day
        // number, or the new month's last day where it has fewer days.
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

        firstDayOffset = getDayOffset(firstDayInMonth);
        lastDayOffset  = getDayOffset(lastDayInMonth);
        repaint();
      }


    /**
     * Lets keyboard focus traversal reach the grid so the arrow keys can move the selection.
     */
    public boolean isFocusTraversable()
      {
        return true;
      }


    public boolean isRequestFocusEnabled()
      {
        return true;
      }


    /**
     * Moves the selection by a week or a day, only within the shown month; moves past either end
     * are ignored rather than wrapped to another month.
     */
    public void actionPerformed(final ActionEvent event)
      {
        final String action = event.getActionCommand();

        if (action == UP) {
          final int day = selectedDay -7;

          if ( day >= firstDayInMonth ) {
            selectDay(day);
          }
        } else if (action == DOWN) {
          final int day = selectedDay +7;

          if ( day <= lastDayInMonth) {
            selectDay(day);
          }
        } else if (action == LEFT) {
          final int day = selectedDay -1;

          if ( day >= firstDayInMonth ) {
            selectDay(day);
          }
        } else if (action == RIGHT) {
          final int day = selectedDay +1;

          if ( day <= lastDayInMonth) {
            selectDay(day);
          }
        }
      }


    /**
     * Indexed 1 to 7 like Calendar's weekday constants; the day fields below are filled by update.
     */
    final String[] weekdayNames;
    int firstDayInMonth = 0;
    int lastDayInMonth = 0;
    int firstDayOfWeek = Calendar.SUNDAY;
    int firstWeekdayInMonth = Calendar.SUNDAY;
    int selectedDay = 0;
    int firstDayOffset = 0;
    int lastDayOffset = 0;


    {
      // Runs before the constructor body and reads the outer symbols, which the editor's
      // constructor assigns before setupComponent creates this view.
      weekdayNames = symbols.getShortWeekdays();
    }
  }

  private CalendarView calendarView;

  private final DateFormatSymbols symbols;
  private final String[] monthNames;
  /**
   * The editor's own copy of the caller's calendar, replaced by setCalendar; getDate reads from
   * it.
   */
  private Calendar calendar;
  private JComboBox monthChoice;
  private NumericField yearChoice;
  private Delegate delegate = null;

  /*------------------------------------------------------- static/final --*/

  static private final int CELL_SIZE = 22;

  /**
   * Colors 1 and 2 shade the day columns, 3 and 4 the header, then the selected cell's fill and
   * outline.
   */
  static private final Color
      colorBackground1 = new Color(255, 255, 212),
      colorBackground2 = new Color(255, 255, 224),
      colorBackground3 = new Color(196, 196, 196),
      colorBackground4 = new Color(212, 212, 212),
      colorSelectedCell1 = new Color(60, 100, 255),
      colorSelectedCell2 = new Color(80, 80, 80),
      colorDayText = new Color(0, 0, 0);

  static private final Dimension cellSize = new Dimension(CELL_SIZE, CELL_SIZE);

  /**
   * Taken from the look-and-feel's list font when the class loads, at 11 points plain.
   */
  static private final Font monthViewFont =
                        UIManager.getFont("List.font").deriveFont(Font.PLAIN, 11);
  static private final KeyStroke
      KEY_UP = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
      KEY_DOWN = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
      KEY_LEFT = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0),
      KEY_RIGHT = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0),
      ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

  /**
   * Action commands that actionPerformed tests to pick the arrow direction.
   */
  static private final String
      UP = "UP",
      DOWN = "DOWN",
      LEFT = "LEFT",
      RIGHT = "RIGHT";
}

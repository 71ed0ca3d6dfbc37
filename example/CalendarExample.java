import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import torn.gui.CalendarEditor;
import torn.gui.CollectionListModel;

/** A caller's program: a CalendarEditor whose double-clicked dates are added to a list beside it.
*   Run after the build: java -cp target/classes example/CalendarExample.java
*/
public class CalendarExample
{
  public static void main(final String[] arguments) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        final CalendarEditor editor = new CalendarEditor();
        final CollectionListModel acceptedDates = new CollectionListModel();

        editor.setDelegate(new CalendarEditor.Delegate() {
          public void dateAccepted(final Date date) {
            acceptedDates.add(date);
          }
        });

        final JFrame frame = new JFrame("torn.gui example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(editor, BorderLayout.WEST);
        frame.add(new JScrollPane(new JList(acceptedDates)), BorderLayout.CENTER);
        frame.setSize(520, 300);
        frame.setVisible(true);
      }
    });
  }
}

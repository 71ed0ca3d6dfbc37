package torn.gui;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/** Helpers for building panels and key bindings.
*/
public final class GUIUtils
{
  /**
   * A panel that lays out what is added to it in a row.
   * @param alignment FlowLayout alignment, e.g. FlowLayout.LEFT (0)
   * @param horizontalGap pixels between components
   * @param verticalGap pixels between rows
   */
  public static JPanel createButtonPanel(final int alignment,
                                         final int horizontalGap,
                                         final int verticalGap)
  {
    return new JPanel(new FlowLayout(alignment, horizontalGap, verticalGap));
  }


  /**
   * Makes the key stroke do nothing in the component's input map for the condition, such as
   * JComponent.WHEN_FOCUSED (0).
   */
  public static void blockKeyBinding(final JComponent aComponent,
                                     final KeyStroke aKeyStroke,
                                     final int aCondition)
  {
    // "none" is bound to no action, so the key stroke is swallowed.
    aComponent.getInputMap(aCondition).put(aKeyStroke, "none");
  }


  /**
   * Binds the key stroke to the action in the component's input map for the condition.
   */
  public static void addKeyBinding(final JComponent aComponent,
                                   final Action anAction,
                                   final KeyStroke aKeyStroke,
                                   final int aCondition)
  {
    aComponent.getInputMap(aCondition).put(aKeyStroke, anAction);
    aComponent.getActionMap().put(anAction, anAction);
  }


  private GUIUtils() {
  }
}

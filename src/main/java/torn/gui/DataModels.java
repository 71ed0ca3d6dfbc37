package torn.gui;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/** Factory methods for Swing data models.
*/
public final class DataModels
{
  /**
   * A combo-box model over the very objects given, not copies, so a caller may find the selected
   * item by identity. The first item is selected.
   */
  public static ComboBoxModel<String> createComboBoxModel(final String[] theItems) {
    return new DefaultComboBoxModel<String>(theItems);
  }


  private DataModels() {
  }
}

package torn.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

/** An Action that hands each event on to a listener with its own command: the very String given,
*   so a listener may compare commands by identity.
*/
@SuppressWarnings("serial")
public class ActionStandin extends AbstractAction
{
  public ActionStandin(final ActionListener aListener, final String aCommand) {
    listener = aListener;
    command = aCommand;
  }


  public void actionPerformed(final ActionEvent event) {
    listener.actionPerformed(
      new ActionEvent(event.getSource(), event.getID(), command, event.getWhen(), event.getModifiers())
    );
  }


  private final ActionListener listener;
  private final String command;
}

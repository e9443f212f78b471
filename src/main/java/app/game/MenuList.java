/*
 * An implicit-choice list with the same back navigation as FormScreen: showing it saves the
 * MIDlet's current screen and task, and the back command puts them back.
 */
package app.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MenuList extends List
    implements CommandListener {

  protected GameMIDlet midlet;
  private Displayable previousScreen;
  private Runnable previousTask;

  public MenuList(GameMIDlet midlet, String title) {
    super(title, List.IMPLICIT);
    this.midlet = midlet;
    addCommand(midlet.backCommand);
  }

  protected void onOpen() {
  }

  protected void onClose() {
  }

  public void commandAction(Command c, Displayable d) {
    if (c == midlet.backCommand) {
      returnToPrevious();
    }
  }

  public void show() {
    showAndThen(null);
  }

  public void showAndThen(Runnable screenTask) {
    // Saved before setScreen replaces the current pair; saving afterwards would make back return
    // here.
    previousScreen = midlet.currentScreen;
    previousTask = midlet.currentTask;
    onOpen();
    setCommandListener(this);
    midlet.setScreen(this, screenTask);
    midlet.showCurrentScreen();
  }

  /**
   * ready is false while screens swap, so the game loop skips update and repaint until it is set
   * again.
   */
  public void returnToPrevious() {
    midlet.ready = false;
    // showCurrentScreen runs after the pair is restored, so under ThreadedGame the earlier task is
    // restarted; onClose follows the switch.
    midlet.setScreen(previousScreen, previousTask);
    midlet.showCurrentScreen();
    onClose();
    midlet.ready = true;
  }

}

package app.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class ListScreen extends List
    implements CommandListener {

  protected GameMIDlet game;
  private Displayable previousScreen;
  private Runnable previousTask;

  public ListScreen(GameMIDlet midlet, String title) {
    super(title, List.IMPLICIT);
    game = midlet;
    addCommand(game.backCommand);
  }

  protected void onOpen() {
  }

  protected void onClose() {
  }

  public void commandAction(Command c, Displayable d) {
    if (c == game.backCommand) {
      returnToPrevious();
    }
  }

  public void show() {
    showAndThen(null);
  }

  /**
   * The current screen and task are saved before being replaced, so returnToPrevious can restore
   * both.
   */
  public void showAndThen(Runnable screenTask) {
    previousScreen = game.currentScreen;
    previousTask = game.currentTask;
    onOpen();
    setCommandListener(this);
    game.setScreen(this, screenTask);
    game.showCurrentScreen();
  }

  /**
   * busy is false while screens swap, so the game loop skips update and repaint until it is set
   * again.
   */
  public void returnToPrevious() {
    game.busy = false;
    game.setScreen(previousScreen, previousTask);
    game.showCurrentScreen();
    onClose();
    game.busy = true;
  }

}

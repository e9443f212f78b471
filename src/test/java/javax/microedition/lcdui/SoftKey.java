package javax.microedition.lcdui;

/**
 * Test helper: the phone puts a screen's commands on its soft keys; this presses the one with the
 * given label, as the phone does, through the screen's own command listener.
 */
public final class SoftKey {

  private SoftKey() {
  }

  public static void press(Displayable screen, String label) {
    // The first command whose label matches exactly is pressed; later commands with the same label
    // are never reached.
    for (int i = 0; i < screen.getCommands().size(); i++) {
      Command command = (Command) screen.getCommands().elementAt(i);
      if (command.getLabel().equals(label)) {
        screen.getCommandListener().commandAction(command, screen);
        return;
      }
    }
    // A missing label fails the test instead of doing nothing, so a renamed command shows up.
    throw new AssertionError("no " + label + " command on " + screen);
  }

  /** Fire on an implicit list: the phone hands List.SELECT_COMMAND to the list's listener. */
  public static void fire(List list) {
    list.getCommandListener().commandAction(List.SELECT_COMMAND, list);
  }

  /** The labels of the screen's commands, in the order they were added. */
  public static String labels(Displayable screen) {
    StringBuilder labels = new StringBuilder();
    for (int i = 0; i < screen.getCommands().size(); i++) {
      // Each label is followed by a space, so two commands read "OK Back ".
      labels.append(((Command) screen.getCommands().elementAt(i)).getLabel()).append(' ');
    }
    return labels.toString();
  }
}

/*
 * Base MIDlet that owns the current screen and its task, the shared clip rectangle, resource path
 * rules, store names, and the sound and vibration requests the game queues. The constructor sizes
 * and centres the game area, builds the canvas, sound handler and scene manager through abstract
 * factories, and applies the saved preferences. Sound and vibration requests are static calls that
 * only record the highest level asked for. applyPendingSound and applyPendingVibration, called
 * from a game loop, act on those requests and reset them. Commands and soft keys are forwarded to
 * the scene manager.
 */
package app.game;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * Base MIDlet holding the current screen and task pair, the global clip, resource paths and
 * settings; subclasses supply canvas, scene manager and sound handler.
 */
public abstract class GameMIDlet
    extends MIDlet
    implements Runnable, CommandListener {

  public static GameMIDlet instance;
  public static String historyStoreName;
  public static String settingsStoreName;

  public static int commandTypeScreen = 4;
  public static int commandTypeBack = 2;
  public static int commandTypeOptions = 4;

  public static final byte FEATURE_OFF = 0;
  public static final byte FEATURE_ON = 1;

  public Display display = null;
  public Displayable currentScreen;
  public Runnable currentTask;

  public Canvas canvas;
  public boolean ready;

  // dimensions of game screen; use zeros for full screen
  public static int screenWidth;
  public static int screenHeight;
  public static boolean canvasCreated;
  public static boolean hideCommands;
  public static boolean selectCommandEnabled = true;
  public static boolean settingsOnly;
  public static byte resourceLayout; // this must default to zero
  public static String resourceRoot = "/res/"; // assets in "res" resource folder
  /**
   * The top-left of the game area inside the canvas; it stays 0 when the game fills the canvas.
   */
  public int offsetX;
  public int offsetY;
  public boolean repaintNeeded = true;

  public static GameStateManager sceneManager;

  // delay timing
  protected long frameDelay;

  private static Random random; // the random number generator

  public static String fileSuffix;

  // Main menu commands
  public Command playCommand;
  public Command pauseCommand;
  public Command resumeCommand;
  public Command optionsCommand;
  public Command selectCommand;
  public Command menuCommand;
  public Command backCommand;
  public Command exitCommand;
  public Command resetCommand;

  private static StateHandler soundHandler;
  public byte soundSupport;
  public byte vibrationSupport;
  public boolean soundOn, vibrationOn;

  /**
   * Vibration queue: the highest pending level with its duration and pause, and the time before
   * which no new vibration may start.
   */
  private static byte pendingVibrationLevel = 0;
  private static long nextVibrationTime = 0;
  private static int vibrationMillis = 0;
  private static int vibrationPauseMillis = 0;
  public static byte pendingSoundLevel = 0;

  protected void beforeInit() {
  }

  public GameMIDlet() {
  }

  public GameMIDlet(int width, int height, byte resLayout, String fileType) {
    System.out.println("======== jsMIDlet start =========");
    // load static instance for resource loading
    instance = this;
    beforeInit(); // hook for subclass setup
    random = new Random();

    initStoreNames();
    fileSuffix = fileType;
    screenWidth = width;
    screenHeight = height;
    canvasCreated = false;
    hideCommands = false;
    resourceLayout = resLayout;
    canvas = createCanvas();
    // The canvas is paired with this MIDlet as its task, so a loop that runs the current task runs
    // run(); it is first shown in startApp.
    setScreen(canvas, this);

    if (screenWidth == 0) {
      // size the scene and canvas to fit the screen
      screenWidth = canvas.getWidth();
      screenHeight = canvas.getHeight();
    }
    // With a 176 by 208 canvas and a 128 by 128 game area, the offsets are 24 and 40.
    if ( (screenWidth != canvas.getWidth()) ||
        (screenHeight != canvas.getHeight()) ) {
      // center the game area if not full size
      offsetX = (canvas.getWidth() - screenWidth) / 2;
      offsetY = (canvas.getHeight() - screenHeight) / 2;
    }

    // resetClip reads screenWidth and screenHeight, so it must follow the sizing above.
    resetClip();
    soundHandler = createSoundHandler();

    nextVibrationTime = System.currentTimeMillis();

    // determine sound and vibration support
    soundSupport = soundHandler.getSoundSupport();
    vibrationSupport = soundHandler.getVibrationSupport();

    // load persistor settings for vibrationOn and soundOn
    soundOn = SettingsStore.isSecondSettingOn();
    vibrationOn = SettingsStore.isFirstSettingOn();

    // apply the loaded preferences
    setVibrationOn(vibrationOn);
    // soundState is already stateStopped, since field initializers run before this body.
    setSoundOn(soundOn);
    // Created last; commandAction ignores commands while it is still null.
    sceneManager = createSceneManager();
  }

  ///////////// MIDlet methods start ////////////////////////////////////////////

  protected void startApp() {
    // Show the current screen
    display = Display.getDisplay(this);
    showCurrentScreen();
  }

  protected void pauseApp() {
    onHide();
  }

  protected void destroyApp(boolean unconditional) {
    // Assumes construction finished, so sceneManager and soundHandler exist.
    sceneManager.shutdown();

    soundHandler.release();

    System.out.println("======== jsMIDlet end =========");

  }

  public void commandAction(Command c, Displayable s) {
    if (sceneManager != null) {
      sceneManager.handleCommand(c, s);
    }
  }

  ///////////////  MIDlet methods end //////////////////////////////////////////

  public abstract Canvas createCanvas();

  public abstract GameStateManager createSceneManager();

  public abstract StateHandler createSoundHandler();

  public List createMenuList() {
    return null;
  }

  public Scene createMenuScene() {
    return null;
  }

  public boolean interceptState(byte state) {
    return false;
  }

  public void setScreen(Displayable screen, Runnable screenTask) {
    currentScreen = screen;
    currentTask = screenTask;
  }

  public void showCurrentScreen() {
    if (display != null) {
      display.setCurrent(currentScreen);
    }
  }

  public void setFrameRate(int desiredFPS) {
    // Milliseconds per frame by integer division: 20 fps gives 50 and 30 fps gives 33; 0 throws
    // ArithmeticException.
    frameDelay = 1000 / desiredFPS;
  }

  ////////// class methods start /////////////////////////////////////

  public synchronized void onShow() {
    repaintNeeded = true;
  }

  public synchronized void onHide() {
    sceneManager.pauseGame();
    if (GameStateManager.currentScene != null) {
      GameStateManager.currentScene.onShow();
    }
  }

  public static int random(int max) {
    // For a positive max the result is 0 to max - 1; a max of 0 throws ArithmeticException.
    return (Math.abs(random.nextInt() % max));
  }

  public static String getResourceDir(boolean isLocal) {
    String path = resourceRoot;
    // Layout 1 always uses the size-specific folder; non-local paths append the game size, so 176
    // by 208 gives /res/_176208/.
    switch (resourceLayout) {
      case 1:
        isLocal = false;
        break;
    }
    if (!isLocal) {
      path = path + "_" + screenWidth + screenHeight + "/";
    }
    return path;
  }

  /**
   * Builds the full resource path for a file name.
   * @param filename String
   * @param isLocal boolean
   * @return String
   */
  public static String getResourcePath(String filename, boolean isLocal) {
    // With layout 0, a local path and suffix .png, the name logo becomes /res/logo.png.
    return getResourceDir(isLocal) + filename + fileSuffix;
  }

  /**
   * Creates store names from MIDlet name, truncated to 8 letters
   */
  private void initStoreNames() {
    // For example, My Game Deluxe becomes MyGameDe, giving the stores MyGameDeS and MyGameDeH.
    String name = getAppProperty("MIDlet-Name");
    if (name == null) {
      name = "mideVio";
    }

    // remove spaces
    int spaceIndex;
    while ( (spaceIndex = name.indexOf(' ')) != -1) {
      name = name.substring(0, spaceIndex) +
          name.substring(spaceIndex + 1, name.length());
    }

    if (name.length() > 8) {
      name = name.substring(0, 8);
    }

    settingsStoreName = name + "S";
    historyStoreName = name + "H";
  }

  protected String getInstructionsPath() {
    return getResourceDir(false) + "instructions.txt";
  }

  public void showInstructions() {
    String statement = null;
    try {
      // With the default path the file comes from the size-specific folder; if reading fails, the
      // form opens empty.
      byte[] bytes = StreamUtil.readResource(getClass(), getInstructionsPath());
      if (bytes != null) {
        statement = new String(bytes, 0, bytes.length);
        bytes = null;
      }
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }

    FormScreen screen = new FormScreen(this, "Instruction");
    if (statement != null) {
      screen.append(statement);
    }
    statement = null;
    screen.show();
  }

  public int getMajorVersion() {
    try {
      String version = getAppProperty("MIDlet-Version");
      int versionLength = 0;
      // Counts the characters before the first dot, so 2.1.0 gives 2; a missing or non-numeric
      // version lands in the catch and yields 1.
      for (versionLength = 0;
           versionLength < version.length() &&
           version.charAt(versionLength) != '.';
           versionLength++) {
        ;
      }

      return Integer.parseInt(version.substring(0, versionLength), 10);
    }
    catch (Exception e) {
      e.printStackTrace();
      return 1;
    }
  }

  public void showAbout() {
    String statement = getAppProperty("MIDlet-Name");
    statement += "\n" + getAppProperty("MIDlet-Version");
    statement += "\n" + getAppProperty("MIDlet-Vendor");
    try {
      // Optional properties: when one is absent, toString on null throws and the catch leaves that
      // line out.
      statement += "\n" + getAppProperty("MIDlet-Email").toString();
    }
    catch (Exception e) {}
    try {
      statement += "\n" + getAppProperty("MIDlet-Copyright").toString();
    }
    catch (Exception e) {}
    try {
      statement += "\n" + getAppProperty("MIDlet-Remark").toString();
    }
    catch (Exception e) {}

    FormScreen screen = new FormScreen(this, "About");
    screen.append(statement);
    screen.show();
  }

  public boolean loadResourceInts(String ints, int[] data) {
    if (data == null) {
      System.out.println("data is null");
      return false;
    }
    try {
      // Reads exactly data.length values, each through StreamUtil.readInt. The result is true only
      // when the resource exists and every read succeeds; a failure returns false and may leave
      // data partly filled.
      InputStream is = getClass().
          getResourceAsStream(getResourceDir(false) + ints);
      if (is != null) {
        try {
          for (int i = 0; i < data.length; i++) {
            data[i] = StreamUtil.readInt(is, 10);
          }
        }
        finally {
          is.close();
        }
        return true;
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }
    return false;
  }

  public void setVibrationOn(boolean state) {
    // With persistence off, vibration is forced off and nothing is written.
    if (vibrationSupport == FEATURE_ON) {
      if (state) {
        vibrationOn = true;
      }
      else {
        vibrationOn = false;
      }
      // Any pending vibration is stopped before the new value is applied.
      stopVibration();

      // store value to preferences
      SettingsStore.setFirstSettingOn(vibrationOn);
    }
    else {
      vibrationOn = false;
    }
  }

  /**
   * Called once per loop pass; fires only when a vibration is pending and nextVibrationTime has
   * passed, then blocks further vibrations for duration plus pause, e.g. 200 + 1000 ms.
   */
  protected void applyPendingVibration() {
    try {
      if (nextVibrationTime < System.currentTimeMillis() &&
          pendingVibrationLevel > 0) {
        nextVibrationTime = System.currentTimeMillis() + vibrationMillis + vibrationPauseMillis;

        if (vibrationSupport == FEATURE_ON && vibrationOn) {
          soundHandler.vibrate(vibrationMillis);
        }

        // reset the vibration level
        pendingVibrationLevel = 0;
      }
    }
    catch (Exception e) {
      pendingVibrationLevel = 0;
    }
  }

  public static void vibrate(int level, int durationMillis, int pauseMillis) {
    // a request without interval restarts the vibration timer
    if (pauseMillis == 0) {
      // A zero pause with a level at least the pending one makes the request due on the next pass.
      if (level >= pendingVibrationLevel) {
        nextVibrationTime = System.currentTimeMillis();
      }
    }

    // Only a strictly higher level replaces the pending request; with 2 pending, vibrate(1, 100,
    // 0) changes nothing.
    if (level > pendingVibrationLevel) {
      pendingVibrationLevel = (byte) level;
      vibrationMillis = durationMillis;
      vibrationPauseMillis = pauseMillis;
    }
  }

  public void stopVibration() {
    try {
      // Clearing the level first drops any queued request even if the handler call throws.
      pendingVibrationLevel = 0;
      if (vibrationSupport == FEATURE_ON) {
        soundHandler.stopVibration();
      }
    }
    catch (Exception e) {}
  }

  public void setSoundOn(boolean value) {
    // What toggling does depends on soundState; soundPending picks restart or play.
    if (soundSupport == FEATURE_ON) {
      soundOn = value;

      // This method reads soundState but does not change it; stopped and off does nothing, and
      // paused and off stays paused.
      switch (soundState) {
        case stateStopped:
          if (soundOn) {
            if (soundPending) {
              restartMusic();
            }
            else {
              playMusic();
            }
          }
          break;

        case statePlaying:
          if (soundOn) {
            if (soundPending) {
              restartMusic();
            }
            else {
              playMusic();
            }
          }
          else {
            pauseMusic();
          }
          break;

        case statePaused:
          if (soundOn) {
            resumeMusic();
          }
          break;
      }

      // store value to preferences
      SettingsStore.setSecondSettingOn(soundOn);
    }
    else {
      soundOn = false;
    }
  }

  public boolean isSoundLoaded() {
    return soundHandler.isSoundLoaded();
  }

  public void loadMusic(String data) {
    if (soundSupport == FEATURE_ON) {
      soundHandler.loadMusic(data);
    }
  }

  public void unloadMusic() {
    soundHandler.unloadMusic();
  }

  public void playMusic() {
    try {
      if (soundSupport == FEATURE_ON && soundOn) {
        soundHandler.playMusic();
      }
    }
    catch (Exception er) {
    }
  }

  public void restartMusic() {
    try {
      if ( (soundSupport == FEATURE_ON) && soundOn) {
        soundHandler.restartMusic();
      }
    }
    catch (Exception er) {
    }
  }

  public void pauseMusic() {
    soundHandler.pauseMusic();
  }

  public void resumeMusic() {
    soundHandler.resumeMusic();
  }

  public void stopMusic() {
    soundHandler.stopMusic();
  }

  public static void playSound(int level) {
    // keep the highest pending level
    if (level > pendingSoundLevel) {
      pendingSoundLevel = (byte) level;
    }
  }

  public static void stopSound() {
    soundHandler.stopSample();
    pendingSoundLevel = 0;
  }

  /**
   * Called once per loop pass; any nonzero level plays the handler's sample once and clears the
   * queue, even if playback throws.
   */
  protected void applyPendingSound() {
    if (pendingSoundLevel != 0) {
      try {
        if (soundSupport == FEATURE_ON) {
          soundHandler.playSample();
        }
      }
      catch (Exception e) {}

      pendingSoundLevel = 0;
    }
  }

  // samples -----------------------------------------------------------------
  public boolean hasSample(int sample) {
    return soundHandler.hasSample(sample);
  }

  public void releaseSample(int sample) {
    soundHandler.releaseSample(sample);
  }

  public void playAlert(int alertType) {
    // Values 1 to 5 select the standard alert sounds; any other value plays nothing.
    switch (alertType) {
      case 1:
        AlertType.INFO.playSound(display);
        break;
      case 2:
        AlertType.CONFIRMATION.playSound(display);
        break;
      case 3:
        AlertType.ALARM.playSound(display);
        break;
      case 4:
        AlertType.WARNING.playSound(display);
        break;
      case 5:
        AlertType.ERROR.playSound(display);
        break;
    }
  }

  // clipping function -------------------------------------------------------
  public static int clipX,
      clipY,
      clipWidth,
      clipHeight;

  public static void applyClip(Graphics g) {
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  /**
   * The clip is global: HighScoreTable.drawClipped intersects every draw with it, so narrowing it
   * limits all later sprite and text drawing until resetClip sets it back to 0, 0, screenWidth,
   * screenHeight.
   */
  public static void setClipBounds(int x, int y, int width, int height) {
    clipX = x;
    clipY = y;
    clipWidth = width;
    clipHeight = height;
  }

  public static void resetClip() {
    clipX = 0;
    clipY = 0;
    clipWidth = screenWidth;
    clipHeight = screenHeight;
  }

  ///////////////////////////////////////////////////////////////

  protected Image loadImage(String path) throws java.io.IOException {
    return Image.createImage(path);
  }

  protected static Image loadStaticImage(String path) throws java.io.IOException {
    // Static so that HighScoreTable can load images without a MIDlet reference; it depends on
    // instance being set in the constructor and honours an overridden loadImage.
    return instance.loadImage(path);
  }

  public void onLeftSoftKeyDown() {
    // The left soft key goes to the scene manager's back handling and the right to its secondary
    // handling; releases map to its onHide and onShow.
    sceneManager.handleBackKey();
  }

  public void onRightSoftKeyDown() {
    sceneManager.handleSecondaryKey();
  }

  public void onLeftSoftKeyUp() {
    sceneManager.onHide();
  }

  public void onRightSoftKeyUp() {
    sceneManager.onShow();
  }

  // These are mutually exclusive states
  public final byte stateStopped = 0;
  public final byte statePlaying = 1;
  public final byte statePaused = 2;
  /**
   * Field initializers run before the constructor body, so this value is in place when the
   * constructor calls setSoundOn.
   */
  public byte soundState = stateStopped;  // use constants for these values

  /**
   * Read by setSoundOn to choose restartMusic over playMusic.
   */
  public boolean soundPending = false;



}

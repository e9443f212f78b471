/*
 * Runs the game's screens as a state machine: requestState only records a target id, and the next
 * update performs the switch, tearing down the old scene or list, building the new one, then
 * resetting music and soft-key commands. The current scene gets each update, paint and mapped key
 * event, with update and paint serialized on this object. Much of the state is static, so scenes
 * and menus read frameDuration, previousState and the high-score table and can request states
 * themselves; subclasses supply resources, the title and game scenes, and hooks for other ids.
 */
package app.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public abstract class GameStateManager {

	protected GameMIDlet		midlet;

	/**
	 * Set by setFrameDuration, which also hands it to the midlet; SplashScreen multiplies it to
	 * size its countdown.
	 */
	public static int			frameDuration;

	public final static byte	STATE_SPLASH			= 1, STATE_TITLE = 2,
								STATE_GAME = 3,STATE_OPTIONS = 4,STATE_MENU = 5,
								STATE_MENU_LIST = 6, STATE_HIGH_SCORES = 7,
								STATE_GAME_OVER = 8;

	/**
	 * gameScene outlives currentScene while the options or menu list is shown, so the game can be
	 * resumed; currentScene is what update, paint and key events reach.
	 */
	public static Scene			currentScene			= null,
								gameScene = null;

	public static byte			currentState			= -1;

	/**
	 * nextState holds the latest request until update calls switchState, and a later request
	 * before then overwrites it; previousState is the state left by the last completed switch.
	 */
	protected static byte		nextState = -1,previousState = -1;

	protected static boolean	stateChanged			= false;

	private boolean				skipTransition			= false;

	public byte                 stateId;

	 protected MenuList	currentList;

	public static boolean		paused					= true,
								gameOver				= true;

	public static boolean		pendingReset;

	public static HighScoreTable2 highScores;

	/**
	 * When true, keys 0 to 9 reach the scene as their raw key codes instead of game actions.
	 */
	private boolean				numberKeys				= false;

	/**
	 * Tries the splash state first; if no splash scene results, it falls back to the state given by
	 * id.
	 */
	public GameStateManager(GameMIDlet parent,
							int frameDuration,
							int highScoresSize,byte id){
		midlet = parent;
		createCommands();
		highScores=new HighScoreTable2(highScoresSize);
		highScores.load();
		setFrameDuration(frameDuration);
		stateId = id;

		// requestState only records the id, so switchState is called directly here instead of
		// waiting for the first update.
		loadResources();
		requestState(STATE_SPLASH);
		switchState();
		if (currentScene==null) {
			requestState(stateId);
			switchState();
		}

		// The requests above set stateChanged, but the switch has already happened, so it is
		// cleared to stop the first update from switching again.
		stateChanged = false;

	}

	public abstract void loadResources();

	public abstract void unloadResources();

	public void shutdown(){
		highScores=null;
		unloadResources();
	}

	public void update(){
		if (stateChanged){
			stateChanged = false;
			switchState();
		}

		if (currentScene != null){
			// Takes the lock that paint takes, so frame logic does not interleave with a paint.
			synchronized (this){
				currentScene.update();
			}
		}
	}

	protected void createCommands(){
		midlet.playCommand = new Command(
		"Play",
		GameMIDlet.commandTypeScreen,0);

		midlet.selectCommand = new Command(
				"Select",
				GameMIDlet.commandTypeScreen,0);

		midlet.pauseCommand = new Command(
		"Pause",
		GameMIDlet.commandTypeBack,1);

		midlet.resumeCommand = new Command(
		"Resume",
		GameMIDlet.commandTypeBack,1);

		midlet.optionsCommand = new Command(
		"Options",
		GameMIDlet.commandTypeOptions,0);

		midlet.exitCommand = new Command(
		"Exit",
		GameMIDlet.commandTypeBack,1);

		midlet.backCommand = new Command(
		"Back",
		GameMIDlet.commandTypeBack,1);

		midlet.menuCommand = new Command(
		"Menu",
		GameMIDlet.commandTypeBack,1);

		midlet.resetCommand = new Command(
		"Reset",
		GameMIDlet.commandTypeScreen,0);
	}

	/**
	 * Draws a loading screen until the midlet is ready; it clears repaintNeeded so the next paint
	 * shows the scene.
	 */
	public void paint(Graphics g){
		synchronized (this){
			if (currentScene != null
					&& midlet.ready
						&& !midlet.repaintNeeded){
				// Graphics.translate adds to the current origin, so the scene draws shifted by the
				// midlet's offsets.
				g.translate(midlet.offsetX,
							midlet.offsetY);

				currentScene.paint(g);
			}else{
				g.setColor(0xffffff);
				g.fillRect(0,
						0,
						midlet.canvas.getWidth(),
						midlet.canvas.getHeight());
				g.drawString("...Loading...",
							   GameMIDlet.screenWidth/2,
							   GameMIDlet.screenHeight/2,
							   Graphics.HCENTER|Graphics.TOP);

				midlet.repaintNeeded = false;
			}
		}
	}

	public void setFrameDuration(int duration){
		frameDuration = duration;
		midlet.setFrameRate(frameDuration);
	}

	public static void requestState(byte id){
		if (id != currentState){
			nextState = id;
			stateChanged = true;
		}
	}

	protected abstract Scene createGameScene();

	protected abstract Scene createTitleScene();

	protected MenuList createOptionsList(){
		return new OptionsMenu(midlet,this,
				"Options");
	}

	/**
	 * Order matters: ready is cleared so paint shows the loading screen, commands are stripped,
	 * the old state is torn down, the midlet may intercept, the new state is built, and only then
	 * are currentState, music and commands updated and ready set again.
	 */
	private void switchState(){
		midlet.ready = false;
		System.gc();

		removeAllCommands();

		// In settings-only mode, both the menu and the options go straight to the menu list.
		if (nextState == STATE_MENU && GameMIDlet.settingsOnly){
		    nextState = STATE_MENU_LIST;
		}
		if (nextState == STATE_OPTIONS && GameMIDlet.settingsOnly){
		    nextState = STATE_MENU_LIST;
		}

		switch (currentState){
			case STATE_SPLASH:
			case STATE_MENU:
				if (currentScene != null){
					currentScene.exit();
				}

				currentScene = null;
				break;

			// The game scene is kept alive when going to the options or the menu list, so the game
			// can resume later.
			case STATE_GAME:
				currentScene.onShow();

				if (nextState != STATE_OPTIONS && nextState != STATE_MENU_LIST){
					currentScene.exit();

					gameScene = null;
					currentScene = null;
				}
				break;

			case STATE_OPTIONS:
				if (currentList != null){
					currentList.onClose();
				}

				currentList = null;
				break;

			case STATE_MENU_LIST:
				// Dropping gameScene when the chosen menu-list item starts with 'N' makes the next
				// STATE_GAME build a new game instead of resuming the kept one.
				if (currentList != null
						&& currentList.getString(currentList.getSelectedIndex()).charAt(0) == 'N'){

					gameScene = null;
				}
				break;

			default:
				onLeaveState(currentState,nextState);
				break;
		}

		// the midlet may intercept the transition once; it is then skipped on the next pass
		if (skipTransition){
			skipTransition = false;
		}else if (midlet.interceptState(nextState)){
			// With currentState at -1 any later request is accepted, even for the same id, and
			// that next switch bypasses interceptState because skipTransition is set.
			currentState = -1;
			skipTransition = true;
			midlet.ready = true;
			return;
		}

 		previousState = currentState;

		System.gc();

		switch (nextState){
			case STATE_SPLASH:
				// The splash state is built by createTitleScene; a null result leaves currentScene
				// null, which the constructor uses to fall back to stateId.
				currentScene = createTitleScene();

				if (currentScene != null){
					currentScene.enter();
				}
				break;

			case STATE_GAME:
				// A kept game scene is reused as is, so paused and gameOver keep their values;
				// only a new game resets them to false.
				if (gameScene == null){
					paused = false;
					gameOver = false;
					gameScene = createGameScene();
					gameScene.enter();
				}
				currentScene = gameScene;
				break;

			case STATE_OPTIONS:
				currentList = createOptionsList();
				currentList.show();
				break;

			case STATE_MENU:
				// Opening the menu ends any kept game, so going to STATE_GAME afterwards starts a
				// new one.
				if (gameScene != null){
					gameScene.exit();

					gameScene = null;
					currentScene = null;
					System.gc();
				}

				currentScene = midlet.createMenuScene();

 				if (currentScene != null){
					currentScene.enter();
				}
				break;

			case STATE_MENU_LIST:
				currentList = (MenuList)midlet.createMenuList();
				currentList.show();
				break;

			default:
				onEnterState(nextState,previousState);
				break;
		}

		currentState = nextState;

		updateMusic();

		if (!GameMIDlet.hideCommands){
			refreshCommands();
		}

		midlet.ready = true;
	}

	/**
	 * Tune 0 loads "intro", tune 1 "gameplay", and -1 leaves the music alone. Leaving STATE_GAME
	 * for STATE_GAME_OVER stops the music with no new tune, leaving it for the menu restarts
	 * intro, and entering STATE_GAME always picks gameplay.
	 */
	protected void updateMusic(){

		// check previous state for changed music
		int currentTune = -1;

		switch (previousState){
		case STATE_SPLASH:
		case STATE_GAME_OVER:
			currentTune = 0;
			break;
		case STATE_GAME:
			midlet.stopMusic();
			if (currentState != STATE_GAME_OVER){
				currentTune = 0;
			}
			break;
		default:
			break;
		}

		// check new state for new music
		switch (currentState){
		case STATE_GAME:
			currentTune = 1;
			break;
		default:
			break;
		}

		// change music accordingly
		switch(currentTune){
		case 0:
			midlet.stopMusic();
			midlet.loadMusic("intro");
			midlet.playMusic();
			break;
		case 1:
			midlet.stopMusic();
			midlet.loadMusic("gameplay");
			midlet.playMusic();
			break;
		default:
			//stay the same
			break;
		}

	}

	public void onLeaveState(byte oldId,byte newId){
	}

	public void onEnterState(byte id,byte previous){
	}

	public void requestMenu(){
		requestState(STATE_MENU);
	}

	/**
	 * Enters the paused condition: it sets paused, pauses music and,
	 * while the canvas is the current screen, swaps the Pause command for Resume.
	 */
	public void pauseGame(){
		if (currentState == STATE_GAME && !gameOver){
			paused = true;

			if (midlet.soundOn && midlet.soundState == midlet.statePlaying){
				midlet.pauseMusic();
			}

			GameMIDlet.stopSound();
			midlet.stopVibration();
			if (currentScene != null){
				currentScene.onShow();
			}

			// Commands belong to whichever Displayable is current, so they are swapped only while
			// the canvas is showing.
			if (!GameMIDlet.hideCommands && midlet.currentScreen == midlet.canvas){
				removeCommand(midlet.pauseCommand);
				addCommand(midlet.resumeCommand);
				bindCommandListener(midlet);
			}
		}
	}

	/**
	 * Counterpart of pauseGame: it clears paused, resumes music and restores the Pause
	 * command.
	 */
	public void resumeGame(){
		if (currentState == STATE_GAME){
			paused = false;

			if (midlet.soundOn){
				midlet.resumeMusic();
			}

			if (!GameMIDlet.hideCommands){
				removeCommand(midlet.resumeCommand);
				addCommand(midlet.pauseCommand);
				bindCommandListener(midlet);
			}
		}
	}

	public void quitApp(){
		try{
			// An exception from destroyApp is swallowed and also skips notifyDestroyed.
			midlet.destroyApp(false);
			midlet.notifyDestroyed();
		}catch (Exception ex){
		}
	}

	public void requestOptions(){
		// paused is set before the switch so that, on return to the kept game scene,
		// refreshCommands calls pauseGame and offers Resume instead of Pause.
		paused = true;
		requestState(STATE_OPTIONS);
	}

	public void requestMenuFromHighScores(){
		if (currentState == STATE_HIGH_SCORES){
			requestState(STATE_MENU);
		}
	}

	public void returnToMenu(){
		requestState(STATE_MENU);
	}

	public void notifyHidden(){
		if (currentScene != null){
			currentScene.onHide();
		}
	}

	public void saveScores(){
		if (highScores != null){
			// initEntries replaces every entry with the placeholder name and a zero score before
			// saving, so the Reset command empties the stored table.
			highScores.initEntries();
			highScores.save();
		}
	}

	public void addCommand(Command c){
		// Commands go to midlet.currentScreen as it is at call time; LCDUI ignores removing a
		// command that is not there, so removeAllCommands works on any screen.
		midlet.currentScreen.addCommand(c);
	}

	public void removeCommand(Command c){
		midlet.currentScreen.removeCommand(c);
	}

	public void bindCommandListener(CommandListener listener){
		midlet.currentScreen.setCommandListener(listener);
	}

	public void removeAllCommands(){
		removeCommand(midlet.playCommand);
		removeCommand(midlet.selectCommand);
		removeCommand(midlet.optionsCommand);
		removeCommand(midlet.pauseCommand);
		removeCommand(midlet.resumeCommand);
		removeCommand(midlet.exitCommand);
		removeCommand(midlet.backCommand);
		removeCommand(midlet.menuCommand);
		removeCommand(midlet.resetCommand);
	}

	protected void onOtherState(){

	}

	protected void refreshCommands(){

		if (midlet.currentScreen == midlet.canvas){

			switch (currentState){
			case STATE_SPLASH:
				bindCommandListener(midlet);
				break;

			case STATE_TITLE:
				addCommand(midlet.playCommand);
				bindCommandListener(midlet);
				break;

			case STATE_GAME:
				// A paused game gets Resume through pauseGame, which also needs gameOver false, so
				// a finished game gets neither Pause nor Resume here.
				if (paused){
					pauseGame();
				}else{
					addCommand(midlet.pauseCommand);
				}

				addCommand(midlet.optionsCommand);
				bindCommandListener(midlet);
				break;

			case STATE_MENU:
				addCommand(midlet.selectCommand);
				addCommand(midlet.exitCommand);
				bindCommandListener(midlet);
				break;

			case STATE_HIGH_SCORES:
				addCommand(midlet.resetCommand);
				addCommand(midlet.menuCommand);
				bindCommandListener(midlet);
				break;

			default:
				onOtherState();
				break;
			}
		}

	}

	protected void onUnhandledCommand(Command c,Displayable d){

	}

	protected void handleCommand(Command c,Displayable d){

		// Back acts only from the high-score state, and Play leads to the menu rather than
		// straight into a game.
		if (c == midlet.selectCommand){
			notifyHidden();

		}else if (c == midlet.pauseCommand){
			pauseGame();

		}else if (c == midlet.resumeCommand){
			resumeGame();

		}else if (c == midlet.optionsCommand){
			requestOptions();

		}else if (c == midlet.exitCommand){
			quitApp();

		}else if (c == midlet.backCommand){
			requestMenuFromHighScores();

		}else if (c == midlet.playCommand){
			requestMenu();

		}else if (c == midlet.menuCommand){
			returnToMenu();

		}else if (c == midlet.resetCommand){
			saveScores();

		}else{
			onUnhandledCommand(c,d);
		}
	}

	public void setNumberKeys(boolean p){
		numberKeys = p;
	}

	public void keyPressed(int i){
		if (currentScene == null){
			return;
		}

		// The device's game action comes first, digits become raw codes when numberKeys is set,
		// and with no action the keypad falls back so 2, 8, 4, 6 and 5 act as UP, DOWN, LEFT,
		// RIGHT and FIRE; other keys pass their raw code.
		int action = midlet.canvas.getGameAction(i);

		if (numberKeys && i >= Canvas.KEY_NUM0 && i <= Canvas.KEY_NUM9){
			action = i;
		}

		if (action == 0){
			switch (i){
			case Canvas.KEY_NUM2:
				action = Canvas.UP;
				break;
			case Canvas.KEY_NUM8:
				action = Canvas.DOWN;
				break;
			case Canvas.KEY_NUM4:
				action = Canvas.LEFT;
				break;
			case Canvas.KEY_NUM6:
				action = Canvas.RIGHT;
				break;
			case Canvas.KEY_NUM5:
				action = Canvas.FIRE;
				break;
			default:
				action = i;
				break;
			}
		}

		// Star and pound toggle sound and vibration but are still forwarded to the scene with
		// their mapped action.
		switch (i){
			case Canvas.KEY_STAR:
				midlet.setSoundOn(!midlet.soundOn);
				break;
			case Canvas.KEY_POUND:
				midlet.setVibrationOn(!midlet.vibrationOn);
				break;
		}

		currentScene.onKeyPressed(action);
	}

	public void keyReleased(int i){
		if (currentScene == null){
			return;
		}

		int action = midlet.canvas.getGameAction(i);

		if (numberKeys && i >= Canvas.KEY_NUM0 && i <= Canvas.KEY_NUM9){
			action = i;
		}

		if (action == 0){
			switch (i){
			case Canvas.KEY_NUM2:
				action = Canvas.UP;
				break;
			case Canvas.KEY_NUM8:
				action = Canvas.DOWN;
				break;
			case Canvas.KEY_NUM4:
				action = Canvas.LEFT;
				break;
			case Canvas.KEY_NUM6:
				action = Canvas.RIGHT;
				break;
			case Canvas.KEY_NUM5:
				action = Canvas.FIRE;
				break;
			default:
				action = i;
				break;
			}
		}

		switch (i){
			default:
				currentScene.onKeyReleased(action);
				break;
		}
	}

	public void handleBackKey(){

		switch (currentState){
			case STATE_TITLE:
				requestMenu();
				break;

			case STATE_GAME:
				requestOptions();
				break;

			case STATE_HIGH_SCORES:
				requestMenuFromHighScores();
				break;

			case STATE_MENU:
				notifyHidden();
				break;
		}

	}

	public void handleSecondaryKey(){

		switch (currentState){
			case STATE_TITLE:
				requestMenu();
				break;

			case STATE_GAME:

				if (paused){
					resumeGame();
				}else{
					pauseGame();
				}
				break;

			case STATE_HIGH_SCORES:
				requestMenuFromHighScores();
				break;

			case STATE_MENU:
				quitApp();
				break;
		}

	}

	public void onHide(){
	}

	public void onShow(){
	}
}

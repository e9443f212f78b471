/*
 * Builds the main menu list and turns the chosen item into a request to the game state manager.
 * activateSelected matches items by their label text, not by index, so the Continue item can be
 * inserted at index 0 and removed again without breaking the other choices. onSelect shows
 * Continue only when returning from play with the game not over, and drops it once the game is
 * over. Subclasses add items through onBuild and handle labels that match no built-in item through
 * onUnknownCommand.
 */
package app.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MainMenu extends MenuList {

	// ---------------------------------------------
	protected GameStateManager game;

	/**
	 * The state that startNewGame requests; buildMenu sets it to STATE_GAME, and it is public so
	 * it can be changed afterwards.
	 */
	public byte state;
	
	private byte menuCursor;
	/**
	 * Tracks whether index 0 holds Continue, so that addContinue never inserts it twice and
	 * removeContinue never deletes a different item.
	 */
	private boolean continueShown = false;
	
	private final String newGameLabel = "New game";
	private final String highScoresLabel = "High scores";
	private final String settingsLabel = "Settings";
	private final String instructionsLabel = "Instructions";
	private final String aboutLabel = "About";
	private final String continueLabel = "Continue";

	// ---------------------------------------------
	public MainMenu(GameMIDlet dom,GameStateManager game, String title) {
		super(dom, title);
		this.game = game;
		buildMenu();
	}

	public MainMenu(GameMIDlet dom,GameStateManager game) {
		// The title comes from the MIDlet-Name attribute of the application descriptor.
		super(dom, dom.getAppProperty("MIDlet-Name"));
		this.game = game;
		buildMenu();
	}

	// ---------------------------------------------
	// initialise the menu and its items
	private void buildMenu() {
		// add menu items
		state = GameStateManager.STATE_GAME;
		append(newGameLabel, null);
		append(highScoresLabel, null);
		
		// Settings appears only when sound or vibration support is on, because that is all it
		// configures.
		if (midlet.soundSupport==GameMIDlet.FEATURE_ON
				|| midlet.vibrationSupport==GameMIDlet.FEATURE_ON)
			append(settingsLabel, null);
		
		// Items added by a subclass land between Settings (or High scores) and Instructions.
		onBuild();

		append(instructionsLabel, null);
		append(aboutLabel, null);

		// At the top level, Exit takes the place of Back.
		removeCommand(midlet.backCommand);
			
		addCommand(midlet.exitCommand);
		if (GameMIDlet.selectCommandEnabled)
			addCommand(midlet.selectCommand);
	}
	public void onEnter(){}
	public void onExit(){}
	// ---------------------------------------------
	protected void onBuild() {
	}

	// ---------------------------------------------
	public void onSelect() {
		// remove the "continue" item
		if (game.gameOver)
			removeContinue();
		else
		// if we came from the play state
		if (game.previousState == GameStateManager.STATE_GAME) {
			// add the "continue" item
			addContinue();
			// Moves the cursor onto Continue, so a single select resumes play.
			selectContinue();
		}	
	}
	// ---------------------------------------------
	// add the "continue" item to the menu
	public void addContinue() {
		if (!continueShown) {
			insert(0, continueLabel, null);

			continueShown = true;
		}
	}

	// ---------------------------------------------
	// remove the "continue" item from the menu
	public void removeContinue() {
		if (continueShown) {
			// Index 0 is correct here because continueShown is only true after addContinue has
			// inserted Continue at index 0.
			delete(0);

			continueShown = false;
		}
	}

	// ---------------------------------------------
	protected void selectContinue() {
		if (continueShown)
			setSelectedIndex(0, true);
	}

	// ---------------------------------------------
	protected void continueGame() {
		game.requestState(GameStateManager.STATE_GAME);
		returnToPrevious();
	}

	// ---------------------------------------------
	protected void startNewGame() {
		// Unlike continueGame, this path also clears currentScene, which is the only other
		// difference between starting a new game and continuing.
		game.requestState(state);
		// reset the game scene
		game.currentScene = null;
		returnToPrevious();
	}

	// ---------------------------------------------
	protected void openSettings() {
		// open the Settings menu
		OptionsMenu settingsMenu = new OptionsMenu(midlet,game,"Settings");
		settingsMenu.show();
	}

	// ---------------------------------------------
	protected void openHighScores() {
		// display the high scores screen
		game.requestState(GameStateManager.STATE_HIGH_SCORES);
		returnToPrevious();
	}

	// ---------------------------------------------
	protected void activateSelected() {
		// find out what was activated
		int selectedItem = getSelectedIndex();
		// act on the activated item

		if (getString(selectedItem).compareTo(continueLabel) == 0) {
			continueGame();
		} else if (getString(selectedItem).compareTo(newGameLabel) == 0) {
			startNewGame();
		} else if (getString(selectedItem).compareTo(highScoresLabel) == 0) {
			openHighScores();
		} else if (getString(selectedItem).compareTo(settingsLabel) == 0) {
			openSettings();
		} else if (getString(selectedItem).compareTo(instructionsLabel) == 0) {
			midlet.showInstructions();
		} else if (getString(selectedItem).compareTo(aboutLabel) == 0) {
			midlet.showAbout();
		} else {
			onUnknownCommand();
		}
	}

	// ---------------------------------------------
	protected void onUnknownCommand() {
	}

	// ---------------------------------------------
	public void commandAction(Command c, Displayable s) {
		// Both the app's own select command and the implicit List.SELECT_COMMAND lead to the same
		// activation.
		if (c == midlet.selectCommand || c == List.SELECT_COMMAND) {
			activateSelected();
		} else if (c == midlet.exitCommand) {
			game.quitApp();
		}
	}
}

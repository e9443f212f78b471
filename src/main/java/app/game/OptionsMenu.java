/*
 * An options list whose items are acted on by their first letter: Instructions, Sound, Vibration,
 * About, Menu and Exit Game. onOpen builds the items from the midlet's settings and feature
 * support, activateSelected acts on the highlighted one, and Back returns to the state the list
 * was opened from.
 */
package app.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class OptionsMenu extends MenuList {

	private Command				changeCommand;
	private GameStateManager	owner;
	private byte				returnState;

	public OptionsMenu(GameMIDlet parent,GameStateManager owner,
					   String name){
		super(parent,name);
		this.owner = owner;
		// switchState sets previousState before creating this list, so this is the state being
		// left.
		returnState = GameStateManager.previousState;
	}

	public void onOpen(){
		if (GameMIDlet.settingsOnly && GameMIDlet.selectCommandEnabled){
			changeCommand = new Command("Change",GameMIDlet.commandTypeScreen,0);
			addCommand(changeCommand);
		}else if (GameMIDlet.selectCommandEnabled){
			addCommand(midlet.selectCommand);
		}

		if (!GameMIDlet.settingsOnly){
			append("Instructions",null);
		}

		if (midlet.soundSupport > -1){
			append(soundLabel(),null);
		}

		if (midlet.vibrationSupport > -1){
			append(vibrationLabel(),null);
		}

		if (!GameMIDlet.settingsOnly){
			append("About",null);

			// Menu is offered only when the options were opened from the game.
			if (returnState == GameStateManager.STATE_GAME){
				append("Menu",null);
			}

			append("Exit Game",null);
		}

		setCommandListener(this);
	}

	public void onClose(){
		changeCommand = null;
		System.gc();
	}

	/**
	 * Yields "Sound on" or "Sound off" when support is FEATURE_ON, otherwise "Sound Disabled";
	 * toggling rewrites the label in place at the same index.
	 */
	private String soundLabel(){
		return  "Sound "
			+ (midlet.soundSupport == GameMIDlet.FEATURE_ON ? (midlet.soundOn ? "on"
					: "off")
					: "Disabled");
	}

	private String vibrationLabel(){
		return "Vibration "
		+ (midlet.vibrationSupport == GameMIDlet.FEATURE_ON ? (midlet.vibrationOn ? "on"
				: "off")
				: "Disabled");
	}

	private void toggleSound(int index){
		midlet.setSoundOn(!midlet.soundOn);
		set(index,soundLabel(),null);
	}

	private void toggleVibration(int index){
		midlet.setVibrationOn(!midlet.vibrationOn);
		set(index,vibrationLabel(),null);
	}

	protected void activateSelected(){
		int i = getSelectedIndex();

		// Labels must keep distinct first letters, since this dispatch reads only the first
		// character.
		if (getString(i).charAt(0) == 'I'){
			midlet.showInstructions();
		}else if (getString(i).charAt(0) == 'S'){
			toggleSound(i);
		}else if (getString(i).charAt(0) == 'V'){
			toggleVibration(i);
		}else if (getString(i).charAt(0) == 'A'){
			midlet.showAbout();
		}else if (getString(i).charAt(0) == 'M'){
			returnToPrevious();
			owner.requestState(GameStateManager.STATE_MENU);
		}else if (getString(i).charAt(0) == 'E'){
			owner.quitApp();
		}
	}

	public void goBack(){
		returnToPrevious();

		// In settings-only mode no state is requested, so Back only runs returnToPrevious.
		if (!GameMIDlet.settingsOnly){
			owner.requestState(returnState);
		}
	}

	public void commandAction(Command c,Displayable s){
		if (c == midlet.backCommand){
			goBack();
		}else if (c == changeCommand
				|| c == midlet.selectCommand
				|| c == List.SELECT_COMMAND){
			activateSelected();
		}
	}
}

package app.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

//
// The NameEntryScreen class is used to enter a name.
//

public class NameEntryScreen extends FormScreen {
	private GameStateManager game;

	// Name entry UI
	private TextField nameField;
	private Command saveCommand;

	// Optional text shown above the name entry field
	private String initialName;

	// Which state to switch to after saving name
	private byte nextState;
	// ---------------------------------------------
	public NameEntryScreen(GameMIDlet midlet,GameStateManager game, byte nextState) {
		super(midlet, "High score");

		this.game = game;
		this.nextState = nextState;

		initialName = null;
	}
	// ---------------------------------------------
	public NameEntryScreen(GameMIDlet midlet,GameStateManager game, byte nextState, String initialName) {
		super(midlet, "High score");

		this.game = game;
		this.nextState = nextState;

		this.initialName = initialName;
	}
	// ---------------------------------------------
	public void onOpen() {
		// add the name entry field
		if (initialName != null) {
			append(initialName);
		}

		// The name is limited to six characters with no input constraint.
		nameField = new TextField("Enter your name:", "", 6, 0);
		append(nameField);

		saveCommand = new Command("Save", GameMIDlet.commandTypeScreen, 0);
		addCommand(saveCommand);
	}
	public void onClose(){
		
	}

	// ---------------------------------------------
	private void saveName() {
		// The name goes to the table; where it lands is decided there.
		game.highScores.insert(nameField.getString());
	}
	// ---------------------------------------------
	public void commandAction(Command c, Displayable s) {
		if (c == saveCommand) {
			// save the name
			saveName();

			// switch to the requested state
			game.requestState(nextState);
			// The state is requested before the form closes.
			returnToPrevious();
		}
	}
}

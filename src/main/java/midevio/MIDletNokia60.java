package midevio;

import app.game.ThreadedGame;
import app.game.GameCanvas;
import app.game.GameMIDlet;
import app.game.GameStateManager;
import app.game.MainMenu;
import app.game.SoundPlayerScene;
import app.game.StateHandler;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

/**
 * Class MIDletNokia60
 *
 */
public class MIDletNokia60 extends ThreadedGame
{
	//#######################################
	//  MEMBER VARIABLES
	//#######################################

    /**
     * Main game menu (lazy initialization)
     */
    private MainMenu mainMenu = null;

    //#######################################
	//  MEMBER METHODS
	//#######################################

	/**
	 * Constructor
	 */
	public MIDletNokia60()
	{
		// Screen size 176 by 208; the other two arguments go to the base class unchanged.
		super( 176, 208, 
            (byte) 1, ".gif" );             // construct base class
	    GameMIDlet.settingsOnly = true;
	}


	/**
	 * Create initial game state
	 */
	public GameStateManager createSceneManager()
	{
		return new GameLevel(this, 10, 5, 
                GameStateManager.STATE_TITLE);
	}

	/**
	 * Create canvas handler
	 */
	public Canvas createCanvas()
	{
		return new GameCanvas( this ); 
	}

	/**
	 * Create state handler
	 */
	public StateHandler createSoundHandler()
	{
		return new SoundPlayerScene( this, 5 );
	}
    
    /**
     * Creates menu for menu scenes
     */
    public List createMenuList()
    {
        // The menu is built once and reused on later calls; onSelect still fires every time.
        if (mainMenu == null) {
            mainMenu = new MainMenu(this, GameMIDlet.sceneManager);
        }

        // fire event
        mainMenu.onSelect();

        // return menu object
        return mainMenu;
    }

}

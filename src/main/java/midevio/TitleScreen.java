package midevio;

import app.game.GameMIDlet;
import app.game.GameStateManager;
import app.game.HighScoreTable;
import app.game.Scene;

import javax.microedition.lcdui.Graphics;

/**
 * Class TitleScreen
 * Shows the title image for a while, then goes on to the next state
 */
public class TitleScreen extends Scene {

    //#######################################
	//  MEMBER VARIABLES
	//#######################################
    /**
     * Title image
     */
    private HighScoreTable titleImage;

    /**
     * Time left before moving on
     */
    private int timeLeft;

    //#######################################
	//  MEMBER METHODS
	//#######################################

	/**
	 * Constructor
     *
	 */
	public TitleScreen(GameMIDlet game)
	{
        super( game );
        titleImage = new HighScoreTable("title", false);
        // Waits ten times the frame duration in ticks, counted down once per update call.
        timeLeft = 10 * GameStateManager.frameDuration;
	}


	//-----------------------------------------------------------------------
	// Function: enter
	//-----------------------------------------------------------------------
    public void enter()
    {
    }

    
	//-----------------------------------------------------------------------
	// Function: exit
	//-----------------------------------------------------------------------
    public void exit()
    {
    }

    
	//-----------------------------------------------------------------------
	// Function: update
	//-----------------------------------------------------------------------
	public void update()
    {
        // Either the timeout or any key moves to the menu.
        if( --timeLeft < 0 )
        {
            GameStateManager.requestState(
                GameStateManager.STATE_MENU);
        }
    }


	//-----------------------------------------------------------------------
	// Function: paint
	//-----------------------------------------------------------------------
    public void paint(Graphics g)
    {
        titleImage.draw(g,0,0);
    }

    
	//-----------------------------------------------------------------------
	// Function: onKeyPressed
	//-----------------------------------------------------------------------
    public void onKeyPressed( int key )
    {
        GameStateManager.requestState(
            GameStateManager.STATE_MENU);
    }

}

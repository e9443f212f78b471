package midevio;

import app.game.FormScreen;
import app.game.GameMIDlet;
import app.game.GameStateManager;
import app.game.HighScoreScreen;
import app.game.NameEntryScreen;
import app.game.Scene;
import app.game.SplashScreen;

/**
 * Class GameLevel
 */
public class GameLevel extends GameStateManager
{

	//#######################################
	//  MEMBER METHODS
	//#######################################

	/**
	 * Constructor
	 */
	public GameLevel(GameMIDlet game, int frameDuration, int highScoresSize,
        byte initialState)
	{
        // The frame duration is passed as 10 here whatever frameDuration holds.
        super( game, 10, highScoresSize, initialState );
	}


	/**
	 * Create main game scene for this level
	 */
	protected Scene createGameScene()
	{
        return new FishingScene( midlet, this );
	}
    

	/**
	 * Load the level resources
	 */
	public void loadResources()
	{
	}


	/**
	 * Unload level resources
	 */
	public void unloadResources()
	{
	}


	/**
	 * Create title scene for this level
	 */
	protected Scene createTitleScene()
	{
		return new SplashScreen( midlet, stateId );
	}


	/**
	 * Creates the scene for a state
	 */
    public void onEnterState( 
		byte newState,
		byte oldState
		)
    {
    	switch( newState )
    	{
            case STATE_TITLE:
			    // Title screen
		    	currentScene = new TitleScreen( midlet );
		    	// The null checks cannot fail after new; they do no harm.
		    	if( currentScene!=null) currentScene.enter();
            break;

            case STATE_HIGH_SCORES:
			    // High score screen
		    	currentScene = new HighScoreScreen( 
                    midlet, this, 0xffffff, 0, 0, 0, 0, 0 );
		    	if( currentScene!=null) currentScene.enter();
            break;


            case STATE_GAME_OVER:
            // States 8 and 16 both open name entry, which returns to state 7.
            case 16:
            {
                FormScreen enterName = new NameEntryScreen( midlet, this,
                    STATE_HIGH_SCORES);
                if (enterName != null) {
                    enterName.show();
                }
            }
			break;
        }
    }


	/**
	 * Releases the scene of a state
	 */
    public void onLeaveState( 
		byte oldState,
		byte newState
		)
    {
    	switch(oldState)
    	{
            case STATE_TITLE:
            case STATE_HIGH_SCORES:
                if( currentScene!=null)
                {
                    currentScene.exit();
                    // The scene is released before the reference is dropped so its pooled objects
                    // are removed.
                    currentScene = null;
                }
            break;
        }
    }


}

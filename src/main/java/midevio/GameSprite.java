package midevio;

import app.game.GameMIDlet;
import app.game.GameStateManager;
import app.game.HighScoreTable;
import app.game.Node;

import javax.microedition.lcdui.Graphics;

/**
 * Scene node for scene hierarchy
 */
public class GameSprite extends Node
{

	//#######################################
	//  MEMBER VARIABLES
	//#######################################
    /**
     * MIDlet class
     */
    private GameMIDlet game;

    /**
     * Main level class
     */
    private GameStateManager level;

    /**
     * Current game scene
     */
    private FishingScene scene;

    /**
     * Position on screen
     */
    public int posX, posY;

    /**
     * Speed in x and y
     */
    public int speedX, speedY;

    /**
     * Sprite frames
     */
    public HighScoreTable sprite;

    /**
     * Type of object
     * used for fish and can be used for attacks if needed
     */
    public int kind;

    /**
     * Facing
     * 0 - left
     * 1 - right
     */
    public int facing;

    /**
     * Frame number
     */
    public int frame;

    /**
     * Life ticks for expiring objects
     */
    public int lifeTicks;

    /**
     * Mode is the function added to update the object
     */
    public int mode;

    //#######################################
	//  MEMBER METHODS
	//#######################################

	/**
	 * Constructor
     *
     * @param   game    Midlet class
     * @param   level   Main game level
     * @param   scene   Game scene
     * @param   mode    Initial mode of operation for this object
	 */
	public GameSprite(
        GameMIDlet game,
        GameStateManager level,
        FishingScene scene,
        int mode )
	{
        super(0);
        this.mode = mode;
        this.game = game;
        this.level = level;
        this.scene = scene;
	}

    public void onAdded(){}
    public void cleanup(){}
    
    /**
     * Update node
     */
    private boolean updateMoving()
    {
        // If the fish is near the hook, and we are
        // not in a nothing state then we can collide
        // with the hook
        if ( scene.hitsHook( posX-sprite.anchorX, posY, sprite.frameWidth ))
        {
            game.playSound( 4 );

            // Create caught fish
            GameSprite node =
                scene.spawnObject( FishingScene.KIND_HOOK );
            if( node != null )
            {
                node.posX = scene.hookX;
                node.posY = scene.hookY;
                node.kind = kind;
                node.facing = facing;
                node.sprite = sprite;

                // Now compute properties
                switch (node.kind) {
                    // small fish
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        node.sprite = scene.fishSprites[0];
                        node.frame = frame;
                        break;

                    // Kind 6 keeps its own sprite and frame and falls through to the decrement.
                    case 6:        
                        node.frame = frame;
                        break;

                    case 7:        
                        node.sprite = scene.fishSprites[4];
                        node.posX = scene.hookX;
                        node.posY = scene.hookY;
                        // For the big fish and non-fish kinds, returning early skips the decrement
                        // below; kinds 7 to 11 were never counted.
                        return false;

                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        node.frame = frame;
                        return false;

                    default:
                        return false;
                }

                // Caught fish no longer counts as active
                scene.activeObjects--;
            }
            // With no room for the hooked copy, a counted fish leaves the count all the same.
            else if(kind < 7) scene.activeObjects--;

            // The swimming object is always removed once hooked; the hook copy takes its place.
            return false;
        }

        // move
        posX += speedX;

        if( facing == 0 )
        {
            if( posX < -sprite.anchorX )
            {
                // Only counted kinds (below 7) reduce activeObjects when they swim off.
                if(kind < 7) scene.activeObjects--;
                return false;
            }
        }
        else
        {
            if( posX > game.screenWidth+sprite.anchorX )
            {
                if(kind < 7) scene.activeObjects--;
                return false;
            }
        }

        return true;
    }


    /**
     * Update node
     */
    private boolean updateCaught()
    {
        switch( kind )
        {
            //-------------------------------------
            case 7:

                posX = scene.hookX;
                posY = scene.hookY;

                // Big fish pulled up to the surface
                if( scene.hookState == 0 )
                {
                    // No more lives? Game Over!
                    if( scene.lives <= 0 )
                    {
                        // Landing the big fish ends the round like a full gauge.
                        level.gameOver = true;
                    }
                    else        // Reset scene
                    {
                        level.pendingReset = true;
                    }

                    game.vibrate( 2, 200, 100);
                    game.playSound(5);
                }

                return true;

            //-------------------------------------
            default:

                posX = scene.hookX;
                posY = scene.hookY;

                // If the hook is up,  we need
                // to score and kill this node
                if( scene.hookState == 0 )
                {
                    // Base penalty/reward
                    scene.gauge += scene.gaugeDeltas[kind];
                    if( scene.gauge < 0 ) scene.gauge = 0;

                    // Score and show a number
                    if( scene.scoreLevels[kind] > 0 )
                    {
                        // Example: bubble count 3 gives 20 points and shows score frame 2.
                        scene.addScore( scene.scoreLevels[kind]*5+5 );

                        // Create scoring node
                        GameSprite node =
                                scene.spawnObject( FishingScene.KIND_SCORE );
                        if( node != null )
                        {
                            node.sprite = scene.scorePreview;
                            node.frame = scene.scoreLevels[kind]-1;
                            node.posX = scene.hookX -
                                    game.random(scene.scorePreview.frameWidth);
                            node.posY = scene.layoutValues[scene.groundIndex] -
                                    game.random(3);
                            node.speedX = 0;
                            node.speedY = -2;
                            node.lifeTicks = 10;
                        }
                    }
                    // The caught object is removed once scored; objects with no bubble count are
                    // removed without score.
                    return false;
                }
                return true;
        }
    }


    /**
     * Update node
     */
    private boolean updateRising()
    {
        posX += speedX;
        posY += speedY;
        if( posY < scene.layoutValues[scene.groundIndex] )
        {
            // Bubbles are removed once they rise above the ground line.
            return false;
        }

        // Determine animation based on its position
        if( posY < scene.layoutValues[scene.groundIndex] +
                    ((game.screenHeight-scene.layoutValues[scene.groundIndex])/5)*2 )
        {
            frame = 3;
        }
        else if( posY < scene.layoutValues[scene.groundIndex] +
            ((game.screenHeight-scene.layoutValues[scene.groundIndex])/5)*3 )
        {
            frame = 2;
        }
        else if( posY < scene.layoutValues[scene.groundIndex] +
            ((game.screenHeight-scene.layoutValues[scene.groundIndex])/5)*4 )
        {
            frame = 1;
        }
        else frame = 0;

        return true;
       
    }


    /**
     * Update node
     */
    private boolean updateExpiry()
    {
        posX += speedX;
        posY += speedY;
        // Score popups last lifeTicks+1 frames.
        if( --lifeTicks < 0 ) return false;
        return true;
    }


    /**
     * Update: update node movement
     */
    public boolean doUpdate()
    {
        switch( mode )
        {
            case FishingScene.KIND_FISH   : return updateMoving();
            case FishingScene.KIND_HOOK   : return updateCaught();
            case FishingScene.KIND_BUBBLE : return updateRising();
            case FishingScene.KIND_SCORE  : return updateExpiry();
        }
        // An unknown mode removes the node on its first update.
        return false;
    }


    /**
     * Paint node
     */
    public void paintSelf( Graphics g )
    {
        // Animate the big fish once the hook is up
        if( mode == FishingScene.KIND_HOOK &&
            kind == 7 &&
            scene.hookState == 0 )
        {
            // The big fish flips between two frames each paint once landed.
            if( ++frame > 1 ) frame = 0;
        }

        // Draw node
        if( sprite != null )
        {
            sprite.draw(g, posX, posY, frame);
        }
    }


}

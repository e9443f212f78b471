package midevio;

import app.game.GameMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * Class Fisherman
 *
 * Fisherman representation in scene
 *
 */
public class Fisherman
{

	//#######################################
	//  MEMBER VARIABLES
	//#######################################
    /**
     * MIDlet class
     */
    private GameMIDlet game;

    /**
     * Current game scene
     */
    private FishingScene scene;

    /**
     * Position on screen
     */
    public int posX, posY;

    /**
     * Current speed in pixels
     */
    public int speed;

    /**
     * Fisherman state
     *  0 - LEFT
     *  1 - IDLE
     *  2 - RIGHT
     */
    private int state;

	//#######################################
	//  MEMBER METHODS
	//#######################################

	/**
	 * Constructor
     *
     * @param   game    Midlet class
     * @param   scene   Game scene
	 */
	public Fisherman(GameMIDlet game, FishingScene scene)
	{
        this.game = game;
        this.scene = scene;
	}


    /**
     * Set idle state
     */
    public void setIdle()
    {
        state = 1;
    }

    /**
     * Draw fisherman
     *
     * @param   g Graphics canvas
     */
    public void draw(Graphics g)
    {
        // Draw fisherman
        if( scene.stunTimer > 0 )
        {
            // The bolt animation alternates two frames while stunned.
            scene.fisherBolt.draw(g,posX, posY, (int)(scene.frameCount%2));
        }
        else
        {
            scene.fisherSprite.draw(g,posX,posY);
        }

        // draw water based on kind
        if( state == 0 )
        {
            scene.waterFrames[0].draw(g,posX, posY, (int)(scene.frameCount%2));
        }
        else if( state == 2 )
        {
            scene.waterFrames[1].draw(g,posX, posY, (int)(scene.frameCount%2));
        }
    }


    /**
     * Reset
     */
    public void reset()
    {
        // Reset player
        this.posX = game.screenWidth/2;
        this.posY = scene.layoutValues[scene.groundIndex];
        this.speed = 4;
        this.state = 1;
    }


    /**
     * Step left
     */
    public void moveLeft()
    {
        this.posX -= this.speed;
        // Left movement stops where the sprite's left edge would meet the screen edge; right stops
        // at the screen width.
        if( this.posX < scene.fisherSprite.anchorX )
        {
            this.posX = scene.fisherSprite.anchorX;
        }
        state = 0;
        return;
    }

    /**
     * Step right
     */
    public void moveRight()
    {
        this.posX += this.speed;
        if( this.posX > this.game.screenWidth ) this.posX = this.game.screenWidth;
        state = 2;
        return;
    }
}

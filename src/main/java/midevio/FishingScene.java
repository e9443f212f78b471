package midevio;

import app.game.BlankScreen;
import app.game.FixedPoint;
import app.game.GameMIDlet;
import app.game.GameStateManager;
import app.game.HighScoreTable;
import app.game.BitmapFont;
import app.game.Scene;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Class FishingScene
 *
 * Main game scene
 *
 */
public class FishingScene extends Scene
{
	//#######################################
	//  MEMBER VARIABLES
	//#######################################
    /**
     * Main state class
     */
    private GameStateManager level;

    /**
     * Keys held by player
     */
    public boolean leftHeld, rightHeld;

    /**
     * Frame count
     */
    public long frameCount;

    /**
     * Spawn delay
     */
    private int spawnDelay;

    /**
     * Number of lives
     */
    public int lives;

    /**
     * Next bonus score
     */
    private int nextBonusScore;

    /**
     * Game over text
     */
    private HighScoreTable gameOverText;

    /**
     * Pause text
     */
    private HighScoreTable pauseText;

    /**
     * Timeout text
     */
    private HighScoreTable timeoutText;

    /**
     * Arggh text
     */
    private HighScoreTable argghText;

    /**
     * Background image
     */
    private HighScoreTable background;

    /**
     * Fisherman sprite
     */
    public HighScoreTable fisherSprite;

    /**
     * Water sprites for moving left and right
     */
    public HighScoreTable[] waterFrames;

    /**
     * Fisherman sprite when hit by the bolt
     */
    public HighScoreTable fisherBolt;

    /**
     * Kinds of spawned objects
     */
    public static final byte KIND_FISH = 0;
    public static final byte KIND_HOOK = 1;
    public static final byte KIND_BUBBLE = 2;
    public static final byte KIND_SCORE = 3;

    /**
     * Speed table for every fish type id
     */
    public final int[] fishSpeeds = {2,2,3,4,3,2,2,3,2,2,2,2};

    /**
     * Gauge change for every fish type id
     */
    public final int[] gaugeDeltas = {-10,-15,-30,-40,-50,-30,-5, 0,30,40,50,30};

    /**
     * Score level for every fish type id
     */
    public final int[] scoreLevels = { 3, 4, 5, 6, 5, 2, 1, 0, 0, 0, 0, 0};

    /**
     * Fish sprites
     */
    public HighScoreTable[] fishSprites;

    /**
     * Lightning bolt timer and side
     */
    public int boltTimer;
    private int boltSide;

    /**
     * Stun timer, while the bolt has hit the fisherman
     */
    public int stunTimer;

    /**
     * Cloud position
     */
    public int cloudPos;
    private int cloudVelocity;
    private HighScoreTable cloud;
    private HighScoreTable boltSprite;

    /**
     * Fisherman and spawner
     */
    private Fisherman fisherman;
    private SpawnController spawner;

    /**
     * Hook state: 0 - resting, 1 - lowering, 2 - reeling in
     */
    public int hookState;
    public int hookX, hookY;
    public int reelSpeed;
    public int surfaceY;
    public int laneCount;
    private int bottomY;

    private int spareCounter;

    /**
     * Hook sprite
     */
    private HighScoreTable hookSprite;
    private HighScoreTable bubbleSprite;
    public HighScoreTable scorePreview;
    private HighScoreTable lifeIcon;

    /**
     * Object pool
     */
    private BlankScreen objectPool;

    /**
     * Gauge value
     */
    public int gauge;
    private final int gaugeMax = 240;

    /**
     * Number of counted fish on screen
     */
    public int activeObjects;

    /**
     * Layout detail
     */
    public byte groundIndex = 0;
    public int[] layoutValues;

    /**
     * Number of digits and their positions
     */
    public BitmapFont scoreText;
    private final int[] digitXs = {0, 16, 22, 34, 43, 55, 65, 77, 88, 100};
    private final int[] digitYs = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private final int[] digitWidths = {16, 6, 12, 9, 12, 10, 12, 11, 12, 12};


    //#######################################
	//  MEMBER METHODS
	//#######################################

	/**
	 * Constructor
     *
     * @param   game    Midlet class
     * @param   level   Main game level
	 */
	public FishingScene(GameMIDlet game, GameStateManager level)
	{
        super(game);
        this.level = level;
	}

    /**
     * Called when the state is first entered
     */
    public void enter()
    {
        // Initialize layout
        layoutValues = new int[2];
        // layoutValues[0] is used as the ground line and layoutValues[1] as the cloud line.
        game.loadResourceInts("data.txt", layoutValues);
        
        // load the sprites
        background = new HighScoreTable( "bg", false );
        fisherSprite = new HighScoreTable( "char01", 1, 1, 0 );
        fisherSprite.alignBottom();

        fisherBolt =  new HighScoreTable( "charbolt", 2, 1, 0 );
        fisherBolt.alignBottom();
        
        waterFrames = new HighScoreTable[2];
        waterFrames[0] =  new HighScoreTable( "water-move-left", 2, 1, 0 );
        waterFrames[0].alignLeft();
        waterFrames[0].alignBottom();

        waterFrames[1] = new HighScoreTable( "water-move-right", 2, 1, 0 );
        waterFrames[1].alignRight();
        waterFrames[1].alignBottom();

        // Fish sprites
        fishSprites = new HighScoreTable[6];
        fishSprites[0] = new HighScoreTable( "fish-right", 6, 1, 0);
        fishSprites[1] = new HighScoreTable( "fish-left", 6, 1, 0);
        fishSprites[2] = new HighScoreTable( "big-fish", 2, 1, 0);
        fishSprites[3] = new HighScoreTable( "none-fish", 4, 1, 0);
        fishSprites[4] = new HighScoreTable( "big-fish-attack", 2, 1, 0);
        fishSprites[4].alignTop();
        fishSprites[5] = new HighScoreTable( "fish-2", 2, 1, 0 );

        // Hook sprite
        hookSprite = new HighScoreTable("fishhook", 1, 1, 0);

        // Cloud sprite and lighhting bolt sprite
        cloud = new HighScoreTable("clound", 1, 1, 0);
        cloud.alignBottom();

        boltSprite = new HighScoreTable("bolt", 2, 1, 0);
        boltSprite.alignTop();

        // Bubble sprites
        bubbleSprite = new HighScoreTable("bubble", 4, 1, 0);
        bubbleSprite.alignTop();

        // score preview sprite
        scorePreview = new HighScoreTable("score-preview", 6, 1, 0);
        scorePreview.alignBottom();

        lifeIcon = new HighScoreTable("life");

        // Object pool
        objectPool = new BlankScreen(30);

        // fisherman sprite class
        fisherman = new Fisherman(this.game, this);
        spawner = new SpawnController(this.game, this);

        // number font
        scoreText = new BitmapFont("number", 10, 1);
        if (game.screenHeight > 100) {
            scoreText.setGlyphRange('0', '9', digitXs, digitYs, digitWidths);
            scoreText.setGlyph('.',112,0,7);
            scoreText.setPadding(0,-1);
        } else {
            scoreText.mapGlyphRange('0', '9', 0);
        }

        // Reset the game
        resetRound();
    }


    /**
     * Called when the scene is released
     */
    public void exit()
    {
        // Remove all pooled objects
        objectPool.removeAll();
    }


    /**
     * Called every frame to update this scene
     */
    public void update()
    {
        // Animate out
        if( level.paused )
        {
            return;
        }
        else if( level.pendingReset || level.gameOver )
        {
            // The halted round keeps showing until spawnDelay runs out; then either a life is
            // spent or the game leaves the scene.
            if( --spawnDelay < 0 )
            {
                if (level.pendingReset)
                {
                    lives--;
                    resetState();
                    return;
                }
                else if (level.highScores.isQualifying())
                {
                    if (level.highScores.cursor == 0) {
                        level.requestState(
                            (byte) 16);
                    }
                    else {
                        level.requestState(
                            GameStateManager.STATE_GAME_OVER);
                    }
                }
                else
                {
                    // Requesting the level's own state restarts play when the score does not
                    // qualify for the table.
                    level.requestState(level.stateId);
                }
            }
            return;
        }

        frameCount++;

        cloudPos += cloudVelocity;
        // cloudPos is in fixed point, so the screen bounds are converted with toPoints before
        // comparing; velocity flips keep the cloud on screen.
        if( cloudPos < FixedPoint.toPoints(cloud.anchorX) )
        {
            cloudVelocity = 50;
        }
        else if( cloudPos > FixedPoint.toPoints(game.screenWidth-cloud.anchorX) )
        {
            cloudVelocity = -50;
        }

        // fisherman starts idle
        fisherman.setIdle();

        // process lightening bolt
        if (boltTimer > 0) {
            boltTimer--;
            int minX, maxX;
            // The bolt reaches further on the side given by boltSide: half the bolt width that
            // way, a sixth the other way.
            minX = FixedPoint.toUnits(cloudPos) - ((boltSide == 0) ?
                boltSprite.frameWidth/2 : boltSprite.frameWidth/6);
            maxX = FixedPoint.toUnits(cloudPos) + ((boltSide == 0) ?
                boltSprite.frameWidth/6 : boltSprite.frameWidth/2);

            if( fisherman.posX > minX && fisherman.posX < maxX ) {
                stunTimer = 5;
                game.playSound(2);
            }
        }
        else if (game.random(50) == 0) {
            boltTimer = 6;
            boltSide = game.random(2);
            game.playSound(3);

        }

        //----------------------------
        if (stunTimer>0) {
            stunTimer--;
        }
        else {
            // check keys for player move
            if( leftHeld ) {
                fisherman.moveLeft();
            }

            if( rightHeld ) {
                fisherman.moveRight();
            }

            // hook position is relative to player
            hookX = fisherman.posX-14;
            if (hookState == 1) {
                hookY += reelSpeed;
                if (hookY > bottomY) {
                    hookY = bottomY;
                }
            }
            else if (hookState == 2) {
                hookY -= reelSpeed;

                // hook back at the surface?
                if (hookY <= surfaceY) {
                    hookState = 0;
                    // Clamping to surfaceY keeps the hook from ending above the water; hookState 0
                    // is what lets caught objects score or end the round.
                    hookY = surfaceY;
                }
            }
        }

        // Update object pool
        objectPool.updateTree( );

        // update spawner
        spawner.update();

        // is the game over?
        if( gauge < gaugeMax )
        {
            // The gauge fills one step a frame; in its last 60 steps a warning vibration is asked
            // for each frame, and at gaugeMax the round is lost.
            gauge++;
            if( gauge > gaugeMax-60 )
            {
                game.vibrate( 1, 100, 1000);
            }
        }
        else
        {
            gauge = gaugeMax;

            // No more lives? Game Over!
            if( lives <= 0 )
            {
                level.gameOver = true;
            }
            else        // Reset scene
            {
                level.pendingReset = true;
            }
        }


        // spawn a bubble
        if( game.random(20) == 0 )
        {
            // Create tree node to hold the bubble
            GameSprite node = spawnObject(KIND_BUBBLE);
            if( node != null )
            {
                node.posX = game.random(game.screenWidth);
                node.posY = game.screenHeight + bubbleSprite.frameHeight;

                // set up properties
                node.speedY = -1;
                node.sprite = bubbleSprite;
            }
        }
    }


    /**
     * Called every frame to paint this scene.
     */
    public void paint( Graphics g )
    {
        // Background picture
        background.draw(g,0,0);

        // Gauge background
        g.setColor(0);
        g.drawRect( 1, 1, 8, layoutValues[groundIndex]-3 );
        // Colour shifts from green at an empty gauge to red at a full one.
        g.setColor(gauge*255/gaugeMax, 255-(gauge*255/gaugeMax), 0);
        // The bar fills upward from the bottom of the frame; the added one keeps a pixel visible
        // at zero.
        g.fillRect( 2, 2 + (layoutValues[groundIndex]-5) -
            (gauge*(layoutValues[groundIndex]-5)/gaugeMax),
            7, (gauge*(layoutValues[groundIndex]-5)/gaugeMax)+1);

        // Draw the fisherman
        fisherman.draw(g);

        // Draw the hook
        drawHook(g);

        // Draw the object tree
        objectPool.paint(g);

        // Draw the cloud
        drawCloud(g);

        // Draw lives in progress bar at top
        for( int i=0; i<lives; i++ )
        {
            lifeIcon.draw( g, 12+(i*lifeIcon.frameWidth), 0 );
        }
        
        // Draw score
        scoreText.drawString( g, game.screenWidth-3, 2,
            level.highScores.getScore()+"", 8 );

        // Pause?
        if( level.paused )
        {
            if( pauseText == null )
            {
                pauseText = new HighScoreTable("pause",1,1,0);
            }
            pauseText.draw(g, game.screenWidth / 2, game.screenHeight / 2);
        }
        else if( level.pendingReset )
        {
            // time up?
            if( gauge == gaugeMax )
            {
                if( timeoutText == null )
                {
                    timeoutText = new HighScoreTable("timeout",1,1,0);
                }
                timeoutText.draw(g, game.screenWidth / 2, game.screenHeight / 2);
            }
            else
            {
                if( argghText == null )
                {
                    argghText = new HighScoreTable("argggh",1,1,0);
                }
                argghText.draw(g, game.screenWidth / 2, game.screenHeight / 2);
            }
        }
        else if( level.gameOver )
        {
            if( gameOverText == null )
            {
                gameOverText = new HighScoreTable("gameover",1,1,0);
            }
            gameOverText.draw(g, game.screenWidth / 2, game.screenHeight / 2);
        }
        else
        {
            // Dropping the overlay images during normal play lets them be reloaded only when next
            // needed.
            gameOverText = null;
            pauseText = null;
            timeoutText = null;
            argghText = null;
        }
    }


    /**
     * Called for key press
     */
    public void onKeyPressed( int key )
    {
        switch( key )
        {
            case Canvas.LEFT:
                leftHeld = true;
                break;

            case Canvas.RIGHT:
                rightHeld = true;
                break;

            // lower the hook
            case Canvas.DOWN:
            case Canvas.FIRE:
            case Canvas.KEY_NUM0:
                hookState = 1;
                break;
        }
    }


    /**
     * Called for key release
     */
    public void onKeyReleased( int key )
    {
        switch( key )
        {
            case Canvas.LEFT:
                leftHeld = false;
                break;

            case Canvas.RIGHT:
                rightHeld = false;
                break;

            // reel the hook in
            case Canvas.DOWN:
            case Canvas.FIRE:
            case Canvas.KEY_NUM0:
                hookState = 2;
                break;
        }
    }


    /**
     * Draw hook
     *
     * @param   g   Graphics canvas
     */
    private void drawHook(Graphics g)
    {
        int lx1 = fisherman.posX - fisherSprite.anchorX;
        int lx2 = fisherman.posX - fisherSprite.anchorX;
        int by1 = fisherman.posY - fisherSprite.anchorY + 3;
        int by2 = hookY - hookSprite.anchorY;

        game.applyClip(g);
        g.setColor(0);
        g.drawLine(lx1,by1,lx2,by2);

        hookSprite.draw( g, lx2, hookY );
    }


    /**
     * Draw cloud
     *
     * @param   g   Graphics canvas
     */
    private void drawCloud(Graphics g)
    {
        // Draw bolt if attacking
        if( boltTimer > 0 )
        {
            boltSprite.draw(g, FixedPoint.toUnits(cloudPos),
                layoutValues[1] + (cloud.frameHeight/2), boltSide);
        }

        // draw cloud
        cloud.draw( g, FixedPoint.toUnits(cloudPos),
            layoutValues[1] + cloud.frameHeight);
    }



    /**
     * Helper function: check if object is in range
     *
     *
     */
    private boolean inRange( int x, int y, int startX, int startY, int width )
    {
        // The hook point must match the object's y exactly; it only does so because spawned y
        // values and hook steps are both multiples of reelSpeed from surfaceY.
        if( x>startX && x<startX+width && y==startY ) {
            return true;
        }
        return false;
    }


    /**
     * Return TRUE if position hits the hook
     *
     */
    public boolean hitsHook( int x, int y, int w )
    {
        boolean ret = false;
        // Objects can only be caught while the hook is reeling in; the three probes three pixels
        // apart widen the catch area.
        if (hookState == 2) {
            ret |= inRange(hookX,hookY,x,y,w);
            ret |= inRange(hookX-3,hookY,x,y,w);
            ret |= inRange(hookX+3,hookY,x,y,w);
        }

        return ret;
    }


    /**
     * Reset game scene
     * Called when game first runs
     */
    public void resetRound()
    {
        level.gameOver = false;
        level.paused = false;
        level.highScores.resetPoints();

        // reset the state
        resetState();

        // laneCount must stay above zero: reelSpeed divides by it, and a short screen with ground
        // near the bottom would give zero lanes and fail there.
        if(game.screenHeight > 120)
            laneCount = (game.screenHeight-layoutValues[groundIndex])/16;
        else if(game.screenHeight > 100)
            laneCount = (game.screenHeight-layoutValues[groundIndex])/14;
        else
            laneCount = (game.screenHeight-layoutValues[groundIndex])/8;

        surfaceY = layoutValues[groundIndex];
        // The hook moves one lane per frame, so bottomY lands exactly on the last lane. Example:
        // height 208, ground 48 gives 10 lanes of 16 pixels and bottomY 208.
        reelSpeed = (game.screenHeight-layoutValues[groundIndex])/laneCount;
        bottomY = surfaceY + (laneCount*reelSpeed);

        hookY = surfaceY;

        lives = 2;
        nextBonusScore = 3000;

    }


    /**
     * Reset state
     */
    public void resetState()
    {
        activeObjects = 0;
        frameCount = 0;
        // Resetting clears pendingReset, so update resumes normal play next frame.
        spawnDelay = level.frameDuration*4;
        level.pendingReset = false;
        hookState = 0;
        hookY = surfaceY;

        // Cloud position and velocity
        cloudPos = FixedPoint.toPoints( 15 + game.random(game.screenWidth-30) );
        cloudVelocity =  (game.random(2)==0) ? -50 : 50;
        boltTimer = 0;
        stunTimer = 0;
        gauge = 0;

        // remove all nodes
        objectPool.removeAll();

        // reset fisherman
        fisherman.reset();
    }

    /**
     * Add object type
     *
     * @param   mode    Mode of operation for this spawned object
     * @return  GameSprite node object
     */
    public GameSprite spawnObject(int mode)
    {
        // Returns whatever the pool's addChild gives back, which callers treat as possibly null
        // when the pool is full.
        return (GameSprite)objectPool.addChild(
             new GameSprite(game, level, this, mode));
    }
    
    /**
     * Send score message
     *
     * @param score Score to add
     */
    public void addScore(int score)
    {
        level.highScores.addPoints( score );
        if( level.highScores.getScore() >= nextBonusScore )
        {
            // Lives are capped at 4; each bonus raises the next threshold by 4000, so bonuses come
            // at 3000, 7000, 11000.
            lives = (++lives>4) ? 4 : lives;
            nextBonusScore += 4000;
        }
    }
}

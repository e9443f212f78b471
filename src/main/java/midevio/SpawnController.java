package midevio;

import app.game.GameMIDlet;

/**
 * Spawns objects on screen
 */
public class SpawnController {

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
    
    //#######################################
	//  MEMBER METHODS
	//#######################################

	/**
	 * Constructor
     *
     * @param   game    Game midlet class
     * @param   scene   Game scene
	 */
	public SpawnController(GameMIDlet game, FishingScene scene)
	{
        this.game = game;
        this.scene = scene;
	}
    
	/**
	 * Called every frame to update the spawner
     *
     * @return  True  (always)
	 */
    public boolean update()
    {
        // one in 10 spawns a fish :)
        if (game.random(10) == 0) {
            spawnFish();
        }

        return true;
    }

	/**
	 * Object spawning function
     * This spawns a fish
	 */
    private void spawnFish( )
    {
        // Create tree node to hold new fish in tree
        GameSprite node = this.scene.spawnObject(
            FishingScene.KIND_FISH);

        if (node==null) {
            return;
        }

        // Find the fish type to create at random
        node.kind = game.random(12);

        // Set random fish starting direction
        node.facing = (short)game.random(2);

        // Now compute properties
        switch (node.kind) {
            // small fish
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:

                // small normal fish
                node.sprite = scene.fishSprites[node.facing];
                node.frame = node.kind;
                // Only kinds 0 to 6 are counted in activeObjects; GameSprite decrements the count
                // for those same kinds when they leave or are caught.
                scene.activeObjects++;
                break;

            // small dark fish
            case 6:        
                node.sprite = scene.fishSprites[5];
                node.frame = node.facing; // we only spawn left and right
                scene.activeObjects++;
                break;

            // big fish
            case 7:        
                node.sprite = scene.fishSprites[2];
                node.frame = node.facing; // we only spawn left and right
                break;

            // small non-fish
            case 8:
            case 9:
            case 10:
            case 11:
                node.sprite = scene.fishSprites[3];
                node.frame = node.kind - 8;
                break;
        }

        // Get the x position
        node.posX = (node.facing ==
            1 ?
            -node.sprite.anchorX :
            game.screenWidth + node.sprite.anchorX);

        // calculate a random Y
        node.posY = scene.surfaceY + ((1+game.random(
            this.scene.laneCount-1))*scene.reelSpeed);

        // choose speed
        node.speedX = scene.fishSpeeds[node.kind] *
            (node.facing == 1 ?
                1 :
                -1);
    }
}

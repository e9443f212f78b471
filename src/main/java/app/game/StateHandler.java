package app.game;

/**
 * Base handler whose hooks all do nothing; subclasses override only the events they need.
 */
public class StateHandler {
	GameMIDlet parent;
	public StateHandler(GameMIDlet game){
		this.parent = game;
	}
	public byte getVibrationSupport(){return -1;}
	public byte getSoundSupport(){return 1;}
	public void vibrate(int millis){ }
	public void stopVibration()		{ 				}
	public boolean isSoundLoaded() 	{ return false;	}
	public void loadMusic(String st){ 				}
	public void unloadMusic() 		{ 				}
	public void playMusic() 		{ 				}
	public void restartMusic()		{ 				}
	public void pauseMusic() 		{ 				}
	public void resumeMusic() 		{ 				}
	public void stopMusic() 		{ 				}
	public void playSample() 		{ 				}
	public void stopSample()		{ 				}
	public boolean hasSample(int k) { return false;	}
	public void releaseSample(int k){ 				}
	
	/**
	 * Hooks fire only when the matching support on the midlet is on; for sound it stops the music
	 * and the sample, unloads the music, then releases all samples, in that order.
	 */
	public void release()			{
		if(parent.soundSupport==GameMIDlet.FEATURE_ON){
			stopMusic();
			stopSample();
			unloadMusic();
			releaseSample(0);
		}
		if(parent.vibrationSupport==GameMIDlet.FEATURE_ON){
			stopVibration();
		}
	}
}

/*
 * Plays music and short samples through the Nokia Sound API, sharing one Sound object between
 * them. Samples are read once from numbered resources into byte arrays, music is read from a named
 * resource on each load, and playRequested records whether music (true) or a sample (false) was
 * last started, which decides whether stopSample stops playback and whether stop events reset the
 * parent's soundState.
 */
package app.game;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;

public class SoundPlayerScene
extends StateHandler
implements SoundListener {

	private Sound 				sound = null;
	private byte[][]				sampleData = null;
	private boolean playRequested = false;

	private boolean introPlayed;

	public SoundPlayerScene(GameMIDlet parent,int maxSounds){
		super(parent);

		if (maxSounds > 0){
			// Slots start as zero-length arrays; a null read sets its slot to null, while one that
			// throws keeps the empty array.
			sampleData = new byte[maxSounds][0];
			for (int i = 0;i < sampleData.length;i++){
				try{
					// Slot i holds the file sound(i+1).ott, so slot 0 is sound1.ott.
					String name = "sound" + (i + 1) + ".ott";
					byte[] data = StreamUtil.readResource(this.getClass(),
							GameMIDlet.resourceRoot + name);

					if (data != null){
						sampleData[i] = data;
					}else{
						sampleData[i] = null;
					}

				}catch (Exception e){
				}
			}
		}

		introPlayed = false;
	}

	public byte getVibrationSupport(){
		return -1;
	}

	public byte getSoundSupport(){
		return 1;
	}

	public boolean isSoundLoaded(){
		return sound != null;
	}

	public void loadMusic(String key){
		unloadMusic();

		playRequested = true;

		// The intro loads only on its first request; later requests leave sound null after
		// unloadMusic, so playMusic then does nothing.
		if (key.compareTo("intro") == 0){
			if (introPlayed){
				return;
			}else{
				introPlayed = true;
			}
		}

		try{
			byte[] data = StreamUtil.readResource(this.getClass(),GameMIDlet.resourceRoot + key + ".ott");
			if (data != null){
				loadSound(data);
			}else{
				sound = null;
			}
			data = null;

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void unloadMusic(){
		stopMusic();
		sound = null;
	}

	public void playMusic(){
		// After a sample has cleared playRequested, nothing plays here until loadMusic sets it
		// again.
		if (sound != null && playRequested){
			parent.soundState = parent.statePlaying;
			parent.soundPending = false;
			// With sound off the parent's state still becomes playing, but no playback starts.
			if (parent.soundOn){
				sound.setGain(255);
				sound.play(1);

				sound.setSoundListener(this);
			}
		}
	}

	public void restartMusic(){
		playMusic();
	}

	public void resumeMusic(){
		if (sound != null){
			parent.soundState = parent.statePlaying;

			if (parent.soundOn){
				sound.resume();
				sound.setSoundListener(this);
			}
		}
	}

	public void pauseMusic(){
		if (sound != null){
			parent.soundState = parent.statePaused;
			sound.stop();
		}
	}

	public void stopMusic(){
		if (sound != null){
			parent.soundPending = false;
			parent.soundState = parent.stateStopped;

			sound.stop();
		}
	}

	public void soundStateChanged(Sound sound, int event){
		switch(event) {
		case Sound.SOUND_PLAYING:
		    break;
		case Sound.SOUND_STOPPED:
		    // Only stops of music mark the parent stopped; a finished sample leaves soundState as
		    // it was.
		    if (playRequested){
		    	parent.soundState = parent.stateStopped;
		    }
		    break;
		default:
		    break;
		}
	}

	private void loadSound(byte[] data){
		// reuse the existing sound object while it is playing
		if (sound != null && sound.getState() == Sound.SOUND_PLAYING){
			sound.stop();
			sound.init(data, 1);
		} else {
			sound = new Sound(data, 1);
		}
	}

	public void playSample(){
		if (!parent.soundOn){
			return;
		}

		// pendingSoundLevel is 1-based: samples 1 to sampleData.length all play.
		if (sampleData != null && GameMIDlet.pendingSoundLevel > 0
				&& GameMIDlet.pendingSoundLevel <= sampleData.length
						&& sampleData[GameMIDlet.pendingSoundLevel - 1] != null){

			loadSound(sampleData[GameMIDlet.pendingSoundLevel - 1]);
			// The sample takes over the shared Sound object, replacing any loaded music, and
			// clears playRequested so stopSample can stop it.
			playRequested = false;
			sound.setGain(255);
			sound.play(1);
			sound.setSoundListener(this);
		}
	}

	public void stopSample(){
		if (sound != null){
			if (!playRequested){
				sound.stop();
			}
		}
	}

	/**
	 * Keys are 1-based sample numbers; once key 0 has dropped the samples, none is held.
	 */
	public boolean hasSample(int key){
		if (sampleData != null && key > 0 && key <= sampleData.length){
			return sampleData[key - 1] != null;
		}else{
			return false;
		}
	}

	/**
	 * Key 0 drops all samples; positive keys clear a single slot, while samples are kept.
	 */
	public void releaseSample(int key){
		if (key == 0){
			sampleData = null;

		}else if (sampleData != null && key > 0 && key <= sampleData.length){
			sampleData[key - 1] = null;
		}
	}
}

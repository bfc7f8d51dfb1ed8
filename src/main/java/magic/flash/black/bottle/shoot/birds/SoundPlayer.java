/*
 * Global static state shared by the activity, renderer and view: the current screen code, the
 * display size Start records and the sound on/off flag. It also owns MediaPlayer instances created
 * lazily. Each playGlass method creates its player from a sound resource on first use and starts
 * it unless it is already playing. stopAllSounds stops, releases and nulls the effect players so
 * the next play call recreates them, while loopPlayer is only paused. Every player call sits in a
 * try whose exceptions are caught and ignored.
 */
package magic.flash.black.bottle.shoot.birds;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Random;

public final class SoundPlayer {
	/* Screen state */
	public static int screenState = 0;
	/**
	 * Display size in pixels, set in Start.onCreate. VortexView compares touch coordinates against
	 * it to detect the screen edges.
	 */
	public static float screenHeight = 0f;
	public static float screenWidth = 0f;
	/* Sound Variable */
	public static byte soundIndex = 0;
	public static byte loopIndex = 0;
	public static Random random = new Random();
	
	private static MediaPlayer loopPlayer = null;
	private static MediaPlayer sfxPlayer1 = null;
	private static MediaPlayer sfxPlayer2 = null;
	private static MediaPlayer sfxPlayer3 = null;
	private static MediaPlayer sfxPlayer4 = null;
	private static MediaPlayer sfxPlayer5 = null;
	private static MediaPlayer sfxPlayer6 = null;
	private static MediaPlayer sfxPlayer7 = null;
	private static MediaPlayer sfxPlayer8 = null;
	private static MediaPlayer sfxPlayer9 = null;
	private static MediaPlayer sfxPlayer10 = null;
	private static MediaPlayer sfxPlayer11 = null;
	private static MediaPlayer sfxPlayer12 = null;
	private static MediaPlayer sfxPlayer13 = null;
	private static MediaPlayer sfxPlayer14 = null;
	private static MediaPlayer glassPlayer = null;
	private static MediaPlayer glassPlayer2 = null;
	private static MediaPlayer glassPlayer3 = null;
	private static MediaPlayer sfxPlayer15 = null;
	private static MediaPlayer sfxPlayer16 = null;
	private static MediaPlayer sfxPlayer17 = null;

	/**
	 * Pausing keeps the player prepared, and stopAllSounds does not touch loopPlayer.
	 */
	public static void pauseLoop() {
		try {
			if (loopPlayer != null) {
				Log.d("=================",
						"=====================loopStop========================================");
				loopPlayer.pause();
			}
		} catch (Exception e) {
		}
	}

	public static void playGlass(Context context) {

		if (soundEnabled == true) {
			try {
				// MediaPlayer.create returns null on failure. isPlaying then throws
				// NullPointerException, which the catch absorbs, and the next call tries to create
				// the player again.
				if (glassPlayer == null)
					glassPlayer = MediaPlayer.create(context, R.drawable.glass);
				// A request made while the sound is still playing is dropped, not restarted.
				if (!glassPlayer.isPlaying() && soundEnabled == true)
					glassPlayer.start();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * The menu's sound icon toggles it, and Start saves it under setValue. When false, the play
	 * methods do nothing, but sounds already playing keep going.
	 */
	public static boolean soundEnabled = true;

	public static void stopAllSounds() {
		try {

			Log.d("---------------------------------------------", "sound stop");

			// Each block stops, releases and nulls one player. Nulling matters because a released
			// MediaPlayer cannot be reused, and a null field makes the next play call create a
			// fresh one. One try wraps every block, so an exception from any stop call skips all
			// the players after it.
			if (sfxPlayer6 != null) {
				sfxPlayer6.stop();
				sfxPlayer6.release();
				sfxPlayer6 = null;
			}
			
			if (sfxPlayer13 != null) {
				sfxPlayer13.stop();
				sfxPlayer13.release();
				sfxPlayer13 = null;
			}
			if (sfxPlayer14 != null) {
				sfxPlayer14.stop();
				sfxPlayer14.release();
				sfxPlayer14 = null;
			}
			if (glassPlayer != null) {
				glassPlayer.stop();
				glassPlayer.release();
				glassPlayer = null;
			}
			if (glassPlayer2 != null) {
				glassPlayer2.stop();
				glassPlayer2.release();
				glassPlayer2 = null;
			}
			if (glassPlayer3 != null) {
				glassPlayer3.stop();
				glassPlayer3.release();
				glassPlayer3 = null;
			}

			if (sfxPlayer15 != null) {
				sfxPlayer15.stop();
				sfxPlayer15.release();
				sfxPlayer15 = null;
			}
			if (sfxPlayer16 != null) {
				sfxPlayer16.stop();
				sfxPlayer16.release();
				sfxPlayer16 = null;
			}
			if (sfxPlayer17 != null) {
				sfxPlayer17.stop();
				sfxPlayer17.release();
				sfxPlayer17 = null;
			}
			
			if (sfxPlayer7 != null) {
				sfxPlayer7.stop();
				sfxPlayer7.release();
				sfxPlayer7 = null;
			}
			if (sfxPlayer8 != null) {
				sfxPlayer8.stop();
				sfxPlayer8.release();
				sfxPlayer8 = null;
			}
			if (sfxPlayer9 != null) {
				sfxPlayer9.stop();
				sfxPlayer9.release();
				sfxPlayer9 = null;
			}
			if (sfxPlayer10 != null) {
				sfxPlayer10.stop();
				sfxPlayer10.release();
				sfxPlayer10 = null;
			}
			if (sfxPlayer11 != null) {
				sfxPlayer11.stop();
				sfxPlayer11.release();
				sfxPlayer11 = null;
			}
			if (sfxPlayer12 != null) {
				sfxPlayer12.stop();
				sfxPlayer12.release();
				sfxPlayer12 = null;
			}
			
			if (sfxPlayer1 != null) {
				sfxPlayer1.stop();
				sfxPlayer1.release();
				sfxPlayer1 = null;
			}
			if (sfxPlayer2 != null) {
				sfxPlayer2.stop();
				sfxPlayer2.release();
				sfxPlayer2 = null;
			}
			if (sfxPlayer3 != null) {
				sfxPlayer3.stop();
				sfxPlayer3.release();
				sfxPlayer3 = null;
			}
			if (sfxPlayer4 != null) {
				sfxPlayer4.stop();
				sfxPlayer4.release();
				sfxPlayer4 = null;
			}
			if (sfxPlayer5 != null) {
				sfxPlayer5.stop();
				sfxPlayer5.release();
				sfxPlayer5 = null;
			}
			
		} catch (Exception ex) {
		}
	}

	/**
	 * Same pattern as playGlass, using its own player and the glass1 resource.
	 */
	public static void playGlass2(Context context) {
		if (soundEnabled == true) {
			try {
				if (glassPlayer2 == null)
					glassPlayer2 = MediaPlayer
							.create(context, R.drawable.glass1);

				if (!glassPlayer2.isPlaying() && soundEnabled == true)
					glassPlayer2.start();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Same pattern as playGlass, using its own player and the glass2 resource.
	 */
	public static void playGlass3(Context context) {
		if (soundEnabled == true) {
			try {
				if (glassPlayer3 == null)
					glassPlayer3 = MediaPlayer
							.create(context, R.drawable.glass2);

				if (!glassPlayer3.isPlaying() && soundEnabled == true)
					glassPlayer3.start();
			} catch (Exception ex) {
			}
		}
	}

}

package magic.flash.black.bottle.shoot.birds;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * GL surface that routes touches according to SoundPlayer.screenState. The context must be a
 * Start, or the constructors throw ClassCastException.
 */
public class VortexView extends GLSurfaceView {
	public VortexView(Context context) {
		super(context);
		activity = (Start) context;
	}

	public VortexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Start) context;
	}

	/**
	 * Must be called before the first touch, because onTouchEvent dereferences renderer.
	 */
	public final void attachRenderer(GameRenderer r) {
		renderer = r;
	}

	public Start activity = null;
	public GameRenderer renderer;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		DigitSprite helper = renderer.renderHelper;
		switch (SoundPlayer.screenState) {
		// Gameplay state. Touches near the edges set a d-pad keyState: within 10 pixels of the
		// left, right or top edge, or 30 of the bottom.
		case 2:

			if (event.getX() < 10)
				GameRenderer.startActivity.keyState = KeyEvent.KEYCODE_DPAD_LEFT;
			if (event.getX() > SoundPlayer.screenWidth - 10)
				GameRenderer.startActivity.keyState = KeyEvent.KEYCODE_DPAD_RIGHT;
			if (event.getY() < 10)
				GameRenderer.startActivity.keyState = KeyEvent.KEYCODE_DPAD_UP;
			if (event.getY() > SoundPlayer.screenHeight - 30)
				GameRenderer.startActivity.keyState = KeyEvent.KEYCODE_DPAD_DOWN;

			// On down, swipeX and swipeY hold the start point. On up they become start minus end.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				helper.swipeX = (int) event.getX();
				helper.swipeY = (int) event.getY();
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				helper.swipeX -= (int) event.getX();
				helper.swipeY -= (int) event.getY();

				// Drag angle in radians. It is atan(dx/dy), shifted by PI when dy < 0, and ±PI/2
				// when dy is 0. A drag from (100,400) to (70,370) gives dx = dy = 30, so 45
				// degrees.
				double theta = 0;
				if (helper.swipeY == 0) {
					theta = helper.swipeX >= 0 ? Math.PI * .5 : -Math.PI * .5;
				} else if (helper.swipeY > 0) {
					theta = Math.atan((double) helper.swipeX / helper.swipeY);
				} else {
					theta = Math.PI + Math.atan((double) helper.swipeX
							/ helper.swipeY);
				}

				// Convert the angle to degrees:
				theta = Math.toDegrees(theta);
				// Store the drag angle and fire the first free stone with it
				helper.swipeAngle = (int) theta;
				// Only the first stone not yet flying is fired. When all are flying, the swipe fires
				// nothing.
				for (int i = 0; i < helper.assets.stones.length; i++) {
					if (helper.assets.stones[i].flying == true)
						continue;

					// The angle is truncated to int and scaled by -1/1000, so 45 degrees becomes
					// -0.045.
					helper.assets.stones[i].reset(-1,
							-helper.swipeAngle / 1000.0f,
							0.032f, -0.0163f);
					helper.assets.stones[i].flying = true;
					break;
				}
				// The d-pad state is cleared after every swipe.
				GameRenderer.startActivity.keyState = 0;
			}
			break;

		// States 4 and 9 share the replay button at (0, -0.45). Down highlights it, and up on it
		// restarts the level. From state 9 the level is advanced first.
		case 4:
		case 9:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				helper.assets.pressedButton = 0;
				if (DigitSprite.overlaps(// replay
						0.00, -0.45f, helper.assets.replayButton.getWidth() / 2f,
						helper.assets.replayButton.getHeight() / 2f,
						DigitSprite.toNormalizedX(event.getX()),
						DigitSprite.toNormalizedY(event.getY()), .01f)) {
					helper.assets.pressedButton = 1;
				}
				break;

			case MotionEvent.ACTION_UP:
				helper.assets.pressedButton = 0;
				if (DigitSprite.overlaps(// replay
						0.00, -0.45f, helper.assets.replayButton.getWidth() / 2f,
						helper.assets.replayButton.getHeight() / 2f,
						DigitSprite.toNormalizedX(event.getX()),
						DigitSprite.toNormalizedY(event.getY()), .01f)) {
					if (SoundPlayer.screenState == 9) {
						helper.assets.level++;
					}
					helper.assets.resetLevel();
					SoundPlayer.screenState = 2;
				}
				break;
			}
			break;

		// Menu state. Down and move pick pressedButton from button rows at y 0.1, -0.1, -0.3, -0.5
		// and -0.7, all sized like newGameButton. A later match overwrites an earlier one.
		case 3:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				helper.assets.pressedButton = 0;
				if (DigitSprite.overlaps(
						// newgame
						0.00, 0.1, helper.assets.newGameButton.getWidth() / 2f,
						helper.assets.newGameButton.getHeight() / 2f,
						DigitSprite.toNormalizedX(event.getX()),
						DigitSprite.toNormalizedY(event.getY()), -.01f)) {
					helper.assets.pressedButton = 1;
				}

				if (DigitSprite.overlaps(
						// Continue
						0.00, -0.1f,
						helper.assets.newGameButton.getWidth() / 2f,
						helper.assets.newGameButton.getHeight() / 2f,
						DigitSprite.toNormalizedX(event.getX()),
						DigitSprite.toNormalizedY(event.getY()), -.01f)) {
					helper.assets.pressedButton = 2;
				}
				if (DigitSprite.overlaps(
						0.00, -0.3f,
						helper.assets.newGameButton.getWidth() / 2f,
						helper.assets.newGameButton.getHeight() / 2f,
						DigitSprite.toNormalizedX(event.getX()),
						DigitSprite.toNormalizedY(event.getY()), -.01f)) {
					helper.assets.pressedButton = 3;
				}

				if (DigitSprite.overlaps(
						// other
						0.00, -0.5f,
						helper.assets.newGameButton.getWidth() / 2f,
						helper.assets.newGameButton.getHeight() / 2f,
						DigitSprite.toNormalizedX(event.getX()),
						DigitSprite.toNormalizedY(event.getY()), -.01f)) {
					helper.assets.pressedButton = 4;
				}

				if (DigitSprite.overlaps(
						// exit
						0.00, -0.7f,
						helper.assets.newGameButton.getWidth() / 2f,
						helper.assets.newGameButton.getHeight() / 2f,
						DigitSprite.toNormalizedX(event.getX()),
						DigitSprite.toNormalizedY(event.getY()), -.01f)) {
					helper.assets.pressedButton = 5;
				}
				break;

			case MotionEvent.ACTION_UP:
				// Up acts on the pressedButton set by the last down or move, not on where the finger
				// lifts.
				switch (helper.assets.pressedButton) {

				case 1: // newgame
					// New game zeroes both scores. Continue instead keeps the score as lastScore.
					helper.assets.lastScore = 0;
					helper.assets.score = 0;
					helper.assets.bonusScore = 20;
					helper.assets.resetLevel();
					helper.assets.resetBottles();
					SoundPlayer.screenState = 2;
					break;
				case 3:
					SoundPlayer.screenState = 10;
					break;
				case 4: // other Apps
					Start.openDeveloperPage();
					break;
				case 5: // Exit
					Start.openExit();
					break;
				case 2: // Continue
					helper.assets.resetLevel();
					helper.assets.lastScore = helper.assets.score;
					helper.assets.bonusScore = 20;
					SoundPlayer.screenState = 2;
					break;
				}

				// The sound toggle is tested on every menu up, independent of pressedButton.
				if (DigitSprite.overlaps(
						// SoundOn
						0.80f, 0.8f, helper.assets.soundOnIcon.getWidth() / 2f,
						helper.assets.soundOnIcon.getHeight() / 2f,
						DigitSprite.toNormalizedX(event.getX()),
						DigitSprite.toNormalizedY(event.getY()), -.01f)) {
					SoundPlayer.soundEnabled = !SoundPlayer.soundEnabled;
				}
				helper.assets.pressedButton = 0;
				break;
			}
			break;
		}
		// Every touch is consumed in every state, including states with no case here.
		return true; // we processed the event
	}
}

/*
 * Plays the game through the Game helper and asserts on the renderer. Each test builds a fresh
 * Game, which resets the static sound and first-run flags, then sets SoundPlayer.screenState or
 * renderer fields directly, taps, swipes or runs frames. Screen states are plain numbers here: 0
 * after launch, 3 the menu, 2 play after a new game, and 4 or 9 when a level ends below or above
 * its target. SoundPlayer's fields are static, so a test sets screenState itself before each step
 * that depends on it.
 */
package magic.flash.black.bottle.shoot.birds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Test
	public void theSplashGivesWayToTheMenuAfter100Frames() {
		Game g = new Game();
		// After 100 frames the launch screen is still up and the last frame made one draw call;
		// frame 101 moves to the menu.
		g.frames(100);
		assertEquals(0, SoundPlayer.screenState);
		assertEquals(1, Phone.draws);
		g.frames(1);
		assertEquals(3, SoundPlayer.screenState);
	}

	@Test
	public void eachMenuRowDoesWhatItSays() {
		Game g = new Game();
		SoundPlayer.screenState = 3;
		// The row at -0.1 resumes play and keeps the score 7 as lastScore, while the row at 0.1
		// starts over with both at zero.
		g.renderer.score = 7;
		g.tap(0, -0.1);
		assertEquals(2, SoundPlayer.screenState);
		assertEquals(7, g.renderer.lastScore);

		SoundPlayer.screenState = 3;
		g.tap(0, 0.1);
		assertEquals(2, SoundPlayer.screenState);
		assertEquals(0, g.renderer.score + g.renderer.lastScore);

		SoundPlayer.screenState = 3;
		g.tap(0, -0.3);
		assertEquals(10, SoundPlayer.screenState);

		SoundPlayer.screenState = 3;
		// The row at -0.5 opens the developer's store page and clears firstRun.
		g.tap(0, -0.5);
		Intent more = shadowOf(g.start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
		assertFalse(Start.firstRun);

		g.tap(0, -0.7);
		assertEquals(ExitActivity.class.getName(), shadowOf(g.start).getNextStartedActivity().getComponent().getClassName());

		// The top-right corner toggles sound, so a second tap restores it.
		g.tap(0.8, 0.8);
		assertFalse(SoundPlayer.soundEnabled);
		g.tap(0.8, 0.8);
		assertTrue(SoundPlayer.soundEnabled);
	}

	@Test
	public void theMenuActsOnTheRowTouchedDownAndNotBetweenRows() {
		Game g = new Game();
		SoundPlayer.screenState = 3;
		// y 0 falls between rows and x 0.95 lies outside them, so neither tap changes the state.
		g.tap(0, 0);
		g.tap(0.95, 0.1);
		assertEquals(3, SoundPlayer.screenState);
		// Down on the 0.1 row and up on the -0.3 row starts a new game (2), not state 10, so the
		// down position decides the action.
		g.touch(MotionEvent.ACTION_DOWN, 0, 0.1);
		g.touch(MotionEvent.ACTION_UP, 0, -0.3);
		assertEquals(2, SoundPlayer.screenState);
	}

	@Test
	public void aSwipeThrowsAStoneThatBreaksABottleAndScoresItsPlace() {
		Game g = new Game();
		g.newGame();
		// A straight swipe hits bottle 2 and scores 2; leaning 25 pixels right hits bottle 4 and
		// adds 4, for 6, so each score equals the bottle's index.
		g.swipe(0);
		g.frames(60);
		assertTrue(g.renderer.bottles[2].broken);
		assertEquals(2, g.renderer.score);
		g.swipe(25);
		g.frames(60);
		assertTrue(g.renderer.bottles[4].broken);
		assertEquals(6, g.renderer.score);
		assertEquals(Game.sound(R.drawable.glass), Game.sounds.get(0));
		assertEquals(Game.sound(R.drawable.glass1), Game.sounds.get(1));
	}

	@Test
	public void onlyTheFirstFreeStoneFlies_andALandedStoneIsFreeAgain() {
		Game g = new Game();
		g.newGame();
		// Swipes leaning 200 pixels left miss, so the score stays 0; each swipe takes the first
		// stone that is not already flying.
		g.swipe(-200);
		g.swipe(-200);
		assertTrue(g.renderer.stones[0].flying && g.renderer.stones[1].flying);
		assertFalse(g.renderer.stones[2].flying);
		// After 100 frames stone 0 has landed, is free again, and its landedFrames is 0.
		g.frames(100);
		assertFalse(g.renderer.stones[0].flying);
		assertEquals(0, g.renderer.stones[0].landedFrames);
		assertEquals(0, g.renderer.score);
		for (int i = 0; i < 9; i++)
			g.swipe(-200);
		for (Particle stone : g.renderer.stones)
			assertTrue(stone.flying);
	}

	@Test
	public void eachLevelSetsTimeTargetAndPace_andFromLevel3OneBottleIsGuarded() {
		Game g = new Game();
		for (int level = 1; level <= 3; level++) {
			g.renderer.level = level;
			g.renderer.resetLevel();
			// For level 3 this works out to timeLeft 60, bonusScore 60, tickInterval 36 and one
			// guarded bottle.
			assertEquals(60, g.renderer.timeLeft, 0);
			assertEquals(20 * level, g.renderer.bonusScore);
			assertEquals(12 * level, g.renderer.tickInterval);
			int guarded = 0;
			for (Ticker bottle : g.renderer.bottles)
				guarded += bottle.special ? 1 : 0;
			assertEquals(level >= 3 ? 1 : 0, guarded);
		}
	}

	@Test
	public void theGuardedBottleThrowsTheStoneBack() {
		Game g = new Game();
		g.newGame();
		// Guarding only bottle 2 makes the straight swipe hit it: the bottle stays whole, nothing
		// is scored, and a positive scaleSpeed shows the stone coming back.
		for (Ticker bottle : g.renderer.bottles)
			bottle.special = false;
		g.renderer.bottles[2].special = true;
		g.swipe(0);
		g.frames(60);
		assertFalse(g.renderer.bottles[2].broken);
		assertEquals(0, g.renderer.score);
		assertTrue(g.renderer.stones[0].scaleSpeed > 0);
	}

	@Test
	public void everyFourthHitSaysGood_andTheTenthPerfect() {
		Game g = new Game();
		g.newGame();
		g.renderer.stage = 3;
		// With hitCount primed at 8, the first hit shows burst 0 only, and the second shows burst
		// 1 and resets hitCount to 0.
		g.renderer.hitCount = 8;
		g.swipe(0);
		g.frames(50);
		assertTrue(g.renderer.bursts[0].shown);
		assertFalse(g.renderer.bursts[1].shown);
		g.swipe(25);
		g.frames(50);
		assertTrue(g.renderer.bursts[1].shown);
		assertEquals(0, g.renderer.hitCount);
	}

	@Test
	public void allFiveBrokenBottlesComeBack_andFromLevel3OneIsGuardedAgain() {
		Game g = new Game();
		g.newGame();
		g.renderer.level = 3;
		for (Ticker bottle : g.renderer.bottles)
			bottle.broken = bottle.shattered = true;
		// 30 frames are not enough for the bottles to return; frame 31 restores all five, with one
		// guarded at level 3.
		g.frames(30);
		assertTrue(g.renderer.bottles[0].broken);
		g.frames(1);
		int guarded = 0;
		for (Ticker bottle : g.renderer.bottles) {
			assertFalse(bottle.broken || bottle.shattered);
			guarded += bottle.special ? 1 : 0;
		}
		assertEquals(1, guarded);
	}

	@Test
	public void theTimerEndsTheLevel_wonOnlyAboveTheTarget() {
		Game g = new Game();
		g.newGame();
		// At level 1 the target is lastScore 0 plus bonusScore 20, so a score of 20 loses (state
		// 4) and best stays 0, while 21 wins (state 9).
		g.renderer.score = 20;
		endLevel(g);
		assertEquals(4, SoundPlayer.screenState);
		assertEquals(0, g.renderer.bestScore);

		g.newGame();
		g.renderer.score = 21;
		g.renderer.bestScore = 50;
		endLevel(g);
		assertEquals(9, SoundPlayer.screenState);
		assertEquals(21, g.renderer.lastScore);
		// A win below the best keeps the best at 50; the later 70 replaces it.
		assertEquals(50, g.renderer.bestScore);

		g.renderer.score = 70;
		SoundPlayer.screenState = 2;
		endLevel(g);
		assertEquals(70, g.renderer.bestScore);
	}

	private static void endLevel(Game g) {
		// With timeLeft at 0 and tickCounter one short of tickInterval, the tick on the very next
		// frame ends the level.
		g.renderer.timeLeft = 0;
		g.renderer.tickCounter = g.renderer.tickInterval - 1;
		g.frames(1);
	}

	@Test
	public void nextGoesUpALevel_andReplayPlaysTheSameOneAgain() {
		Game g = new Game();
		SoundPlayer.screenState = 9;
		// Down on the button at -0.45 sets pressedButton to 1; the release acts on it, moving from
		// level 1 to level 2.
		g.touch(MotionEvent.ACTION_DOWN, 0, -0.45);
		assertEquals(1, g.renderer.pressedButton);
		g.touch(MotionEvent.ACTION_UP, 0, -0.45);
		assertEquals(2, SoundPlayer.screenState);
		assertEquals(2, g.renderer.level);

		SoundPlayer.screenState = 4;
		// In state 4 the point at 0.5 is not a button; the one at -0.45 replays level 2 with a
		// full 60 s.
		g.tap(0, 0.5);
		assertEquals(4, SoundPlayer.screenState);
		g.tap(0, -0.45);
		assertEquals(2, SoundPlayer.screenState);
		assertEquals(2, g.renderer.level);
		assertEquals(60, g.renderer.timeLeft, 0);
	}

	@Test
	public void glassSoundsPlayWhileSoundIsOn_andStopReleasesThem() {
		Game g = new Game();
		SoundPlayer.playGlass(g.start);
		SoundPlayer.playGlass2(g.start);
		SoundPlayer.playGlass3(g.start);
		assertEquals(Game.sound(R.drawable.glass2), Game.sounds.get(2));
		assertEquals(ShadowMediaPlayer.State.STARTED, Game.players.get(2).getState());
		SoundPlayer.stopAllSounds();
		// stopAllSounds leaves the first player in END, the released state.
		assertEquals(ShadowMediaPlayer.State.END, Game.players.get(0).getState());
		SoundPlayer.soundEnabled = false;
		SoundPlayer.playGlass(g.start);
		// With sound off no media source is requested, so the count stays at the three earlier
		// ones.
		assertEquals(3, Game.sounds.size());
	}
}

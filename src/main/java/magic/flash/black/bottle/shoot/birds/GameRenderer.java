/*
 * Runs an OpenGL bottle-shooting game: it loads every sprite from assets, keeps the game state in
 * fields and, in onDrawFrame, updates and draws whichever screen SoundPlayer.screenState selects.
 * The constructor loads the assets, then lays out the bottles and stones and sets up level 1
 * through initObjects, setupLevel, resetStones and resetLevel, in that order. During play, each
 * frame moves the stones and tests them against the bottles. It also breaks at most one bottle per
 * frame, brings the bottles back once all five are broken and counts down the level timer. When
 * time runs out, the score decides between the win screen and the game-over screen. Frames are
 * padded to at least 33 ms.
 */
package magic.flash.black.bottle.shoot.birds;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer, SensorCallback {

	Context context;
	/**
	 * This holds the end time of the previous frame, and onDrawFrame uses it to pad each frame.
	 */
	long lastFrameTime = System.currentTimeMillis();
	Bitmap tempBitmap;
	boolean paused           = false;
	int pressedButton;
	boolean specialBottleSet = false;
	/**
	 * Each level starts at 60 units, and the last one runs out once the timer drops below zero, so
	 * 61 decrements end the level.
	 */
	float timeLeft           = 0;
	BirdState[] particles;
	Ticker[] bottles;
	QuadMesh[] bottleSprites;
	QuadMesh[] stoneFrames;
	
	/**
	 * The first index is a bottle's spriteSet (0 to 4) and the second is the break-animation frame
	 * (0 to 25).
	 */
	QuadMesh[][] bottleFrames;
	QuadMesh[] digitSprites;
	int bestScore;
	Particle[] stones;
	Rect[] bursts;
	/**
	 * tickCounter counts play frames, and timeLeft drops by one each time it reaches a multiple of
	 * tickInterval. bonusScore and lastScore together set the score needed to win, and
	 * sparkleTimer limits how long the stars show.
	 */
	int tickCounter = 0, level = 1, bonusScore = 0, tickInterval = 0, score = 0, lastScore = 0, sparkleTimer = 0;
	QuadMesh gameBackground, replayButton, continueButton, bottleSafe, star1, star2,
			 targetIcon, fillBar, progressBar, soundIcon, scoreLabel, gameOverLabel, bestLabel,
			 gameWinLabel, nextButton, perfectLabel, goodLabel, splashImage, levelLabel,
			 newGameButton, highScoreButton, moreButton, exitButton, soundOnIcon, soundOffIcon, forUButton;
	
	/**
	 * stage picks the glass sound of the next break and counts up to 4, which shows the "good"
	 * burst. hitCount counts breaks up to 10, which shows the "perfect" burst.
	 */
	int stage = 0, hitCount = 0;

	float speed = 0.2f;
	
	/**
	 * A handle to the main activity.
	 */
	public static Start startActivity;
	
	/**
	 * Used internally to render the screen.
	 */
	final DigitSprite renderHelper;

	/**
	 * Constructor to the renderer.
	 * 
	 * @param context   The context.
	 */
	public GameRenderer(Context context)  {

		// The renderer registers itself for sensor callbacks only when a sensor is reported as
		// available.
		if (SensorHelper.isSensorAvailable()) {
			
			SensorHelper.startListening(this);
				
		}
		
		this.context = context;
		// The context must be the Start activity, or this cast throws. The static handle is shared
		// by every renderer instance.
		GameRenderer.startActivity = (Start) context;
		
		// Initialize the object which draws stuff on the screen.
		renderHelper = new DigitSprite(this);
		
		// Do initial loading here.
		loadAssets();
		
	}
	
	/**
	 * The quad is sized as a fraction of a 480 by 800 reference screen. For example, a 240 by 80
	 * bitmap gives 0.5 by 0.1. If bmp is null, getWidth throws, the exception is caught and null
	 * is returned.
	 */
	private static QuadMesh createSprite(Bitmap bmp) {
		
		QuadMesh real = null;
		
		try {
			
			real = new QuadMesh((float) bmp.getWidth() / 480f, (float) bmp.getHeight() / 800f);
			real.setBitmap(bmp);
			
		} catch (Exception e) {
			
			// Do nothing.
			
		}
		
		return real;
		
	}
	
	/**
	 * This works like createSprite but decodes the asset by name. On failure it logs the file name
	 * and returns null, so a missing file leaves a null sprite.
	 */
	private QuadMesh loadSprite(String fileName) {
		
		QuadMesh real = null;
		// The decoded bitmap is also kept in the tempBitmap field, which is overwritten on every
		// call.
		tempBitmap    = loadBitmap(fileName);
		
		try {
			
			real = new QuadMesh(((float) tempBitmap.getWidth()) / 480.0f, ((float) tempBitmap.getHeight()) / 800.0f);
			real.setBitmap(tempBitmap);
			
		} catch (Exception e) {
			
			try {
				
				Log.d("----------------=>  " + fileName, fileName + "   -----------    " + fileName);
			
			} catch(Exception e2) {
				
				// For debugging purposes only.
				Log.d("----------------=>  " + fileName, fileName + "   -----------    " + fileName);
				
			}
			
		}
		
		return real;
		
	}
	
	/**
	 * The QuadMesh dimensions here are the int results of pixel size divided by 480 and by 800,
	 * unlike the float ratios in loadSprite.
	 */
	private QuadMesh loadScaledSprite(String fileName) {
		
		QuadMesh real = null;
		Bitmap temp   = loadBitmap(fileName);
		
		try {
			
			real = new QuadMesh((temp.getWidth()) / 480, (temp.getHeight()) / 800);
			real.setBitmap(temp);
			
		} catch (Exception e) {
			
			try {
				
				Log.d("----------------=>  " + fileName, fileName + "   -----------    " + fileName);
			
			} catch(Exception e2) {
				
				// For debugging purposes only.
				Log.d("----------------=>  " + fileName, fileName + "   -----------    " + fileName);
				
			}
			
		}
		
		return real;
		
	}
	
	/**
	 * This returns null when the asset cannot be opened or decoded, since every exception is
	 * swallowed.
	 */
	private Bitmap loadBitmap(String fileName) {
		
		Bitmap temp  = null;
		
		try {
		
			// Paths are relative to the app's assets folder, for example "stone/3.png" or
			// "bb2/14.png".
			InputStream in = context.getAssets().open(fileName);
			temp = BitmapFactory.decodeStream(in);
			in.close();
			
		} catch (Exception e) {
			
			// Do nothing.
			
		}
		
		return temp;
		
	}
	
	/**
	 * Loads the game assets such as the images.
	 */
	private void loadAssets() {

		// One try block covers every step, so the first exception stops loading there and leaves
		// the later sprites and objects unset.
		try {
			
			splashImage     = loadSprite("splash.jpg");
			forUButton      = loadSprite("foru.png");
			newGameButton   = loadSprite("newgame.png");
			highScoreButton = loadSprite("highscore.png");
			continueButton  = loadSprite("continue.png");
			moreButton      = loadSprite("more.png");
			star1           = loadSprite("star1.png");
			star2           = loadSprite("star2.png");
			levelLabel      = loadSprite("level.png");
			replayButton    = loadSprite("replay.png");
			exitButton      = loadSprite("exit.png");
			soundOnIcon     = loadSprite("sound.png");
			soundOffIcon    = loadSprite("soundoff.png");
			// The stone frames are "stone/1.png" to "stone/24.png", and the play and menu screens
			// cycle through them by timer.
			stoneFrames     = new QuadMesh[24];
			
			for (int i = 0; i < stoneFrames.length; i++) {
				
				stoneFrames[i] = loadSprite("stone/" + (i + 1) + ".png");
				
			}
			
			bottleSprites = new QuadMesh[5];
			
			for (int i = 0; i < bottleSprites.length; i++) {
				
				bottleSprites[i] = loadSprite("bottle/" + (i + 1) + ".png");
				
			}
			
			gameBackground = loadScaledSprite("gamebg.jpg");
			// This loads 5 sets of 26 break frames, "bbN/1.png" to "bbN/26.png", one set per
			// bottle sprite.
			bottleFrames   = new QuadMesh[5][26];
			
			for (int j = 0; j < 5; j++) {
			
				for (int i = 0; i < 26; i++) {
					
					bottleFrames[j][i] = loadSprite("bb" + (j + 1) + "/" + (i + 1) + ".png");
					
				}
				
			}
			
			star1        = loadSprite("star1.png");
			bottleSafe   = loadSprite("bottlesafe.png");
			goodLabel    = loadSprite("good.png");
			perfectLabel = loadSprite("perfect.png");
			targetIcon   = loadSprite("target.png");
			fillBar      = loadSprite("fillbar.png");
			progressBar  = loadSprite("bar.png");
			scoreLabel   = loadSprite("score.png");
			gameOverLabel = loadSprite("gameover.png");
			bestLabel     = loadSprite("best.png");
			gameWinLabel  = loadSprite("gamewin.png");
			nextButton    = loadSprite("next.png");
			soundIcon     = loadSprite("sound.png");
			
			// These calls must come after the sprites load, because initObjects reads the bottle
			// sprite widths and setupLevel marks a bottle special from level 3.
			loadFontDigits();
			initObjects();
			level = 1;
			setupLevel();
			resetStones();
			resetLevel();
			SoundPlayer.screenState = 0;
			
		} catch (Exception e) {
			
			// Do nothing.
			
		}
		
	}
	
	private void initObjects() {
		
		// The menu and play screens assume exactly five bottles: a broken count of 5 brings them
		// back.
		bottles = new Ticker[5];
		
		for (int i = 0; i < bottles.length; i++) {
			
			bottles[i] = new Ticker();
			// Each bottle is spaced by a 0.12 gap plus i widths of its own sprite. For example,
			// with a width of 0.1, bottle 2 sits at -0.75 + 0.24 + 0.2 = -0.31.
			bottles[i].setTarget(-0.75f + (i * 0.12f) + (i * bottleSprites[i].getWidth()), 0.455f, i % bottleSprites.length);
			
		}
		
		// These are the eight stones that onDrawFrame moves and tests against the bottles.
		stones = new Particle[8];
		
		for (int i = 0; i < stones.length; i++) {
			
			stones[i] = new Particle();
			stones[i].reset(-1.0f, -0.01f, 0.031f, -0.0163f);
			
		}
		
		// Each burst is drawn at (x, y) with its alpha, counted down from 1.0 while the label
		// rises.
		bursts = new Rect[2];
		
		for (int i = 0; i < bursts.length; i++) {
			
			bursts[i]         = new Rect();
			bursts[i].x       = 0;
			bursts[i].y       = -0.8f;
			bursts[i].top     = 0.02f;
			bursts[i].shown   = false;
			bursts[i].alpha   = 1.0f;
			
		}
		
		// This pool of 50 is filled each time a bottle breaks.
		particles = new BirdState[50];
		
		for (int i = 0; i < 50; i++) {
			
			particles[i] = new BirdState();
			
		}
				
		score = 0;
		
	}
	
	/**
	 * This puts every stone back in the same starting state that initObjects gives it.
	 */
	private void resetStones() {
		
		for (Particle p: stones) {
				
			p.reset(-1.0f, -0.01f, 0.031f, -0.0163f);
				
		}
	
	}
	
	/**
	 * Sets the time, the target score and the timer speed for the current level.
	 */
	private void setupLevel() {
		
		timeLeft      = 60;
		// For example, level 2 sets bonusScore to 40, so the level is won only if the score ends
		// above lastScore + 40.
		bonusScore    = 20 * level;
		tickCounter   = 0;
		// The timer loses one unit every tickInterval play frames. At level 2 that is every 24
		// frames, so the 61 decrements take 1464 frames, or at least about 48 s given the 33 ms
		// floor.
		tickInterval  = 12 * level;
		
		// Check if its level 3 and above and then set a random special bottle.
		if (level >= 3) {
			
			specialBottleSet = true;
			// Math.abs of nextInt modulo 5 gives an index from 0 to 4. Bottles already marked
			// special are not cleared here; resetBottles does that first inside resetLevel.
			bottles[Math.abs(SoundPlayer.random.nextInt() % bottles.length)].special = true;
			
		}
		
	}
	
	/**
	 * Cuts the font strip into one sprite per digit.
	 */
	private void loadFontDigits() {
		
		// There are ten sprites, one per slice of the strip.
		digitSprites = new QuadMesh[10];
		final Bitmap bmp = loadBitmap("fontstrip.png");
		
		for (int i = 0; i < digitSprites.length; i++) {
			
			// The strip is cut into ten equal columns. For example, a 500 px wide strip gives
			// slice i starting at 50·i and 50 px wide.
			digitSprites[i] = createSprite(Bitmap.createBitmap(bmp, bmp.getWidth() * i / digitSprites.length, 0, bmp.getWidth() / digitSprites.length, bmp.getHeight(), null, true));
			
		}
		
	}
	
	
	/**
	 * Puts the bottles back in place and clears their state.
	 */
	final void resetBottles() {
		
		// These positions differ from initObjects: -0.6 + i·0.16 + i·width, with y at 0.43.
		// special is cleared here, so the caller picks a new one: setupLevel, or the frame that
		// brings the bottles back.
		for (int i = 0; i < bottles.length; i++) {

			// The third argument gives bottle i sprite set i % 5, so with five bottles each one
			// keeps its own set.
			bottles[i].setTarget(-0.6f + (i * 0.16f) + (i * bottleSprites[i].getWidth()), 0.43f, i % bottleSprites.length);
			
			bottles[i].shattered = false;
			bottles[i].broken    = false;
			bottles[i].special   = false;
			bottles[i].flying    = false;
			bottles[i].tickCount = 0;
			bottles[i].animFrame = 0;

		}

	}
	
	/**
	 * Resets the stones and the bottles and sets up the current level.
	 */
	final void resetLevel() {

		// Stones and bottles are reset before setupLevel, so the special bottle it picks is not
		// cleared afterwards.
		resetStones();
		resetBottles();
		setupLevel();
		
	}
	
	@Override
	public final void onDrawFrame(GL10 gl) {

		// The depth buffer is cleared as well as the color, because onSurfaceCreated enables depth
		// testing.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		// frameCount drives the splash delay and the every-2nd and every-3rd-frame
		// timers below.
		renderHelper.frameCount++;
		
		// The cases shown are 0 (splash), 3 (menu), 2 (play), 9 (win), 4 (game over) and 10 (best
		// score); any other value draws nothing.
		switch (SoundPlayer.screenState) {
		    
		
		// The first screen shown at the start of the game.
		case 0:
			
			DigitSprite.drawScaled(gl, renderHelper.assets.forUButton, 0, 0, 1.0f);

			// The splash stays up for 101 frames, which is at least about 3.3 s with the 33 ms
			// floor, before the menu takes over.
			if (renderHelper.frameCount > 100) {
			
				SoundPlayer.screenState = 3;
				
			}
		
		break;
		
		
		
		// Main menu
		case 3:
			
			// Bottles whose animFrame is below 25 are advanced one tick per frame, and the others
			// hold their last frame.
			for (int i = 0; i < renderHelper.assets.bottles.length; i++) {
				
				if (renderHelper.assets.bottles[i].animFrame < 25) {
				
					renderHelper.assets.bottles[i].tick();
							
				}
					
				// spriteSet selects the break frames, and animFrame the frame within it.
				renderHelper.assets.bottleFrames[renderHelper.assets.bottles[i].spriteSet][renderHelper.assets.bottles[i].animFrame].draw(gl, renderHelper.assets.bottles[i].targetX, renderHelper.assets.bottles[i].targetY + 0.15f);
				
			}
			
			// timer only advances on the play screen, so here the stone frame stays at whatever
			// play left it on.
			renderHelper.assets.stoneFrames[renderHelper.timer % renderHelper.assets.stoneFrames.length].draw(gl, 0, -0.9f);
			renderHelper.assets.splashImage.draw(gl, 0, 0);
			renderHelper.assets.newGameButton.draw(gl, 0, 0.1f);
			renderHelper.assets.continueButton.draw(gl, 0, -0.1f);
			renderHelper.assets.highScoreButton.draw(gl, 0, -0.3f);
			renderHelper.assets.moreButton.draw(gl, 0, -0.5f);
			renderHelper.assets.exitButton.draw(gl, 0, -0.7f);
			
			// The sound icon reflects SoundPlayer.soundEnabled each frame, and nothing here
			// changes that flag.
			if (SoundPlayer.soundEnabled) {
				
				DigitSprite.drawScaled(gl, renderHelper.assets.soundOnIcon, 0.8f, 0.8f, 0.7f);
				
			} else {
				
				DigitSprite.drawScaled(gl, renderHelper.assets.soundOffIcon, 0.8f, 0.8f, 0.7f);
				
			}
		
		break;
		
		
		
		// The play game screen, which shows the level, the bottles and the stones.
		case 2:
			
			for (Particle p: renderHelper.assets.stones) {
				
				if (renderHelper.frameCount % 1 == 0) {
					
					// Each frame, a flying stone's x, y and scale grow by velocityX, velocityY and
					// scaleSpeed. Gravity applies only while scale is below 0.23.
					if (p.flying) {
					
						p.x         += p.velocityX;
						p.y         += p.velocityY;
						p.scale     += p.scaleSpeed;
						if (p.scale < 0.23f) {
						
							// gravity
							p.velocityY -= 0.0061f;
							
						}
						
						// Once falling below -0.17, the stone stops and starts counting
						// landedFrames. It is re-armed when landedFrames reaches 10.
						if ((p.velocityY < 0) && (p.y < -0.17f)) {
									
							p.landedFrames++;
							p.velocityX  = 0;
							p.velocityY  = 0;
							p.scaleSpeed = 0;
							p.flying     = false;
								
						}
						
					}
					
					// This counter keeps growing after the stone stops, so the stone stays down
					// for nine more frames.
					if (p.landedFrames > 0) {
						
						p.landedFrames++;
						
					}
					
					// The stone is re-armed with frame set to a random value from -499 to 499.
					if (p.landedFrames == 10) {
					
						int offset = SoundPlayer.random.nextInt(500);
						if (!SoundPlayer.random.nextBoolean()) {
							
							offset = -offset;
							
						}
						
						p.frame = offset;
						p.reset(-1 + 0.05f, 0.0f, 0.0f, 0.0f);
						
					}
					
				}
				
			}
			
			// timer advances every second frame and selects the stone frame drawn below.
			if (renderHelper.frameCount % 2 == 0) {
			
				renderHelper.timer++;
				
			}
			
			// Collisions are skipped while resetting, which is set only during the reset after all
			// five bottles break.
			if (!renderHelper.resetting) {
				
				for (int j = 0; j < renderHelper.assets.bottles.length; j++) {
					
					for (int i = 0; i < renderHelper.assets.stones.length; i++) {
					
						// The test uses bottle 0's half-size for every bottle and the stone's
						// centre, with -0.01 passed as the last argument.
						if (DigitSprite.overlaps(renderHelper.assets.bottles[j].targetX, renderHelper.assets.bottles[j].targetY, renderHelper.assets.bottleSprites[0].getWidth() / 2.0f, renderHelper.assets.bottleSprites[0].getHeight() / 2.0f, renderHelper.assets.stones[i].x, renderHelper.assets.stones[i].y, -0.010000f)) {
									
							// Only stones with a scale between 0.1 and 0.25 can hit. This is the
							// same band drawn behind the bottles, so larger stones pass in front
							// without hitting.
							if (renderHelper.assets.stones[i].scale < 0.25f) {
								
								if (renderHelper.assets.stones[i].scale > 0.1f) {
									
									if ((!renderHelper.assets.bottles[j].shattered) || (!renderHelper.assets.bottles[j].broken)) {
										
										if (!renderHelper.resetting) {
										
											// bang!
											if (!renderHelper.assets.bottles[j].special) {
										
												renderHelper.assets.bottles[j].broken    = true;
												renderHelper.assets.bottles[j].shattered = true;
												renderHelper.assets.stones[i].flying = false;
												renderHelper.assets.stones[i].scale = 0;
												// The score grows by the bottle's index, so hitting
												// bottle 0 adds nothing and bottle 4 adds 4.
												renderHelper.assets.score   = renderHelper.assets.score + j;
														
												final float x = renderHelper.assets.bottles[j].targetX;
												final float y = renderHelper.assets.bottles[j].targetY;
												// All 50 particles are refilled from the broken
												// bottle's position. Each gets two random offsets
												// with magnitudes below 0.01, signs picked by a coin
												// flip, and a frame from 0 to 4.
												for (int ii = 0; ii < 50; ii++) {
													
													SoundPlayer.random.nextInt();
													float offset      = 0;
													SoundPlayer.random.nextInt();
													
													if (SoundPlayer.random.nextBoolean()) {
														
														offset = Math.abs(SoundPlayer.random.nextFloat() % 0.01f);
														
													} else {
														
														offset = -Math.abs(SoundPlayer.random.nextFloat() % 0.01f);
														
													}
													float offset2 = 0;
													if (SoundPlayer.random.nextBoolean()) {
														
														offset2 = Math.abs(SoundPlayer.random.nextFloat() % 0.01f);
														
													} else {
														
														offset2 = -Math.abs(SoundPlayer.random.nextFloat() % 0.01f);
														
													}
														
													final BirdState p = renderHelper.assets.particles[ii];
													
													final int frameNumber   = Math.abs(SoundPlayer.random.nextInt() % 5);
													p.posY   = x;
													p.angle  = y;
													p.posX   = offset2;
													p.velocityY = offset;
													p.frame  = frameNumber;
													p.velocityX  = 1.0f;
														
												}
												
	// The sound follows stage: 0 and 3 play glass, 1 and 4 play glass2, and 2 plays glass3.
	if ((renderHelper.assets.stage == 0) || (renderHelper.assets.stage == 3)) {							
												SoundPlayer.playGlass(renderHelper.assets.context);
												
	}
												if ((renderHelper.assets.stage == 1) || (renderHelper.assets.stage == 4)) {
												
														SoundPlayer.playGlass2(renderHelper.assets.context);
														
												}
													
												if (renderHelper.assets.stage == 2) {
									
													SoundPlayer.playGlass3(renderHelper.assets.context);
														
												}
													
												// bottleHit breaks both loops, so at most one bottle
												// breaks per frame. It is cleared at the outer break
												// so it never carries over to the next frame.
												renderHelper.bottleHit = true;
												renderHelper.assets.stage++;
												renderHelper.assets.hitCount++;

											} else {
												
												// A special bottle does not break. Instead the
												// stone's vertical speed and scale growth reverse,
												// so it bounces back.
												renderHelper.assets.stones[i].velocityY *= -1.0f;
												renderHelper.assets.stones[i].scaleSpeed *= -1.0f;
											
											}
												
											if (renderHelper.bottleHit) {
												
												break;
												
											}
												
										}
										
									}
									
								}
								
							}
							
						}
							
					}
						
					// Breaking out of the outer loop here ends the collision test for this frame.
					if (renderHelper.bottleHit) {
							
						renderHelper.bottleHit = false;
						break;
							
					}
											
				}
						
			}
					
			// A shown burst rises 0.01 and fades 0.01 per frame. It hides after about 101 frames,
			// when alpha drops below zero, and is reset for its next showing.
			for (int i = 0; i < renderHelper.assets.bursts.length; i++) {
				
				if (renderHelper.assets.bursts[i].shown) {
						
					renderHelper.assets.bursts[i].y     += 0.010000f;
					renderHelper.assets.bursts[i].alpha -= 0.010000f;
							
					if (renderHelper.assets.bursts[i].alpha < 0) {
						
						renderHelper.assets.bursts[i].shown = false;
						renderHelper.assets.bursts[i].alpha = 1.0f;
						renderHelper.assets.bursts[i].y     = -0.8f;
								
					}
						
				}
					
			}
					
			// stage reaches 4 on every fourth break, and the "good" burst then starts its rise.
			if (renderHelper.assets.stage == 4) {
					
				renderHelper.assets.bursts[0].shown = true;
				renderHelper.assets.stage = 0;
					
			}
					
			// On the tenth break the "perfect" burst shows, and both stage and hitCount restart.
			if (renderHelper.assets.hitCount == 10) {
					
				renderHelper.assets.stage    = 0;
				renderHelper.assets.hitCount = 0;
				renderHelper.assets.bursts[1].shown = true;
					
			}
					
			int count = 0;
			
			for (int i = 0; i < renderHelper.assets.bottles.length; i++) {
					
				if (renderHelper.assets.bottles[i].special) {
						
					renderHelper.assets.bottles[i].guardedFrames++;
							
					// Every 120 frames the guard moves to a random bottle, which may be the same
					// one, so a guarded bottle can stay guarded.
					if (renderHelper.assets.bottles[i].guardedFrames % 120 == 0) {
					
						renderHelper.assets.bottles[i].special = false;
						renderHelper.assets.bottles[Math.abs(SoundPlayer.random.nextInt() % renderHelper.assets.bottles.length)].special = true;
								
					}
						
				}
					
				if (renderHelper.assets.bottles[i].broken) {
					
					count++;
						
				}
							
			}
					
			// With all five broken, the bottles come back after 31 more frames. sparkleTimer is
			// zeroed so the stars show again, and from level 3 one of them is guarded again.
			if (count == 5) {
					
				renderHelper.brokenFrames++;
					
				if (renderHelper.brokenFrames > 30) {
					
					renderHelper.resetting = true;
					renderHelper.assets.sparkleTimer = 0;
					renderHelper.assets.resetBottles();
					if (renderHelper.assets.level >= 3)
						renderHelper.assets.bottles[Math.abs(SoundPlayer.random.nextInt() % renderHelper.assets.bottles.length)].special = true;
					renderHelper.brokenFrames = 0;
					
				}
					
			} else {
					
				renderHelper.resetting = false;
				
			}
					
			renderHelper.assets.tickCounter++;
					
			// For example, at level 1 with tickInterval 12, timeLeft drops on frames 12, 24, 36
			// and so on.
			if ((renderHelper.assets.tickCounter % renderHelper.assets.tickInterval) == 0) {
				
				renderHelper.assets.timeLeft -= 1;
				
			}
					
			// The level ends only once timeLeft goes below zero, not when it reaches zero.
			if (renderHelper.assets.timeLeft < 0) {
					
				// A win needs strictly more than lastScore + bonusScore. For example, at level 1
				// from 0 that means 21 or more. A win also records lastScore and may raise
				// bestScore, while a loss changes neither.
				if (renderHelper.assets.score > (renderHelper.assets.lastScore + renderHelper.assets.bonusScore)) {
					
					SoundPlayer.screenState = 9;
					renderHelper.assets.lastScore = renderHelper.assets.score;
					
					if (renderHelper.assets.bestScore < renderHelper.assets.score) {
						
						renderHelper.assets.bestScore = renderHelper.assets.score;
						
					}
					
				} else {
					
					SoundPlayer.screenState = 4;
					
				}
						
			}
					
			// sparkleTimer advances every third frame, so the stars below show for the first 36
			// frames after it is zeroed.
			if ((renderHelper.frameCount % 3) == 0) {
				
				renderHelper.assets.sparkleTimer++;
				
			}
				
			renderHelper.assets.gameBackground.draw(gl, 0, 0);
			// The background is drawn first, then the stone frame, the small stones, the bottles
			// and the large stones, which sets the layering.
			renderHelper.assets.stoneFrames[renderHelper.timer % renderHelper.assets.stoneFrames.length].draw(gl, 0, -0.9f);
			
			// Stones with a scale between 0.1 and 0.25 are drawn before the bottles, so they
			// appear behind them.
			for(int i = 0; i < renderHelper.assets.stones.length; i++) {

				if (renderHelper.assets.stones[i].flying) {
					
					if (renderHelper.assets.stones[i].scale < 0.25f) {
					
						if (renderHelper.assets.stones[i].scale > 0.1) {
						
							DigitSprite.drawScaled(gl, renderHelper.assets.stoneFrames[0], renderHelper.assets.stones[i].x, renderHelper.assets.stones[i].y, renderHelper.assets.stones[i].scale);
					
						}
						
					}
					
				}
							
			}
				
			for (int i = 0; i < renderHelper.assets.bottles.length; i++) {
					
				if ((!renderHelper.assets.bottles[i].broken) && (!renderHelper.assets.bottles[i].shattered)) {
						
					renderHelper.assets.bottleSprites[renderHelper.assets.bottles[i].spriteSet].draw(gl, renderHelper.assets.bottles[i].targetX, renderHelper.assets.bottles[i].targetY);
						
					// While sparkleTimer is below 12, two stars spin on each intact bottle,
					// rotated by frameCount.
					if (renderHelper.assets.sparkleTimer < 12) {
							
						DigitSprite.drawRotated(gl, renderHelper.assets.star1, renderHelper.assets.bottles[i].targetX, renderHelper.assets.bottles[i].targetY, renderHelper.frameCount);
						DigitSprite.drawRotated(gl, renderHelper.assets.star2, renderHelper.assets.bottles[i].targetX, renderHelper.assets.bottles[i].targetY - 0.1f, renderHelper.frameCount);
							
					}
						
					if (renderHelper.assets.bottles[i].special) {
							
						renderHelper.assets.bottleSafe.draw(gl, renderHelper.assets.bottles[i].targetX, renderHelper.assets.bottles[i].targetY);
							
					}
						
				} else {
					
					if (renderHelper.assets.bottles[i].animFrame < 25) {
						
						renderHelper.assets.bottles[i].tick();
						
					}
					
					renderHelper.assets.bottleFrames[renderHelper.assets.bottles[i].spriteSet][renderHelper.assets.bottles[i].animFrame].draw(gl, renderHelper.assets.bottles[i].targetX, renderHelper.assets.bottles[i].targetY + 0.15f);

				}
					
			}
				
			// Stones with a scale above 0.25 are drawn after the bottles, so they appear in front.
			// A scale of exactly 0.25 is drawn by neither loop.
			for(int i = 0; i < renderHelper.assets.stones.length; i++) {

				if (renderHelper.assets.stones[i].flying) {
					
					if (renderHelper.assets.stones[i].scale > 0.25f) {
					
						DigitSprite.drawScaled(gl, renderHelper.assets.stoneFrames[0], renderHelper.assets.stones[i].x, renderHelper.assets.stones[i].y, renderHelper.assets.stones[i].scale);
					
					}
					
				}
							
			}
				
			DigitSprite.drawScaled(gl, renderHelper.assets.targetIcon, -0.75f, 0.9f, 0.6f);
			// The target shown is the score needed to win this level, lastScore + bonusScore.
			renderHelper.drawDigits(gl, (renderHelper.assets.lastScore + renderHelper.assets.bonusScore) + "", -0.55f, 0.9f);

			DigitSprite.drawScaled(gl, renderHelper.assets.fillBar, 0.5f, 0.9f, 0.5f);
			float binWidth = 0;
			// One bar segment is drawn per remaining time unit, each offset by a seventh of the
			// bar sprite's width. For example, timeLeft 60 draws 60 segments.
			for (int i = 0; i < renderHelper.assets.timeLeft; i++) {
					
				DigitSprite.drawScaled(gl, renderHelper.assets.progressBar, binWidth + (i * (renderHelper.assets.progressBar.getWidth() / 7.0f)), 0.9f, 0.55f);
					
			}
						
			DigitSprite.drawScaled(gl, renderHelper.assets.levelLabel, 0.55f, 0.75f, 0.6f);
			renderHelper.drawDigits(gl, renderHelper.assets.level + "", 0.75F, 0.753f);
			
			DigitSprite.drawScaled(gl, renderHelper.assets.scoreLabel, -0.75f, 0.75f, 0.6f);
			renderHelper.drawDigits(gl, renderHelper.assets.score + "", -0.55f, 0.75F);
			
			for (int i = 0; i < renderHelper.assets.bursts.length; i++) {
					
				if (i == 0) {
						
					if (renderHelper.assets.bursts[0].shown) {
							
						DigitSprite.drawBlended(gl, renderHelper.assets.goodLabel, renderHelper.assets.bursts[i].x, renderHelper.assets.bursts[i].y, renderHelper.assets.bursts[i].alpha);
							
					}
						
				} else if (i == 1) {
					
					if (renderHelper.assets.bursts[1].shown) {
							
						DigitSprite.drawBlended(gl, renderHelper.assets.perfectLabel, renderHelper.assets.bursts[i].x, renderHelper.assets.bursts[i].y, renderHelper.assets.bursts[i].alpha);
							
					}
						
				}
								
			}
			
		break;
		
		
		
		// Win screen
		case 9:
			
			renderHelper.assets.splashImage.draw(gl, 0, 0);
			renderHelper.assets.gameWinLabel.draw(gl, 0, 0.10000001f);
			DigitSprite.drawScaled(gl, renderHelper.assets.scoreLabel, -0.18f, -0.1f, 0.6f);
			DigitSprite.drawScaled(gl, renderHelper.assets.bestLabel, -0.25f, -0.25f, 0.6f);
			
			// The next button is drawn enlarged when it is pressed.
			if (renderHelper.assets.pressedButton != 1) {
			
				renderHelper.assets.nextButton.draw(gl, 0, -0.45f);
				
			} else {
				
				DigitSprite.drawScaled(gl, renderHelper.assets.nextButton, 0, -0.45f, 1.2f);
				
			}
			
			renderHelper.drawDigits(gl, renderHelper.assets.score + "", 0.1f, -0.1f);
			renderHelper.drawDigits(gl, renderHelper.assets.bestScore + "", 0.1f, -0.25f);
			
		break;
		
		
		
		// Game over screen
		case 4:
			
			renderHelper.assets.splashImage.draw(gl, 0, 0);
			renderHelper.assets.gameOverLabel.draw(gl, 0, 0.10000001f);
			DigitSprite.drawScaled(gl, renderHelper.assets.scoreLabel, -0.18f, -0.1f, 0.6f);
			DigitSprite.drawScaled(gl, renderHelper.assets.bestLabel, -0.25f, -0.25f, 0.6f);

			// The replay button is drawn enlarged when it is pressed.
			if (renderHelper.assets.pressedButton != 1) {
			
				renderHelper.assets.replayButton.draw(gl, 0, -0.45f);
				
			} else {
				
				DigitSprite.drawScaled(gl, renderHelper.assets.replayButton, 0, -0.45f, 1.2f);
				
			}
			
			renderHelper.drawDigits(gl, renderHelper.assets.score + "", 0.1f, -0.1f);
			renderHelper.drawDigits(gl, renderHelper.assets.bestScore + "", 0.1f, -0.25f);
			
		break;
		
		
		
		// High scores
		case 10:
			
			renderHelper.assets.splashImage.draw(gl, 0, 0);
			DigitSprite.drawScaled(gl, renderHelper.assets.bestLabel, -0.20f, -0.05f, 0.6f);
			renderHelper.drawDigits(gl, renderHelper.assets.bestScore + "", 0.15f, -0.05f);
			
		break;
		
		
		
		}
		
		// If the frame took less than 33 ms it is padded with sleep. For example, a 20 ms frame
		// sleeps 13 ms, which caps the rate at about 30 frames per second.
		long elapsed = System.currentTimeMillis() - lastFrameTime;
		
		if (elapsed < 33) {
			
			try {
				
				Thread.sleep(33 - elapsed);
				
			} catch (InterruptedException e) {
				
				e.printStackTrace();
				
			} 
			
		}
		
		lastFrameTime = System.currentTimeMillis();

	}
	
	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {

		// Both matrices are reset to identity, so drawing coordinates run from -1 to 1 on each
		// axis. This is why sprites sit at positions such as 0.9 and -0.9.
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
	    gl.glLoadIdentity();
	    gl.glMatrixMode(GL10.GL_MODELVIEW);
	    gl.glLoadIdentity();
	    
	    Log.d("surface changed", "surface Changed");
	
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {

		// The screen clears to white, and depth testing with LEQUAL lets a later draw at equal
		// depth overwrite an earlier one.
		gl.glClearColor(1, 1, 1, 0.5f);
		gl.glClear(0);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		
	}

}

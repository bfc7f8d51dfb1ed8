/*
 * Per-bottle animation state. tick raises tickCount on every call and animFrame on every second
 * call, holding animFrame at 25. setTarget records a target point and a sprite set.
 */
package magic.flash.black.bottle.shoot.birds;

public final class Ticker {
	int spriteSet;
	int guardedFrames = 0;
	int animFrame = 0;
	int tickCount = 0;
	boolean broken = false;
	boolean special = false;
	boolean shattered = false;
	boolean flying = false;

	final void tick() {
		tickCount++;
		// Example: after 10 calls animFrame is 5. From the 50th call on, it stays at 25.
		if (tickCount % 2 == 0) {
			animFrame++;
			if (animFrame > 25)
				animFrame = 25;
		}

	}

	float targetX;
	float targetY;

	/**
	 * The third argument picks the bottle's sprite set.
	 */
	final void setTarget(float x, float y, int spriteSet) {
		targetX = x;
		targetY = y;
		this.spriteSet = spriteSet;
	}

}

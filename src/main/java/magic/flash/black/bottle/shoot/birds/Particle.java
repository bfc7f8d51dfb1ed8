package magic.flash.black.bottle.shoot.birds;

public final class Particle {
	//	animation
	int                       landedFrames     = 0;
	int                       repeat           = 0;
	int                       frame;	
	int                       maxFrames   = 10;
	float                     y;
	float                     x;
	float                     scale;
	float                     velocityX;
	float                     velocityY;
	float                     scaleSpeed;
	float                     minSpeed    = -0.2f;
	float                     maxSpeed    = 0.2f;
	float                     gravity    = 0.18f;
	float                     drag = 0.18f;
	boolean					  flying = false;
	//	reset and move to its initial position
	final void reset(final float y, final float velocityX, final float velocityY, final float scaleSpeed) {
		// Puts the stone at x 0 and the given y at scale 1, with the given velocities, and clears
		// its frame counters. minSpeed, maxSpeed, gravity, drag, maxFrames, repeat and flying keep
		// their values.
		this.x          = 0;
		this.y          = y;
		this.scale      = 1;

		this.velocityX  = velocityX;
		this.velocityY  = velocityY;
		this.scaleSpeed = scaleSpeed;

		this.frame = 0;
		
		this.landedFrames = 0;
	}//reset	
	
}

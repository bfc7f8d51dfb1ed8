package magic.flash.black.bottle.shoot.birds;

public final class Particle {
	//	animation
	int                       step             = 0;
	int                       repeat           = 0;
	int                       frame;	
	int                       maxFrames   = 10;
	float                     startTime;
	float                     progress;
	float                     scale;
	float                     originX;
	float                     originY;
	float                     originZ;
	float                     minSpeed    = -0.2f;
	float                     maxSpeed    = 0.2f;
	float                     gravity    = 0.18f;
	float                     drag = 0.18f;
	boolean					  done = false;
	//	reset and move to its initial position
	final void reset(final float startTime, final float originX, final float originY, final float originZ) {
		// Clears timing and frame counters and puts the particle at scale 1 at the new origin.
		// Speeds, gravity, drag, maxFrames, repeat and done keep their values.
		this.progress   = 0;
		this.startTime  = startTime;
		this.scale      = 1;

		this.originX    = originX;
		this.originY    = originY;
		this.originZ    = originZ;

		this.frame = 0;
		
		this.step = 0;
	}//reset	
	
}

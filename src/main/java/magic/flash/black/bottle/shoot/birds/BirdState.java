/*
 * Groups a position, an angle, a frame index and an x/y velocity as plain package-visible fields
 * with no logic.
 */
package magic.flash.black.bottle.shoot.birds;

public final class BirdState {
	float posX;
	float posY;
	float angle;
	int frame;
	float velocityX;
	float velocityY;
}

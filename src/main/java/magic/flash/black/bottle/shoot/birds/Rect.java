package magic.flash.black.bottle.shoot.birds;

/**
 * Edges are stored as given, and nothing here keeps left <= right.
 */
public final class Rect {
	boolean   pressed  = false;
	float     left;
	float     top;
	float     right;
	float     bottom;
}

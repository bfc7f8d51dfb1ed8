package magic.flash.black.bottle.shoot.birds;

/**
 * A label that rises and fades: shown while it runs, drawn at (x, y) with alpha.
 */
public final class Rect {
	boolean   shown    = false;
	float     alpha;
	float     top;
	float     x;
	float     y;
}

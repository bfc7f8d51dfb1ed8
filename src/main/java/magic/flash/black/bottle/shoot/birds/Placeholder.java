/*
 * Declares an empty final class with no fields or methods.
 */
package magic.flash.black.bottle.shoot.birds;

public final class Placeholder {}

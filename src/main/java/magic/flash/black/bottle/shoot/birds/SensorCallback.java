/*
 * An interface with no methods. SensorHelper keeps the object passed to startListening as this
 * type.
 */
package magic.flash.black.bottle.shoot.birds;

public interface SensorCallback {
}

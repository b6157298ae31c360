/*
 * A checked exception with no fields, message or constructors of its own.
 */
package app.effects5;

public final class EffectException extends Exception {
}

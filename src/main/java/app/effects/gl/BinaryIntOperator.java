/*
 * Declares a function type that combines two ints into one int.
 */
package app.effects.gl;

public interface BinaryIntOperator {

    int apply2(int a, int b);
}

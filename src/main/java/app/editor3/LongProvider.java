package app.editor3;

/**
 * A holder of a long value that callers read or advance in place (app.editor.AtomicLongValue keeps it in an
 * AtomicLong; QuizView hands out answer ids from it). Its callers use the implementing class itself, so the
 * type has no members of its own.
 */
public interface LongProvider {
}

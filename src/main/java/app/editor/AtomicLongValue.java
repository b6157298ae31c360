package app.editor;

import java.util.concurrent.atomic.AtomicLong;

import app.editor3.LongProvider;

/**
 * Keeps the starting value in an AtomicLong so threads can update it without locks.
 */
public final class AtomicLongValue implements LongProvider {
    public final AtomicLong value;

    public AtomicLongValue(long initialValue) {
        this.value = new AtomicLong(initialValue);
    }

    /** The id counter as QuizView reads it (counter.incrementAndGet() gives each new answer its id). */
    public final AtomicLong getCounter() {
        return this.value;
    }
}

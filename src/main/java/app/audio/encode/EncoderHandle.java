/*
 * Pipeline handle: a sample sink plus join and cancel.
 */
package app.audio.encode;

public interface EncoderHandle {
    AudioSink getSink();

    void join();

    void cancel();
}

/*
 * Single callback that reports a new integer index to a listener.
 */
package app.stories;

public interface IndexChangeListener {

    void onIndexChanged(int index);

}

/*
 * Base for Choreographer frame callbacks, with one static listener list.
 */
package app.frame;

import android.view.Choreographer;

import java.util.ArrayList;

public abstract class FrameListener implements Choreographer.FrameCallback {

    public static ArrayList listeners;
}

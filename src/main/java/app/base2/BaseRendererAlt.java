/*
 * Abstract type combining DoneCallback and RenderBlock and declaring no members itself.
 */
package app.base2;

import app.flow.RenderBlock;
import l5.DoneCallback;

public abstract class BaseRendererAlt implements DoneCallback, RenderBlock {}

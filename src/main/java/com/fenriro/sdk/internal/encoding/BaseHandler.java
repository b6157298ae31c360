/*
 * Abstract android.os.Handler base that adds no members of its own; subclasses supply the message
 * handling.
 */
package com.fenriro.sdk.internal.encoding;

import android.os.Handler;

public abstract class BaseHandler extends Handler {
}

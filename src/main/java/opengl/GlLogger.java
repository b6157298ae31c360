/*
 * Logs GL errors and messages to the GLRenderer log tag, prefixed with a per-instance tag.
 */
package opengl;

import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;

public final class GlLogger {
    public final String tag;

    public GlLogger(String tag) {
        this.tag = tag;
    }

    public static String describeError(int errorCode) {
        // For example, describeError(1282) yields "code: 0x502; message: " followed by GLU's text
        // for that code and a period.
        return "code: 0x" + Integer.toHexString(errorCode) + "; message: " + GLU.gluErrorString(errorCode) + ".";
    }

	public void logError(String message) {
		// Pending GL errors are drained and logged before this message. checkError and logError
		// call each other until glGetError returns 0, and each error is taken off GL's queue once.
		checkError(message);
		Log.e("GLRenderer", "[" + this.tag + "] error: " + message, null);
	}

	public void logFatal(String message) {
		String line = "[" + this.tag + "] fatal: " + message;
		Log.e("GLRenderer", line, null);
		throw new RuntimeException(line);
	}

	public void checkError(String operation) {
		int iGlGetError = GLES20.glGetError();
		if (iGlGetError != 0) {
			StringBuilder sbD = new StringBuilder(operation).append("; ");
			sbD.append(describeError(iGlGetError));
			logError(sbD.toString());
			for (int iGlGetError2 = GLES20.glGetError(); iGlGetError2 != 0; iGlGetError2 = GLES20.glGetError()) {
				logError(describeError(iGlGetError2));
			}
		}
	}
}

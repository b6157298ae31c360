/*
 * Advances a cursor one row per invoke, returning that same cursor while a row exists and null
 * once it runs past the end; both tags behave the same. Because the same object comes back each
 * time, a row must be read before the next invoke.
 */
package app.garnerex;

import android.database.Cursor;

import kotlin.jvm.functions.Function0;

public final class CursorAdvancer implements Function0 {
    public final int tag;
    public final Cursor cursor;

    public CursorAdvancer(Cursor cursor, int tag) {
        this.tag = tag;
        this.cursor = cursor;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.tag) {
            case 0:
                if (this.cursor.moveToNext()) {
                    return this.cursor;
                }
                return null;
            default:
                if (this.cursor.moveToNext()) {
                    return this.cursor;
                }
                return null;
        }
    }
}

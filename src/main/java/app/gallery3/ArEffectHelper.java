/*
 * Copies an ArEffect's fields into the eight parameters of a prepared SQL statement, in the order
 * id, name, uri, preview, eTag, default flag, type id, AR type.
 */
package app.gallery3;

import com.fenriro.sdk.arcloud.data.source.model.ArEffect;
import app.sqlite.SqlStatement;

public final class ArEffectHelper {
    public static final ArEffectHelper instance = new ArEffectHelper();

    /**
     * The cast throws ClassCastException for anything other than an ArEffect, and the getClass
     * calls make a null statement or effect throw before any parameter is bound.
     */
    public static void bindArEffect(SqlStatement statement, Object effectObject) {
        ArEffect effect = (ArEffect) effectObject;

        statement.getClass();
        effect.getClass();

        statement.bindLong(1, effect.getId());
        statement.bindString(2, effect.getName());
        statement.bindString(3, effect.getUri());

        String preview = effect.getPreview();
        // Preview and eTag may be absent and are bound as SQL NULL; name, uri and AR type go to
        // bindString unchecked.
        if (preview == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, preview);
        }

        String eTag = effect.getETag();
        if (eTag == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, eTag);
        }

        // The default flag is stored as 1 or 0.
        statement.bindLong(6, effect.isDefault() ? 1L : 0L);
        statement.bindLong(7, effect.getTypeId());
        statement.bindString(8, effect.getArType());
    }
}

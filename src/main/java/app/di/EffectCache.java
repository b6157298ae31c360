/*
 * Empty SqlBase subclass, held as the cache field of EffectStore.
 */
package app.di;

import app.flow.SqlBase;

public final class EffectCache extends SqlBase {
}

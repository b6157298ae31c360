/*
 * Holds a Room database plus its own ArEffectHelper writer and EffectCache; ArEffectTransaction
 * reads these fields.
 */
package app.di;

import androidx.room.RoomDatabase;
import app.gallery3.ArEffectHelper;

public final class EffectStore {
   public final EffectCache cache;
   public final RoomDatabase database;
   public final ArEffectHelper writer;

   public EffectStore(RoomDatabase database) {
      this.database = database;
      this.writer = new ArEffectHelper();
      this.cache = new EffectCache();
   }
}

package app.di;

import app.flow.RoomDatabaseBase;
import app.gallery3.ArEffectHelper;

public final class EffectStore {
   public final EffectCache cache;
   public final RoomDatabaseBase database;
   public final ArEffectHelper writer;

   /**
    * Only the database is passed in; writer and cache are created new for each store.
    */
   public EffectStore(RoomDatabaseBase database) {
      this.database = database;
      this.writer = new ArEffectHelper();
      this.cache = new EffectCache();
   }
}

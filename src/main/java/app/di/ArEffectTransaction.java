/*
 * Function that takes a SQLite connection and runs one ArEffect write, chosen by variant. Variant
 * 0 deletes the row whose id matches the effect, then runs SELECT changes(). Every other variant
 * inserts or replaces the effect's row, and does nothing when the effect is null. Each statement
 * is prepared, stepped once and closed through closeFinally. Both branches return Unit.
 */
package app.di;

import com.fenriro.sdk.arcloud.data.source.model.ArEffect;

import app.gallery3.ArEffectHelper;
import app.sqlite.SqlConnection;
import app.sqlite.SqlStatement;

import kotlin.Unit;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.jvm.functions.Function1;

public final class ArEffectTransaction implements Function1 {
   public final int variant;
   public final EffectStore store;
   public final ArEffect effect;

   public ArEffectTransaction(EffectStore store, ArEffect effect, int variant) {
      this.variant = variant;
      this.store = store;
      this.effect = effect;
   }

   @Override
   public final Object invoke(Object arg) {
      Unit result;
      switch (this.variant) {
         case 0:
            SqlConnection connection = (SqlConnection)arg;
            EffectCache cache = this.store.cache;
            String deleteSql = "DELETE FROM `ArEffect` WHERE `id` = ?";
            SqlStatement deleteStatement = connection.prepare(deleteSql);

            try {
               // Binds parameter 1 (1-based) to the effect id. Unlike the default branch, this
               // branch has no null check, so the effect must be non-null.
               deleteStatement.bindLong(1, this.effect.getId());
               deleteStatement.step();
            } catch (Throwable e) {
               try {
                  throw e;
               } finally {
                  // Passing the in-flight exception lets closeFinally add a close failure as
                  // suppressed instead of replacing the original error.
                  AutoCloseableKt.closeFinally(deleteStatement, e);
               }
            }
            // On success the cause is null, so closeFinally just closes the statement.
            AutoCloseableKt.closeFinally(deleteStatement, null);

            String changesSql = "SELECT changes()";
            SqlStatement changesStatement = connection.prepare(changesSql);

            try {
               // changes() reports how many rows the most recent statement on this connection
               // modified, here the delete.
               changesStatement.step();
               changesStatement.getLong(0);
            } catch (Throwable e) {
               try {
                  throw e;
               } finally {
                  AutoCloseableKt.closeFinally(changesStatement, e);
               }
            }
            AutoCloseableKt.closeFinally(changesStatement, null);

            result = Unit.INSTANCE;
            break;
         default:
            SqlConnection insertConnection = (SqlConnection)arg;
            ArEffectHelper writer = this.store.writer;
            ArEffect current = this.effect;
            if (current != null) {
               // OR REPLACE overwrites any existing row that conflicts on a unique key, so saving
               // an effect twice does not fail.
               String insertSql = "INSERT OR REPLACE INTO `ArEffect` (`id`,`name`,`uri`,`preview`,`eTag`,`isDefault`,`typeId`,`arType`) VALUES (?,?,?,?,?,?,?,?)";
               SqlStatement insertStatement = insertConnection.prepare(insertSql);

               try {
                  // The helper fills the eight placeholders from the effect before the single
                  // step.
                  ArEffectHelper.bindArEffect(insertStatement, current);
                  insertStatement.step();
               } catch (Throwable e) {
                  try {
                     throw e;
                  } finally {
                     AutoCloseableKt.closeFinally(insertStatement, e);
                  }
               }
               AutoCloseableKt.closeFinally(insertStatement, null);
            }

            result = Unit.INSTANCE;
      }

      return result;
   }
}

/*
 * Runs one of three suspend tasks chosen by kind, each constructor fixing the kind and filling
 * only the slots it needs. Kind 1 acknowledges the creation view model's callback. Kind 5 passes
 * preferences data through the applicable migrations in list order and records a cleanup task for
 * each one applied. Any other kind, 8 from the gallery constructor, queries the gallery repository
 * with every sort type, orders the items by count and hands them to the main dispatcher.
 */
package app.audio

// EditorTaskLambda's kinds 1, 5 and the last branch, moved here verbatim: nothing creates them, and they read
// PrefsMigration, PrefsView, MigrationCleanupTask, VideoCreationConfig, GallerySortType, GalleryRepositoryImpl,
// SortGalleryItems, which exist nowhere. EditorTaskLambda keeps the roles that the program creates. This file stays
// out of the build (README, not-compiled.txt).

import com.fenriro.sdk.ve.flow.VideoCreationActivity
import app.datastore.PrefsMigration
import app.datastore.PrefsView
import app.datastore.cleanup.MigrationCleanupTask
import app.flow.VideoCreationConfig
import app.gallery4.GalleryPagerViewModel
import app.gallery4.ItemCountComparator
import app.gallery.data.GalleryRepositoryImpl
import app.gallery.model.GallerySortType
import app.gallery.tasks.SortGalleryItems

private object EditorTaskLambdaLibraryRoles {
class EditorTaskLambda private constructor(
    private val kind: Int,
    private val owner: Any?,
    private val source: Any?,
    private val argument: Any?,
    private val target: Any?,
    private val extra: Any?,
) : suspend (Any?) -> Any? {
  /**
   * Kind 5 keeps the migrations in target and the cleanups list in extra; invoke adds to that
   * list, so the caller reads it afterwards.
   */
  constructor(migrations: List<*>, cleanups: ArrayList<*>) :
      this(5, null, null, null, migrations, cleanups)

  constructor(viewModel: CreationViewModel, activity: VideoCreationActivity, config: VideoCreationConfig) :
      this(1, viewModel, activity, config, null, null)

  /**
   * Kind 8 has no branch of its own and falls to the last one; the query is kept in target.
   */
  constructor(viewModel: GalleryPagerViewModel, query: String) :
      this(8, viewModel, null, null, query, null)

  override suspend fun invoke(receiver: Any?): Any? {
    when (kind) {
      1 -> { // onAcknowledged
        val viewModel = owner as CreationViewModel
        viewModel.callback.acknowledge()
      }
      5 -> { // runMigrations
        // Each migration checks and transforms the previous one's output, so order matters: with A
        // then B where only B applies, B migrates the untouched input.
        var data = receiver
        val migrations = target as List<PrefsMigration>
        val cleanups = extra as ArrayList<Any?>
        for (migration in migrations) {
          if (migration.shouldMigrate(data)) {
            // The cleanup is added before migrate runs, so it stays in the list even when migrate
            // throws.
            cleanups.add(MigrationCleanupTask(migration, null, 0))
            data = migration.migrate(PrefsView(migration.sharedPrefs.value, migration.keys), data)
          }
        }
        // With no applicable migration, the receiver comes back unchanged.
        return data
      }
      else -> { // sortGalleryMedia
        val viewModel = owner as GalleryPagerViewModel
        val query = target as String
        val allSorts = GallerySortType.values().toList()
        val repository = viewModel.repository as GalleryRepositoryImpl
        val items = repository.dataSource.query(repository.source, query, allSorts).sortedWith(ItemCountComparator())
        withContext(Dispatchers.Main, SortGalleryItems(viewModel, items, null, 16))
      }
    }
  }
}
}

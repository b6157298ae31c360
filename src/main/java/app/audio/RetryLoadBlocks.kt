package app.audio

/*
 * The library pages' loads under the names that the sheet's retry (RepeatActionHandler 0) starts them by:
 * the same blocks that CategoriesFragment starts for those pages, with no continuation.
 */

/** A library page by type (kind 0 the playlists, 1 the artists), as LoadLibraryBlock loads it. */
internal fun BrowserLoadLambda(kind: Int, viewModel: GarneRexViewModel) = LoadLibraryBlock(kind, viewModel, null)

/** A category's page by the category's id, as LoadCategoryBlock loads it. */
internal fun TracksLoadLambda(viewModel: GarneRexViewModel, categoryId: String, kind: Int) =
    LoadCategoryBlock(viewModel, categoryId, null, kind)

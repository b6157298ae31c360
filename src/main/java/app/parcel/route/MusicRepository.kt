/*
 * Declares a track data source with paged, filtered track fetching and category item lookup. Both
 * are suspending and return ApiResponse. It also has a listener hook, a clear call and a readiness
 * check.
 */
package app.parcel.route

import app.browser.ApiResponse
import app.editor.ThunkDispatcher
import app.gallery3.EffectItem
import app.gallery3.MusicSourceType

interface MusicRepository {
    suspend fun fetchTracks(
        selectedCategory: TrackCategory?,
        selectedSourceApp: MusicSourceType?,
        selectedEffect: EffectItem?,
        searchQuery: String,
        page: Int
    ): ApiResponse<List<DurationTrackData>>
    fun setListener(listener: ThunkDispatcher?)
    fun clear()
    fun isReady(): Boolean
    suspend fun fetchCategoryItems(category: TrackCategory, query: String): ApiResponse<List<TrackCategory>>
}

package app.zalvaza

import app.browser.DataSuccess
import app.delegate.DataStoreState
import app.delegate.FailureState
import app.delegate.LazyResourceHolder
import app.parcel.route.AspectRequest
import app.parcel.route.TagType

internal class TagsLoader(private val source: ZalvazaRepository, private val query: String) {
    suspend fun load(): DataSuccess<List<AspectRequest>> {
        // Fixed to page 1 with 100 results, so no tag beyond the first hundred is ever returned.
        // Every tag is typed GENRE.
        return source.api.service.getTags(query, pageNumber = 1, pageSize = 100).let { response ->
            DataSuccess(response.data.map { AspectRequest(id = it.id, title = it.attributes.name, type = TagType.GENRE) })
        }
    }

    /**
     * Never throws, because any Throwable becomes a FailureState. The Boolean in the pair is
     * always true.
     */
    suspend fun loadState(dataStoreService: LazyResourceHolder): Pair<DataStoreState, Boolean> {
        // A failed read is turned into a failure state carrying the current counter value
        val state: DataStoreState = try {
            dataStoreService.readState(true)
        } catch (exception: Throwable) {
            FailureState(exception, dataStoreService.stateCounter().next())
        }
        return state to true
    }
}

/*
 * Fetches the first page of up to 100 tags matching query and maps each to an AspectRequest of
 * type GENRE; API exceptions propagate uncaught.
 */
package app.zalvaza

import app.browser.DataSuccess
import app.parcel.route.AspectRequest
import app.parcel.route.TagType

internal class TagsLoader(private val source: ZalvazaRepository, private val query: String) {
    suspend fun load(): DataSuccess<List<AspectRequest>> {
        return source.api.service.getTags(query, pageNumber = 1, pageSize = 100).let { response ->
            DataSuccess(response.data.map { AspectRequest(id = it.id, title = it.attributes.name, type = TagType.GENRE) })
        }
    }

}

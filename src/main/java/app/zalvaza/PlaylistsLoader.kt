package app.zalvaza

import app.browser.DataSuccess
import app.parcel.route.AspectRequest
import app.parcel.route.TagType

internal class PlaylistsLoader(private val source: ZalvazaRepository, private val numTags: Int) {
    suspend fun load(): DataSuccess<List<AspectRequest>> {
        // Always asks for page 1 with numTags entries, and the playlist image is carried in
        // imageUrl. API exceptions propagate to the caller.
        return source.api.service.getPlaylists(1, numTags).let { playlists ->
            DataSuccess(
                playlists.data.map {
                    AspectRequest(
                        id = it.id,
                        type = TagType.COLLECTION,
                        title = it.attributes.name,
                        imageUrl = it.attributes.image
                    )
                })
        }
    }
}

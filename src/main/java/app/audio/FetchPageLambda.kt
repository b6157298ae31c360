/*
 * Returns audioSource.loadTracks for pageIndex with argument 8.
 */
package app.audio

class FetchPageLambda(private val pageIndex: Int, private val viewModel: GarneRexViewModel) {


    suspend operator fun invoke(): Any? {
        return viewModel.audioSource.loadTracks(pageIndex, 8)
    }


}

package app.audio

/**
 * The music library sheet as the sheets it opens see it: the track cut sheet reaches its view
 * model through it when dismissed.
 */
interface GarneRexHost {
    val viewModel: GarneRexViewModel
}

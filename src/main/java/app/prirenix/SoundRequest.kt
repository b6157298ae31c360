package app.prirenix

/**
 * A request for a recommended sound: the track's id and its place in the list. An empty id with
 * place 0 marks a reset of the recommendations.
 */
data class SoundRequest(val trackId: String, val position: Int)

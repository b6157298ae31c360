/*
 * Carries a media pair and the text that the editor's loading state displays.
 */
package editor2

data class LoadingData(
    val mediaPair: Pair<*, *>,
    val text: String,
)

package td

import app.alnemex.NetworkStatusProvider
import app.config.ObjectEditorConfig
import app.editor4.EditorConfig

/**
 * The editor's configuration as one definition: the editor config that came with the call, the
 * object editor's config and the network status, built together (DependencyFactory 9) and
 * resolved before the editor session.
 */
class ConfigBundle(
    val editorConfig: EditorConfig,
    val objectEditorConfig: ObjectEditorConfig,
    val networkStatusProvider: NetworkStatusProvider
) {

    /**
     * The media (GIF sticker) service's settings as the editor reads them: its key, the one the
     * network status provider sends with each request. Adding stickers needs a non-empty key.
     */
    val mediaConfig: MediaConfig
        get() = MediaConfig(networkStatusProvider.configurations.giphyApiKey)

    class MediaConfig(val key: String)
}

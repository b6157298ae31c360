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
)

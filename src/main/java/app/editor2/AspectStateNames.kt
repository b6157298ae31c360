package app.editor2

import app.torridex.SerializableEditorEffects

/**
 * The holder's one writable settings slot (read by EditorSessionProvider.hasChanges, written
 * nowhere else) under the name the editor reset drops it by.
 */
var AspectStateHolder.pendingSettings: SerializableEditorEffects?
    get() = settings
    set(value) {
        settings = value
    }

package app.editor6

import android.os.Bundle
import app.editor2.AspectStateHolder
import app.editor2.EditorSessionProvider
import app.gallery3.Draft
import app.gallery3.Preview
import app.torridex.SerializableEditorEffects
import app.torridex.SessionEditor
import app.torridex.TimelineEffect
import drafts.DraftsManager

// The first editor's draft save (EditorV1ViewModel.saveDraft, restoreDraft) under the names it calls the drafts
// manager and the session by, the steps of the second editor's (ExportHelper.restoreDraft, applyPendingEdit): the copy
// of the current draft with the editor's state, the drafts' preview update, the session's effects read again.

/** A new draft, the copy of the current one with the editor's state [bundle] (DraftsManager.copyDraft). */
fun DraftsManager.createDraft(bundle: Bundle): Draft = copyDraft(streamData = bundle)

/** Stores [draft]'s preview from the editor's state, [forceUpdate] when its cover is missing (updateDraftPreview). */
fun DraftsManager.saveDraft(draft: Draft, forceUpdate: Boolean, bundle: Bundle) =
    updateDraftPreview(draft, forceUpdate, bundle)

/** The draft that a draft was saved from or backs up, its parent. */
val Draft.backup: Draft? get() = parent

/** The draft's cover. */
val Draft.thumbnail: Preview get() = preview

/** The session store that the provider reads the editor's state from. */
val EditorSessionProvider.sessionRepository: TimelineEffect get() = source

/** The session's editor effects as they are stored now. */
fun TimelineEffect.currentSession(): SerializableEditorEffects = (this as SessionEditor).loadEditorEffects()

/** The session's effects that the provider holds (its settings). */
var AspectStateHolder.session: SerializableEditorEffects
    get() = settings
    set(value) {
        settings = value
    }

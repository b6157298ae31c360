/*
 * Holds the collaborators an editor session is built from and keeps the editor entry point
 * currently chosen. toEntryPoints turns picked media items into track ranges, skipping any whose
 * source cannot be reached. saveEntryPoint changes the entry point in three steps: it updates the
 * in-memory field, writes the value through the effect store viewed as a SessionEditor, and then
 * asks the session provider to refresh its state.
 */
package drafts;

import android.content.Context;
import android.util.Log;

import app.audio2.MediaItem;
import app.torridex.SessionEditor;
import app.torridex.TimelineEffect;
import app.editor2.AspectViewModel;
import app.editor2.EditorSessionProvider;
import app.editor9.UndoRedoManager;
import app.parcel.base.EditorType;
import app.parcel.base.VideoRecordRange;
import app.session.CameraSessionStore;
import app.session2.MediaSessionStub;
import app.utils.CommonUtils;
import app.video.TrackUtils;

import java.util.ArrayList;
import java.util.List;

public final class SessionManager {

    public final CameraSessionStore appConfig;
    public final EditorSessionProvider sessionRepository;
    public final AspectViewModel analytics;
    public final MediaSessionStub permissions;
    public final TimelineEffect entryPointStorage;
    public final Context context;
    public final DraftsManager sessionController;
    public final UndoRedoManager resourceProvider;
    /**
     * Starts as EditorType.DEFAULT, and only saveEntryPoint changes it afterwards.
     */
    public EditorType entryPoint;

    public SessionManager(CameraSessionStore sessionManager, EditorSessionProvider sessionRepository, AspectViewModel analytics, MediaSessionStub permissions, TimelineEffect entryPointStorage, Context context, DraftsManager sessionController, UndoRedoManager resourceProvider) {
        // Each getClass() call throws NullPointerException on a null argument, so construction
        // fails before any field is set.
        sessionManager.getClass();
        sessionRepository.getClass();
        analytics.getClass();
        permissions.getClass();
        entryPointStorage.getClass();
        context.getClass();
        sessionController.getClass();
        resourceProvider.getClass();
        this.appConfig = sessionManager;
        this.sessionRepository = sessionRepository;
        this.analytics = analytics;
        this.permissions = permissions;
        this.entryPointStorage = entryPointStorage;
        this.context = context;
        this.sessionController = sessionController;
        this.resourceProvider = resourceProvider;
        this.entryPoint = EditorType.DEFAULT;
    }

    /**
     * The V2 editor's undo history (the session restore's editorV2Launcher): emptied before a restored V2
     * session opens, so that no step of an earlier session can be undone into it.
     */
    public final UndoRedoManager getEditorV2Launcher() {
        return this.resourceProvider;
    }

    /**
     * The result keeps the input's order. An item is dropped when its source uri is not available
     * through this context, or when TrackUtils.toTrack gives null for it. An empty list gives an
     * empty result. Every element is cast to MediaItem, so an element of another type throws
     * ClassCastException.
     */
    public final ArrayList<VideoRecordRange> toEntryPoints(List list) {
        ArrayList entryPoints = new ArrayList();
        for (MediaItem item : (List<MediaItem>) list) {
            VideoRecordRange range = null;
            if (CommonUtils.isSourceUriAvailable(item, this.context)) {
                range = TrackUtils.toTrack(item);
            }
            if (range != null) {
                entryPoints.add(range);
            }
        }
        return entryPoints;
    }

    public final void saveEntryPoint(EditorType entryPoint) {
        entryPoint.getClass();
        Log.d("SessionManager", "Save entry point = " + entryPoint);
        this.entryPoint = entryPoint;
        // The field is set before the store write and the refresh runs last, so the refresh comes
        // only after both places hold the new value. entryPointStorage must be a SessionEditor at
        // runtime. Otherwise the cast throws, and by then the field has already changed.
        Log.d("SessionManager", "Serialize entry point = " + entryPoint);
        ((SessionEditor) this.entryPointStorage).saveEntryPoint(entryPoint);
        this.sessionRepository.refreshState();
    }

}

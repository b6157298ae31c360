/*
 * Single Function1 that stands in for many small callbacks: the constructor stores an integer kind
 * and two captured objects, and invoke casts those objects and its argument as that kind requires.
 * Kinds cover item clicks in several adapters and view holders, redo handlers that replay editor
 * Snapshots into an EditorViewModel, writing a camera recording from JSON, batch inserts of
 * ArEffect rows over a SQL connection, caption filtering, sticker tagging and finishing text input
 * in the template editor. A creator must pass first and second objects of the types its kind casts
 * to, or invoke fails with ClassCastException. Any throwable from a branch leaves invoke unchanged
 * through sneakyThrow.
 */
package app.editor7;

import editor.EditorViewModel;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView;
import com.fenriro.sdk.cameraui.ui.widget.TimeLineRecorderView;
import com.fenriro.sdk.core.ui.widget.AutoSizeEditText;
import com.fenriro.sdk.veui.ui.widget.BoardView;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import actions.EditorLambda;
import androidx.lifecycle.ViewModelKt;
import prirenix.AutoCutAdapter;
import binding.BindingHolder;
import camera.CameraFragment;
import camera.CameraFragmentFactory;
import cameramode.CaptureMode;
import app.effects7.SerializableCameraRecording;
import app.capture.CaptureButtonController;
import app.captions4.CaptionsProcessor;
import app.di.EffectStore;
import app.editor3.EditorItemAdapter;
import effects3.TextEffect;
import app.gallery.GalleryFragment;
import app.gallery.GalleryViewModel;
import gallerybinding.GalleryBinding;
import app.gallery3.Album;
import app.gallery3.ArEffectHelper;
import app.gallery3.CheckableData;
import app.gallery3.MediaSource2;
import app.parcel.base.Range2;
import playback.PlayingWindow;
import app.parcel.base.VideoRecordRange;
import app.ui.binding2.BoardPlayerBinding;
import app.camera.RecordingProgressView;
import app.camera.TimeLineController;
import recordings.RecordingList;
import app.editor.ui.TimelineManager;
import editor.stickers.StickerSuccess;
import app.torridex.SessionFileRepository;
import app.torridex.CameraRecordingWriter;
import app.decoder.EditorUtils;
import editor2.TemplateCell;
import editor2.TemplateEditorFragment;
import editor2.TemplateEditorViewModel;
import app.editor9.EditableEffectBundle;
import app.editor9.EditorEffectsManager;
import app.editor9.Snapshot;
import app.editor9.TemplateEditorEffectsState;
import app.editor9.TemplateEditorManager;
import app.editor9.TimelineSegment;
import app.editor9.TimelineState;
import app.gallery4.ThumbnailViewHolder;
import effects2.TimelineItem;
import trimmer.TrimmerThumbAdapter;
import trimmer.TrimmerThumbViewHolder;
import uistate.EditorUiState;

/** Shared callback whose behaviour is selected by {@link #kind}. */
public final class EditorLambda2 implements Function1 {
    /**
     * Selects the branch of invoke; values with no case of their own, such as 1, 6, 9, 10, 16 and
     * above or any negative, run the default branch.
     */
    public final int kind;

    /**
     * First captured object, cast by each case to its receiver: an adapter, view model, store,
     * processor, view, fragment or recording.
     */
    public final Object first;

    /**
     * Second captured object, cast by each case to the item, action, list, file, class, result or
     * binding that branch needs.
     */
    public final Object second;

    /**
     * Builds a kind 7 callback whose invoke hands JSON to a CameraRecordingWriter built from
     * recording and file.
     */
    public EditorLambda2(SerializableCameraRecording recording, SessionFileRepository repository, File file) {
        this.kind = 7;
        this.first = recording;
        this.second = file;
    }

    /**
     * General constructor; kind must agree with the runtime types of first and second as invoke
     * casts them.
     */
    public EditorLambda2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch runs inside this try, so any Throwable, checked ones included, leaves
        // through sneakyThrow without being wrapped or declared.
        try {
            switch (kind) {
                // Kind 0: a click on an editor item forwards the CheckableData's data to the
                // adapter's onItemClick; getClass makes a null view fail with NullPointerException
                // before any work.
                case 0: {
                    EditorItemAdapter adapter = (EditorItemAdapter) first;
                    CheckableData data = (CheckableData) second;
                    ((View) obj).getClass();
                    adapter.onItemClick.invoke(data.data);
                    return Unit.INSTANCE;
                }
                // Kind 2: redo of a text-effect edit. The snapshot's inverse effect, if present,
                // is passed to updateEffect first; then the redo effect decides the outcome. True
                // is returned on every path.
                case 2: {
                    EditorViewModel viewModel = (EditorViewModel) first;
                    TextEffectAction editAction = (TextEffectAction) second;
                    Snapshot it = (Snapshot) obj;
                    it.getClass();
                    TimelineItem redoEffect = it.redoEffect;
                    TimelineItem inverseEffect = it.inverseEffect;
                    if (inverseEffect != null) {
                        EditorEffectsManager.updateEffect(viewModel.editorManager, inverseEffect, 2);
                    }
                    // With no redo effect there is nothing to reapply, so the view state is reset
                    // instead of entering text editing.
                    if (redoEffect == null) {
                        Log.w("VEV2VM", "Cannot redo text effect: unknown", null);
                        viewModel.resetViewState();
                    } else {
                        TextEffect textEffect = editAction.effect;
                        // When the action carries no effect, nothing is launched and the edit
                        // state is left as it was, yet true is still returned.
                        if (textEffect != null) {
                            kotlinx.coroutines.MainCoroutineDispatcher mainDispatcher = kotlinx.coroutines.Dispatchers.getMain();
                            coroutines.CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), mainDispatcher, null,
                                    new ViewModelSuspendLambda(null, viewModel, textEffect, 0), 2);
                            viewModel.setEditState(EditTextEffect.INSTANCE, true);
                        }
                    }
                    return Boolean.TRUE;
                }
                // Kind 3: redo of adding videos. Non-empty redo videos get their volume updated
                // against the current videos, the selected effect is cleared, the state switches
                // to video-range editing and the first of them is selected; separately, a known
                // index inserts them into the playlist.
                case 3: {
                    EditorViewModel viewModel = (EditorViewModel) first;
                    Collection videos = (List) second;
                    Snapshot snapshot = (Snapshot) obj;
                    snapshot.getClass();
                    List redoVideos = snapshot.redoVideos;
                    // Guards CollectionsKt.first, which throws NoSuchElementException on an empty
                    // list.
                    if (!redoVideos.isEmpty()) {
                        viewModel.updateMediaVolume(redoVideos, viewModel.getVideos());
                        viewModel.editorManager.selectEffect(null, true);
                        viewModel.editStateLive.setValue(EditVideoRanges.INSTANCE);
                        viewModel.setSelectedVideo((VideoRecordRange) CollectionsKt.first(redoVideos));
                    }
                    Integer index = snapshot.selectedVideoIndex;
                    // Without a stored index there is no insert point, so the timeline, duration
                    // and playback are left untouched and only a warning is logged.
                    if (index == null) {
                        Log.w("VEV2VM", "Cannot redo and add videos: unknown position!", null);
                    } else {
                        EditorUiState uiState = viewModel.uiState.getValue();
                        TimelineManager.addVideoList(viewModel.timelinePlaylist, index, redoVideos);
                        viewModel.notifyDurationChanges();
                        viewModel.refreshVideoPlayback();
                    }
                    // True only when the snapshot carries a player position and the captured list
                    // is non-empty; e.g. a position of 1200 with an empty list gives false.
                    return snapshot.playerPositionMs != null && !videos.isEmpty();
                }
                // Kind 4: redo of a video change; the captured fragment is passed to
                // TimelineManager.updateVideo with flags true and false, then selected under
                // video-range editing. The snapshot only has to be non-null.
                case 4: {
                    EditorViewModel viewModel = (EditorViewModel) first;
                    VideoRecordRange videoFragment = (VideoRecordRange) second;
                    ((Snapshot) obj).getClass();
                    TimelineManager.updateVideo(viewModel.timelinePlaylist, videoFragment, true, false);
                    viewModel.setEditState(EditVideoRanges.INSTANCE, true);
                    viewModel.setSelectedVideo(videoFragment);
                    return Unit.INSTANCE;
                }
                // Kind 5: hands the whole snapshot to applySnapshot, with a kind 16 EditorLambda
                // bound to the view model and the captured timeline item as its callback.
                case 5: {
                    EditorViewModel viewModel = (EditorViewModel) first;
                    TimelineItem timelineItem = (TimelineItem) second;
                    Snapshot snapshot = (Snapshot) obj;
                    snapshot.getClass();
                    viewModel.applySnapshot(snapshot, true, new EditorLambda(16, viewModel, timelineItem));
                    return Unit.INSTANCE;
                }
                // Kind 7: the JSON must be non-null; the result is whatever the writer's invoke
                // returns.
                case 7: {
                    SerializableCameraRecording serializableCamera = (SerializableCameraRecording) first;
                    File filesDir = (File) second;
                    JSONObject json = (JSONObject) obj;
                    json.getClass();
                    // The recording is appended and the file written by the session's own writer.
                    return new CameraRecordingWriter(serializableCamera, null, filesDir).invoke(json);
                }
                // Kind 8: inserts or replaces each non-null item of the captured list as an
                // ArEffect row over the given connection; a null list writes nothing and prepares
                // no statement.
                case 8: {
                    EffectStore dao = (EffectStore) first;
                    Iterable items = (List) second;
                    app.sqlite.SqlConnection connection = (app.sqlite.SqlConnection) obj;
                    connection.getClass();
                    ArEffectHelper insertAdapter = dao.writer;
                    if (items != null) {
                        // One prepared statement serves every row: each item is bound, executed by
                        // step and reset so the next bind starts from a clean statement.
                        app.sqlite.SqlStatement statement = connection.prepare("INSERT OR REPLACE INTO `ArEffect` (`id`,`name`,`uri`,`preview`,`eTag`,`isDefault`,`typeId`,`arType`) VALUES (?,?,?,?,?,?,?,?)");
                        try {
                            for (Object item : items) {
                                // Null entries are skipped rather than bound, so they produce no
                                // row.
                                if (item != null) {
                                    ArEffectHelper.bindArEffect(statement, item);
                                    statement.step();
                                    statement.reset();
                                }
                            }
                        } catch (Throwable error) {
                            try {
                                throw error;
                            } finally {
                                AutoCloseableKt.closeFinally(statement, error);
                            }
                        }
                        // Normal path: closes the statement once, after all rows are written.
                        AutoCloseableKt.closeFinally(statement, null);
                    }
                    return Unit.INSTANCE;
                }
                // Kind 11: returns the processor's filterByClass result for the captured class and
                // the non-null caption list.
                case 11: {
                    CaptionsProcessor processor = (CaptionsProcessor) first;
                    Class captionClass = (Class) second;
                    List captions = (List) obj;
                    captions.getClass();
                    return processor.filterByClass(captionClass, captions);
                }
                // Kind 12: once the sticker drawable is available, stores it and the result's
                // sticker as tags on the image view so both can later be read back from that view.
                case 12: {
                    View itemView = (ImageView) first;
                    StickerSuccess result = (StickerSuccess) second;
                    Drawable drawable = (Drawable) obj;
                    drawable.getClass();
                    itemView.setTag(com.circliva.circliva.R.id.tag_editor_sticker_resource, drawable);
                    itemView.setTag(com.circliva.circliva.R.id.tag_editor_sticker_data, result.sticker);
                    return Unit.INSTANCE;
                }
                // Kind 13: the Done action of the template editor's text input. Blank text removes
                // the effect being edited, if any; otherwise that effect is updated, or, when none
                // is being edited, a new text effect is created in the playing window under the
                // player position. Both paths close the editor.
                case 13: {
                    TemplateEditorFragment fragment = (TemplateEditorFragment) first;
                    BoardPlayerBinding player = (BoardPlayerBinding) second;
                    ((View) obj).getClass();
                    TemplateEditorViewModel viewModel = fragment.getViewModel();
                    AutoSizeEditText autoSizeEditText = player.controls.editText;
                    TemplateEditorManager editorManager = viewModel.editorManager;
                    Editable text = autoSizeEditText.getText();
                    String addedText = "";
                    String str;
                    // A null Editable or string falls back to empty, which the blank check below
                    // treats like whitespace-only text.
                    if (text == null || (str = text.toString()) == null) {
                        str = "";
                    }
                    EditableEffectBundle textToEdit = viewModel.mutableUiState.getValue().getTextToEdit();
                    TextEffect effect;
                    if (textToEdit != null) {
                        effect = textToEdit.textEffect;
                    } else {
                        effect = null;
                    }
                    Log.d("TemplateEditorVM",
                            "handleTextEditorDone = " + str + ", current effect = "
                            + (effect != null ? EditorUtils.describeEffect(effect) : null));
                    // isBlank is true for empty or whitespace-only text, so e.g. "  " removes the
                    // edited effect instead of adding one.
                    if (StringsKt.isBlank(str)) {
                        Log.w("TemplateEditorVM", "Cannot add new text effect: empty", null);
                        if (effect != null) {
                            editorManager.getClass();
                            EditorUtils.describeEffect(effect);
                            kotlinx.coroutines.flow.MutableStateFlow effectsState = editorManager.effectsState;
                            Object expected;
                            TemplateEditorEffectsState current;
                            List textEffects;
                            List otherEffects;
                            // Compare-and-set loop: both lists are rebuilt from the latest state
                            // and the write retried if another writer changed effectsState
                            // meanwhile, so no concurrent update is lost.
                            do {
                                Object value;
                                expected = value = effectsState.getValue();
                                current = (TemplateEditorEffectsState) value;
                                current.getClass();
                                ParcelUuid id = effect.id;
                                textEffects = CollectionsKt.toMutableList(current.textEffects);
                                // The effect is matched by UUID in the text list and in the
                                // general list; a negative index means it is absent from that
                                // list, which is then left as is.
                                int textIndex = TemplateEditorEffectsState.indexOfText(textEffects, id.getUuid());
                                if (textIndex >= 0) {
                                    textEffects.remove(textIndex);
                                }
                                otherEffects = CollectionsKt.toMutableList(current.effects);
                                int effectIndex = TemplateEditorEffectsState.indexOfEffect(otherEffects, id.getUuid());
                                if (effectIndex >= 0) {
                                    otherEffects.remove(effectIndex);
                                }
                            } while (!effectsState.compareAndSet(expected,
                                    TemplateEditorEffectsState.copy(current, otherEffects, textEffects, 2)));
                        }
                        Log.d("TemplateEditorVM", "closeTextEditor");
                        viewModel.setSelectedItem(null);
                        // Playback resumes only if a seek was in progress, and the seeking flag is
                        // cleared in any case.
                        if (viewModel.isSeeking) {
                            viewModel.setPlaying(true);
                        }
                        viewModel.isSeeking = false;
                    } else {
                        if (effect == null) {
                            // A null player position counts as 0 before the range calculator maps
                            // it to an index.
                            Integer value = (Integer) viewModel.playerPosition.getValue();
                            int intValue = value != null ? value.intValue() : 0;
                            int position = viewModel.rangeCalculator.indexAt(intValue);
                            editorManager.getClass();
                            PlayingWindow playingWindow = editorManager.findPlayingWindow(position);
                            // Without a window at that index there are no bounds for the new
                            // effect, so nothing is added, though the editor still closes.
                            if (playingWindow == null) {
                                Log.w("TemplateEditorManager",
                                        "Cannot add new text effect: unknown playing window!", null);
                            } else {
                                Range2 startTime = playingWindow.startTime;
                                Range2 endTime = playingWindow.endTime;
                                int startOffset = playingWindow.startOffset;
                                int endOffset = playingWindow.endOffset;
                                // Both offset pairs of the segment are set from the window's start
                                // and end offsets, alongside its start and end times.
                                TimelineSegment timelineSegment = new TimelineSegment(0, startTime, endTime,
                                        startOffset, endOffset, startOffset, endOffset, null);
                                // The text is read from the field again, with empty as the
                                // fallback; this branch is only reached with non-blank text.
                                Editable text2 = autoSizeEditText.getText();
                                if (text2 != null) {
                                    String str2 = text2.toString();
                                    if (str2 != null) {
                                        addedText = str2;
                                    }
                                }
                                Log.d("TemplateEditorManager", "addText = ".concat(addedText));
                                TextEffect created = editorManager.effectFactory.createTextEffect(
                                        autoSizeEditText, addedText, editorManager.textBundle, timelineSegment);
                                // A null result adds nothing and only logs a warning.
                                if (created == null) {
                                    Log.w("TemplateEditorManager", "Cannot create effect: No bundle", null);
                                } else {
                                    kotlinx.coroutines.flow.MutableStateFlow effectsState = editorManager.effectsState;
                                    Object expected;
                                    TemplateEditorEffectsState current;
                                    List textEffects;
                                    // Same compare-and-set retry as the removal path, appending
                                    // the created effect to a fresh copy of the text list.
                                    do {
                                        Object stateValue;
                                        expected = stateValue = effectsState.getValue();
                                        current = (TemplateEditorEffectsState) stateValue;
                                        current.getClass();
                                        textEffects = CollectionsKt.toMutableList(current.textEffects);
                                        textEffects.add(created);
                                    } while (!effectsState.compareAndSet(expected,
                                            TemplateEditorEffectsState.copy(current, null, textEffects, 3)));
                                }
                            }
                        } else {
                            editorManager.getClass();
                            // An edited effect is rebuilt from the field's current text; a null
                            // result leaves the old effect in place.
                            TextEffect updated = editorManager.effectFactory.updateTextEffect(autoSizeEditText, str, effect);
                            if (updated != null) {
                                editorManager.replaceEffect(updated, effect);
                            }
                        }
                        Log.d("TemplateEditorVM", "closeTextEditor");
                        viewModel.setSelectedItem(null);
                        if (viewModel.isSeeking) {
                            viewModel.setPlaying(true);
                        }
                        viewModel.isSeeking = false;
                    }
                    // Runs for blank and non-blank text alike; when the binding holder is null the
                    // input is not hidden.
                    BindingHolder bindingHolder = fragment.bindingHolder;
                    if (bindingHolder != null) {
                        ((BoardPlayerBinding) bindingHolder.binding).controls.textInput.hide();
                    }
                    return Unit.INSTANCE;
                }
                // Kind 14: a cell click passes the template cell's item to the adapter's
                // firstSource, which must be a Function1.
                case 14: {
                    AutoCutAdapter adapter = (AutoCutAdapter) first;
                    TemplateCell templateCell = (TemplateCell) second;
                    ((View) obj).getClass();
                    ((Function1) adapter.firstSource).invoke(templateCell.item);
                    return Unit.INSTANCE;
                }
                // Kind 15: a thumbnail click reports the media source and the holder's layout
                // position to the holder's two-argument onClick.
                case 15: {
                    ThumbnailViewHolder holder = (ThumbnailViewHolder) first;
                    MediaSource2 uri = (MediaSource2) second;
                    ((View) obj).getClass();
                    Function2 function2 = holder.onClick;
                    // The pre-layout position, or the adapter position when there is none.
                    function2.invoke(uri, holder.getLayoutPosition());
                    return Unit.INSTANCE;
                }
                // Default branch for every unlisted kind: a trimmer thumb click passes the
                // holder's binding adapter position, RecyclerView.NO_POSITION (-1) when the holder
                // is not bound, to the adapter's onItemClick.
                default: {
                    TrimmerThumbAdapter adapter = (TrimmerThumbAdapter) first;
                    ViewHolder vh = (TrimmerThumbViewHolder) second;
                    ((View) obj).getClass();
                    adapter.onItemClick.invoke(vh.getBindingAdapterPosition());
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; writing throw lets invoke end without a return value on
            // this path.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so no check runs and the original throwable
        // propagates as is.
        throw (T) thrown;
    }
}

/*
 * Dispatches one of three editor actions on the fragment's view model, chosen by the kind fixed at
 * construction. Kind 0 applies a FontEntry from the first argument as the text color and announces
 * the style change. Kind 1 reads an EffectsConstants from the second argument and, by its ordinal,
 * pauses and publishes the current clip, starts a new text effect, or loads that clip's effects.
 * Any other kind reads a Boolean, releases playback and the surface, then reports to the action
 * callback. Every branch returns Unit.INSTANCE.
 */
package editor2;

import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

import com.fenriro.sdk.ve.flow.VideoCreationActivity;

import java.util.ArrayList;
import java.util.Objects;

import app.editor.ui.EffectsConstants;
import app.editor9.BaseEffectsManager;
import app.editor9.EffectStore;
import app.editor9.TextEffectRepository;
import app.editor9.TemplateEditorManager;
import font.FontEntry;
import app.editor3.BasePlaybackViewModel;
import app.editor3.EditorState;
import effects2.VisualTimedEffect;
import app.parcel.base.VideoRecordRange;
import app.parcel.base.TimedVideoItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EditorCallback implements Function2 {
    /**
     * Selects the branch of invoke. The fragment is read again on each call, so its view model and
     * binding must be live by then.
     */
    public final int kind;
    public final TemplateEditorFragment fragment;

    public EditorCallback(TemplateEditorFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Kind 0 reads only p0, kind 1 reads only p1, and every other kind reads only p0 as a
        // Boolean.
        switch (this.kind) {
            case 0: {
                FontEntry entry = (FontEntry) p0;
                TemplateEditorViewModel vm = this.fragment.getViewModel();
                TextEffectRepository st = vm.editorSession.getSettings();
                st.selectColor(entry);
                st.notifyStyleChanged();
                return Unit.INSTANCE;
            }
            case 1: {
                EffectsConstants boardState = (EffectsConstants) p1;
                // Ordinals other than 0, 2, 4 and 5 do nothing and still return Unit.INSTANCE.
                int ordinal = boardState.ordinal();
                if (ordinal == 0) {
                    TemplateEditorViewModel vm4 = this.fragment.getViewModel();
                    BasePlaybackViewModel.pausePlayback(vm4);
                    vm4.setAutoPlay(false);
                    EffectStore wc = vm4.windowController;
                    Integer vi2 = (Integer) vm4.indexLiveData.getValue();
                    // A missing index counts as 0. The clip is null when the mapped index is past
                    // the end of the effects.
                    int idx2 = vm4.rangeCalculator.clipIndexFor(vi2 != null ? vi2 : 0);
                    ArrayList clips2 = wc.getEffects();
                    TimedVideoItem videoItem = idx2 < clips2.size() ? (TimedVideoItem) clips2.get(idx2) : null;
                    // Progress is reset before the clip is published, so observers of
                    // stateLiveData see it with progress already cleared.
                    vm4.resetProgress();
                    vm4.stateLiveData.setValue(videoItem);
                } else if (ordinal == 2) {
                    TemplateEditorViewModel vm3 = this.fragment.getViewModel();
                    BaseEffectsManager eff = vm3.editorSession;
                    Log.d("TemplateEditorVM", "startNewTextEffect");
                    eff.getSettings().resetState();
                    // Remember whether playback has to resume once the text editor closes
                    vm3.isSeeking = vm3.playbackState.getValue() == EditorState.PLAYING;
                    BasePlaybackViewModel.pausePlayback(vm3);
                    // EditorSupplier kind 0 undoes this: it clears the selection and resumes
                    // playback only if isSeeking was set just above.
                    vm3.setSelectedItem(eff.initialEffects);
                } else if (ordinal == 4 || ordinal == 5) {
                    // Load the effects of the clip that is currently playing
                    TemplateEditorViewModel vm2 = this.fragment.getViewModel();
                    EffectStore wc2 = vm2.windowController;
                    Objects.toString(boardState);
                    Integer vi = (Integer) vm2.indexLiveData.getValue();
                    int videoIdx = vm2.rangeCalculator.clipIndexFor(vi != null ? vi : 0);
                    ArrayList clips = wc2.getEffects();
                    TimedVideoItem videoItem = videoIdx < clips.size() ? (TimedVideoItem) clips.get(videoIdx) : null;
                    if (videoItem == null) {
                        Log.w("TemplateEditorVM", "Cannot load effects: playing video not found!", null);
                    } else {
                        vm2.setAutoPlay(false);
                        // For EFFECTS the found clip becomes selectedClip and only its range
                        // plays. Otherwise playback restarts and selectedClip keeps its earlier
                        // value, which may be null.
                        if (boardState == EffectsConstants.EFFECTS) {
                            vm2.playVideoWithRange(vm2.selectedClip = videoItem.item);
                        } else {
                            vm2.startPlayback(true);
                        }
                        TemplateEditorManager tem = vm2.editorSession;
                        VideoRecordRange ti = vm2.selectedClip;
                        // Position of the selected clip in the effects list, or -1 when no clip is
                        // selected.
                        int vw3 = ti == null ? -1 : wc2.indexOfEffect(ti);
                        Uri checkedUri = null;
                        // Ordinal 4 reads the single effect without an index. Ordinal 5 reads the
                        // effect for window vw3. Either way, a missing effect leaves the URI as
                        // Uri.EMPTY, so the log and notify calls never see null.
                        if (ordinal == 4) {
                            VisualTimedEffect vt = tem.getState().getEffect();
                            if (vt != null) {
                                checkedUri = vt.path;
                            }
                        } else {
                            VisualTimedEffect vt = tem.getState().getEffect(vw3);
                            if (vt != null) {
                                checkedUri = vt.path;
                            }
                        }
                        if (checkedUri == null) {
                            checkedUri = Uri.EMPTY;
                        }
                        Log.d("TemplateEditorManager", "Load by type = " + boardState + ", videoWindow = " + vw3 + ", checkedUri = " + checkedUri);
                        if (ordinal == 4) {
                            // The effect is looked up again here, the same way it was for the URI.
                            tem.notifyColorEffectsChanged(checkedUri, tem.getState().getEffect());
                        } else {
                            tem.notifyEffectsChanged(checkedUri, tem.getState().getEffect(vw3));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // Unboxing means a null p0 throws NullPointerException.
                boolean immediate = (Boolean) p0;
                BasePlaybackViewModel controller = this.fragment.getViewModel();
                SurfaceHolder surfaceHolder = this.fragment.getBinding().surface.getHolder();
                Log.d("TemplateEditorVM", "Release resources");
                BasePlaybackViewModel.pausePlayback(controller);
                controller.resetProgress();
                // The surface is detached only after playback is paused and progress reset, and
                // the callback below runs only after that.
                controller.detachSurface(surfaceHolder);
                OnActionCallback callback2 = this.fragment.actionCallback;
                // Runs only when an action callback is set. Any implementation other than
                // VideoCreationActivity fails this cast.
                if (callback2 != null) {
                    ((VideoCreationActivity) callback2).onExportPrepared(null, immediate);
                }
                return Unit.INSTANCE;
            }
        }
    }
}

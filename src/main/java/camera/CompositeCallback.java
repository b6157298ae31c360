package camera;

import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * A callback that hands its calls to target; kind tells which of its owner's callbacks it is (the
 * camera fragment's gesture callback, an editor's action or drag callback, a view model's load
 * callback...). Made from a kind alone (kind 4), it is the lock of a decoded surface frame: its
 * target is a Semaphore with no permit until the frame's reader releases it.
 */
public final class CompositeCallback implements app.editor.ThumbnailController {
    public final Object target;
    public final int kind;

    public CompositeCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public CompositeCallback(int kind) {
        this(new Semaphore(0), kind);
    }

    // Kind 2, a player panel's timeline (BaseEditorFragment hands it to its TimeLineEditorView): the timeline's seek
    // bar and thumbnail strip reach the panel's view model (CropViewModel) through these.

    /** The seek bar touched: the preview pauses while the user scrubs. */
    @Override
    public void reset() {
        ((app.editor7.BaseEditorFragment) this.target).getViewModel().setPlaying(false);
    }

    /** The thumbnails' width over their height: the preview's aspect (AspectRatioDefaults, as the first editor's strip reads it). */
    @Override
    public float getScale() {
        return (float) app.editor9.AspectRatioDefaults.get().getAspectRatio().getAspect();
    }

    /** The seek bar dragged to a position (ms): the player seeks there. */
    @Override
    public void setThumbCount(int position) {
        ((app.editor7.BaseEditorFragment) this.target).getViewModel().getTimeline().seekTo(position);
    }

    /** The seek bar let go: the preview stays where the user left it (as the first editor's strip leaves it). */
    @Override
    public void release() {
    }

    /**
     * The strip's thumb size and count a screen: the view model's thumbs task ("VEV2PreviewVM", whose results its
     * updateListener takes) collects thumbnails of its clips, the whole timeline (totalDuration) in one screen.
     */
    @Override
    public void setThumbParams(app.editor.ThumbParams params) {
        app.editor7.BaseEditorFragment fragment = (app.editor7.BaseEditorFragment) this.target;
        app.editor7.CropViewModel viewModel = fragment.getViewModel();
        com.fenriro.sdk.ve.thumbs.ThumbsConfig config = new com.fenriro.sdk.ve.thumbs.ThumbsConfig(params.imageWidth, params.imageHeight,
                params.numPerScreen, viewModel.getDurationInfo().totalDuration, true);
        java.util.ArrayList<com.fenriro.sdk.ve.thumbs.ThumbVideoRequestParams> videos = new java.util.ArrayList<>();
        for (app.parcel.base.VideoRecordRange range : viewModel.getCropEffects()) {
            videos.add(new com.fenriro.sdk.ve.thumbs.ThumbVideoRequestParams(range.getMediaId(), range.sourceUriValue(),
                    new kotlin.ranges.LongRange(range.playFromMs, range.playToMs), range.rotationValue(), range.speedValue()));
        }
        viewModel.thumbs = viewModel.getFrameProvider().obtainTask("VEV2PreviewVM",
                new com.fenriro.sdk.ve.thumbs.EventHandler(viewModel.updateListener), null);
        viewModel.thumbs.submitParams(fragment.requireContext(), new com.fenriro.sdk.ve.thumbs.ThumbRequestParams(config, videos));
        com.fenriro.sdk.ve.thumbs.ThumbHandler.Companion.resetCollect(viewModel.thumbs);
    }

    /**
     * Runs each callback of the list, in its order.
     */
    public static void runAll(List<?> callbacks) {
        for (Object callback : callbacks) {
            ((Runnable) callback).run();
        }
    }
}

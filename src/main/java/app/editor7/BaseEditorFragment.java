/*
 * Base fragment for editor screens that share a preview panel. The constructor sets up a lazy view
 * model and an action callback. onViewCreated looks up six child views inside the subclass's root
 * layout and bundles them into a ProgressPanelBinding. It then wires the play button, styles the
 * timeline strips, attaches the action callback, observes the view model's loading, progress and
 * playback states, and starts a lifecycle-bound coroutine. If any of the six views is absent, it
 * reports the first missing id and wires nothing.
 */
package app.editor7;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LambdaObserver;
import androidx.lifecycle.RepeatOnLifecycleLambda;
import androidx.lifecycle.LifecycleCoroutineScope;

import app.audio.ComponentGetter;
import app.audio.task.TaggedSuspendLambda;
import app.layout.ProgressPanelBinding;
import app.stories.BaseStoriesFragment;
import camera.CompositeCallback;
import com.fenriro.sdk.veui.ui.widget.BoardView;
import com.fenriro.sdk.veui.ui.widget.ThumbnailsView;
import com.fenriro.sdk.veui.ui.widget.TimeLineEditorView;
import com.fenriro.sdk.veui.ui.widget.TimelineEffectsView;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;
import coroutines.CoroutineLauncher;
import app.crypto.legacy.ErrorReporter;
import timeline.TimelineEditorBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class BaseEditorFragment extends BaseStoriesFragment {

    /**
     * Null until onViewCreated has found all six views, and set back to null in onDetach. Code in
     * onViewCreated reads it straight after assigning it, so it is non-null there.
     */
    public ProgressPanelBinding binding;
    /**
     * Uses LazyThreadSafetyMode.NONE, so the value is built without locking on the first
     * getViewModel call and must be first read from a single thread.
     */
    public final Lazy viewModelLazy;

    /**
     * Built once per fragment instance and handed to the timeline view each time onViewCreated
     * runs, so a recreated view gets the same callback object.
     */
    public final CompositeCallback actionCallback;

    public BaseEditorFragment(int layout) {
        super(layout);
        ComponentGetter componentGetter = new ComponentGetter(this, 19);
        this.viewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ProviderLambda(1, this, componentGetter));
        this.actionCallback = new CompositeCallback(this, 2);
    }

    /**
     * Subclasses supply the layout that every view lookup in onViewCreated searches. It is called
     * after super.onViewCreated, so it must already return the inflated layout by then.
     */
    public abstract ConstraintLayout getRootLayout();

    /**
     * The cast throws ClassCastException if the lazy provider yields anything other than a
     * CropViewModel.
     */
    public final CropViewModel getViewModel() {
        return (CropViewModel)this.viewModelLazy.getValue();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Dropping the reference at detach means the fragment no longer holds the panel views once
        // it leaves its host.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fails fast with NullPointerException on a null view, before any setup runs.
        view.getClass();
        super.onViewCreated(view, savedInstanceState);
        // n always holds the id being looked up, so when the chain falls through, the report names
        // the first view that was missing. For example, if boardView and playButton are found but
        // playingPositionView is not, n is R.id.playingPositionView at the report.
        int n = R.id.boardView;
        ConstraintLayout constraintLayout = this.getRootLayout();
        BoardView view2 = (BoardView) AppHelpers.findChildViewById(R.id.boardView, constraintLayout);
        if (view2 != null) {
            n = R.id.playButton;
            AppCompatImageButton appCompatImageButton2 = (AppCompatImageButton) AppHelpers.findChildViewById(R.id.playButton, constraintLayout);
            if (appCompatImageButton2 != null) {
                n = R.id.playingPositionView;
                TextView textView2 = (TextView) AppHelpers.findChildViewById(R.id.playingPositionView, constraintLayout);
                if (textView2 != null) {
                    n = R.id.surfaceView;
                    SurfaceView surfaceView2 = (SurfaceView) AppHelpers.findChildViewById(R.id.surfaceView, constraintLayout);
                    if (surfaceView2 != null) {
                        n = R.id.timelineVideoView;
                        TimeLineEditorView timeLineEditorView2 = (TimeLineEditorView) AppHelpers.findChildViewById(R.id.timelineVideoView, constraintLayout);
                        if (timeLineEditorView2 != null) {
                            n = R.id.totalDurationView;
                            TextView textView3 = (TextView) AppHelpers.findChildViewById(R.id.totalDurationView, constraintLayout);
                            if (textView3 != null) {
                                // Reached only when all six lookups are non-null, so every field
                                // of the binding is set.
                                this.binding = new ProgressPanelBinding(view2, appCompatImageButton2, textView2, surfaceView2, timeLineEditorView2, textView3);
                                // Play button taps go to PreviewStateObserver mode 0.
                                AppHelpers.setOnClickListener(appCompatImageButton2, new PreviewStateObserver(this, 0));
                                ProgressPanelBinding currentBinding = this.binding;
                                currentBinding.getClass();
                                // The timeline editor view sits in the binding's iconView slot.
                                // Its strips hold the thumbnails and effects views that get the
                                // rounded white border.
                                TimelineEditorBinding views = ((TimeLineEditorView) currentBinding.iconView).strips;
                                ((ThumbnailsView) views.thumbnailsView).setClipToOutline(true);
                                ((ThumbnailsView) views.thumbnailsView).setBackgroundResource(R.drawable.bg_border_rectangle_white_radius_4);
                                ((TimelineEffectsView) views.effectsView).setBackgroundResource(R.drawable.bg_border_rectangle_white_radius_4);
                                ProgressPanelBinding callbackBinding = this.binding;
                                callbackBinding.getClass();
                                ((TimeLineEditorView) callbackBinding.iconView).setActionCallback(this.actionCallback);
                                // Each observer is tied to the view lifecycle, so it stops when
                                // the view is destroyed and is registered again on the next
                                // onViewCreated. Loading, progress and playback states go to
                                // PreviewStateObserver modes 1, 2 and 3 in turn.
                                this.getViewModel().loadingState.observe(this.getViewLifecycleOwner(), new LambdaObserver(16, new PreviewStateObserver(this, 1)));
                                LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this);
                                TaggedSuspendLambda taggedSuspendLambda = new TaggedSuspendLambda(this, null, 13);
                                // Runs in the fragment's own lifecycleScope rather than the
                                // view's. RepeatOnLifecycleLambda re-runs the wrapped
                                // TaggedSuspendLambda as the lifecycle moves.
                                CoroutineLauncher.launch(lifecycleScope, null, null, new RepeatOnLifecycleLambda(lifecycleScope, taggedSuspendLambda, null, 0), 3);
                                this.getViewModel().progressState.observe(this.getViewLifecycleOwner(), new LambdaObserver(16, new PreviewStateObserver(this, 2)));
                                this.getViewModel().playbackState.observe(this.getViewLifecycleOwner(), new LambdaObserver(16, new PreviewStateObserver(this, 3)));
                                // Returning here skips the missing-view report below.
                                return;
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        ErrorReporter.report("Missing required view with ID: ".concat(constraintLayout.getResources().getResourceName(n)));
    }
}

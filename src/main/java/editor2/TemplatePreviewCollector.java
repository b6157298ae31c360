/*
 * Flow collector for the template preview screen. Type 0 receives UiState values and redraws the
 * whole panel from each one; any other type receives playback positions and moves the cursor.
 * Every emission is handled at once and returns Unit without suspending.
 */
package editor2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.circliva.circliva.R;

import app.camera.ar.PipHelper;

import kotlinx.coroutines.flow.FlowCollector;

import app.ui.AppUi;

import app.ui.binding2.TemplateBinding;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

public final class TemplatePreviewCollector implements FlowCollector {
    public final int type;
    public final TemplatePreviewFragment fragment;

    public TemplatePreviewCollector(TemplatePreviewFragment fragment, int id) {
        this.type = id;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        int type = this.type;
        TemplatePreviewFragment fragment = this.fragment;
        switch (type) {
            case 0: {
                UiState state = (UiState) value;
                PipHelper companion = TemplatePreviewFragment.companion;

                Objects.toString(state);

                TemplateBinding binding = fragment.getBinding();

                View progress = binding.progress;
                boolean loading = state.loading;

                List<Long> durations = state.durations;

                // The spinner shows while loading and is removed from layout (GONE) otherwise.
                progress.setVisibility(loading ? View.VISIBLE : View.GONE);

                // A snackbar is built for every emitted state with error set, so each repeated
                // error emission makes another one.
                if (state.error) {
                    ConstraintLayout controls = fragment.getBinding().controls;
                    String message = fragment.getString(R.string.err_template_preview_no_internet);
                    message.getClass();
                    AppUi.createSnackbar(controls, message);
                }

                binding.titleText.setText(state.name);
                binding.subtitle.setText(state.countClipsText);
                binding.durationText.setText(state.durationText);
                // showPlay drives the thumbnail: visible when true, GONE when false.
                binding.thumbnail.setVisibility(state.showPlay ? View.VISIBLE : View.GONE);
                binding.clips.setDurations(durations);
                // The cursor's full duration is the sum of the clip durations: clips of 1500 and
                // 2500 give 4000.
                binding.cursor.setDuration(CollectionsKt.sumOfLong(durations));
                return Unit.INSTANCE;
            }
            default: {
                // Accepts any Number, so Integer and Long positions both work.
                long position = ((Number) value).longValue();
                PipHelper companion = TemplatePreviewFragment.companion;
                fragment.getBinding().cursor.setPosition(position);
                return Unit.INSTANCE;
            }
        }
    }
}

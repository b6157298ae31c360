/*
 * One Function1 class serves several callbacks of the video preview screen, chosen by mode. Modes
 * 0 to 3 push the player position, viewport, progress text and bar, and overlay visibility into
 * the binding. Modes 4 and 5 release the preview, and any other mode starts an export. The export
 * path validates the playlist, reuses a cached export when one exists, checks free storage against
 * the summed required space of all ranges, prepares the export, and then reports an analytics
 * event. Every path returns Unit.
 */
package app.editor7;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import analytics.external.ReporterRegistry;
import app.analytics.VideoAction;
import app.di.wiring.DefinitionLambda;
import app.editor.ThunkDispatcher;
import app.editor.ui.ExportHelper;
import app.editor.ui.PlayerViewPortParams;
import app.editor4.DefaultPlaylistHolder;
import app.parcel.base.VideoRecordRange;
import app.stories.ConsumableValue;
import app.torridex.TimelineEffect;
import app.videoeditor.ActionDispatcher;
import bundles.BundleUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EditorExportListener implements Function1 {
    public final int mode;
    public final VideoPreviewFragment exportFragment;

    public EditorExportListener(VideoPreviewFragment fragment, int mode) {
        this.mode = mode;
        this.exportFragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0 -> {
                final long position = (Long) obj;
                exportFragment.getBinding().playerView.setPosition(position);
                return Unit.INSTANCE;
            }
            case 1 -> {
                final PlayerViewPortParams params = (PlayerViewPortParams) obj;
                exportFragment.getBinding().playerView.setScreenViewport(params.viewPort);
                return Unit.INSTANCE;
            }
            case 2 -> {
                final PlaybackUiState uiState = (PlaybackUiState) obj;
                exportFragment.getBinding().progressText.setText(uiState.playbackProgressText);
                exportFragment.getBinding().progressBar.setProgress(uiState.playbackProgress);
                return Unit.INSTANCE;
            }
            case 3 -> {
                final boolean hidden = (Boolean) obj;
                // A true value hides the overlay with GONE, so it takes no layout space; false
                // shows it.
                exportFragment.getBinding().overlayView.setVisibility(hidden ? View.GONE : View.VISIBLE);
                return Unit.INSTANCE;
            }
            case 4 -> {
                final View view = (View) obj;
                // getClass() on the clicked view throws NullPointerException when the view is
                // null. Otherwise the view is unused.
                view.getClass();
                exportFragment.releasePreview();
                return Unit.INSTANCE;
            }
            case 5 -> {
                final View view = (View) obj;
                view.getClass();
                exportFragment.releasePreview();
                return Unit.INSTANCE;
            }
            default -> {
                final View view = (View) obj;
                view.getClass();
                final VideoPreviewViewModel viewModel = exportFragment.getViewModel();
                // onResult is shared. It is called directly with FALSE and null when a cached
                // export exists, and otherwise it is handed to both dispatchers given to
                // prepareExport.
                final DefinitionLambda onResult = new DefinitionLambda(exportFragment, 8);
                final ExportHelper exportHelper = viewModel.exportHelper;
                final ArrayList playlist = viewModel.playlist;
                // The bundle with EXTRA_USE_EDITOR_V2 set to true reaches only the
                // ActionDispatcher used by prepareExport.
                final Bundle bundle = BundleUtils.bundleOf(TuplesKt.to("EXTRA_USE_EDITOR_V2", Boolean.TRUE));
                // A playlist that fails validation posts a one-shot error event instead of
                // exporting, and no analytics event is reported.
                if (!exportHelper.validate(playlist, false)) {
                    exportHelper.errorEvent.setValue(new ConsumableValue(DefaultPlaylistHolder.INSTANCE));
                } else {
                    if (exportHelper.hasCachedExport()) {
                        onResult.invoke(Boolean.FALSE, null);
                    } else {
                        final TimelineEffect storageChecker = exportHelper.storageChecker;
                        // The required space is summed over every range as a long, starting at 0,
                        // so an empty playlist needs 0. For example, ranges requiring 100 and 250
                        // give 350.
                        long requiredSpace = 0L;
                        for (VideoRecordRange range : (ArrayList<VideoRecordRange>) playlist) {
                            requiredSpace += range.getRequiredSpace();
                        }
                        // When space is short, the method logs and returns before the analytics
                        // report, so nothing is exported or tracked.
                        if (!TimelineEffect.hasEnoughSpace(storageChecker, requiredSpace)) {
                            Log.e("ExportHelper", "!!! NOT ENOUGH SPACE TO EXPORT VIDEO !!!", null);
                            return Unit.INSTANCE;
                        }
                        Log.d("ExportHelper", "Prepare export from preview draft config = " + exportHelper.draftConfig);
                        exportHelper.prepareExport(new ThunkDispatcher(onResult, 22),
                                new ActionDispatcher(exportHelper, bundle, onResult, 5));
                    }
                    // Lowercasing under Locale.ROOT gives "export" on every device, regardless of
                    // the user's locale.
                    ReporterRegistry.report(new VideoAction("editor_v2_preview",
                            Objects.requireNonNull("EXPORT".toLowerCase(Locale.ROOT))));
                }
                return Unit.INSTANCE;
            }
        }
    }
}

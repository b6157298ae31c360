/*
 * Handles two editor taps, each ignored while its paired view is pressed: mode 0 saves the edited
 * image and any other mode performs a back press. Saving closes the surface output, ends active
 * editing, captures the visible preview into a bitmap, then either launches the save or first asks
 * for the required permissions.
 */
package app.editor5;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.ViewModelKt;

import app.frameoutput.SurfaceOutput;
import app.layout.EditorBinding;

import coroutines.CoroutineLauncher;

import com.fenriro.sdk.pe.editor.TextEffectView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewClickAction implements Function1 {
    public final EditorBinding binding;
    public final int mode;
    public final PhotoEditorFragment viewModel;

    public ViewClickAction(EditorBinding editorBinding, PhotoEditorFragment photoEditorFragment, int mode) {
        this.mode = mode;
        this.binding = editorBinding;
        this.viewModel = photoEditorFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        PhotoEditorFragment fragment = this.viewModel;
        EditorBinding editorBinding = this.binding;
        switch (this.mode) {
            case 0:
                // The whole save is skipped while thumbnailImage reports itself pressed.
                if (!editorBinding.thumbnailImage.isPressed()) {
                    SurfaceOutput surfaceOutput = fragment.surfaceOutput;
                    if (surfaceOutput != null) {
                        surfaceOutput.close();
                    }
                    PhotoEditorViewModel editingViewModel = fragment.getViewModel();
                    // Editing is ended before the preview is drawn, so the capture happens after
                    // finishEditing.
                    if (editingViewModel.getEditingState().isActive()) {
                        editingViewModel.setEditing(false);
                        editingViewModel.finishEditing();
                    }
                    PhotoEditorViewModel photoEditorViewModel = fragment.getViewModel();
                    View view = fragment.binding.previewSurface;
                    TextEffectView effectView = fragment.binding.effectView;
                    // Draws effectView to an ARGB_8888 bitmap, then crops it to previewSurface's
                    // position and size; positions truncate to int, e.g. x 0.0 and y 120.7 with
                    // size 1080x1440 crop from (0,120) across 1080x1440 pixels.
                    // Bitmap.createBitmap throws IllegalArgumentException if that rectangle
                    // exceeds the drawn bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(androidx.core.view.ViewKt.drawToBitmap(effectView, Bitmap.Config.ARGB_8888), (int) view.getX(), (int) view.getY(),
                            view.getWidth(), view.getHeight());
                    photoEditorViewModel.setPreviewBitmap(bitmap);
                    String[] permissions = fragment.requiredPermissions;
                    // An empty permission list saves at once with the effects repository's Uri and
                    // the theme flag; otherwise only the permission request is launched here.
                    if (permissions.length == 0) {
                        PhotoEditorViewModel saveViewModel = fragment.getViewModel();
                        Uri uri = (Uri) fragment.effectsRepository.getValue();
                        int intValue = ((Number) fragment.themeFlag.getValue()).intValue();
                        kotlinx.coroutines.CoroutineScope scope = ViewModelKt.getViewModelScope(saveViewModel);
                        CoroutineLauncher.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), null, new SaveImageBlock(saveViewModel, uri, intValue, null), 2);
                    } else {
                        fragment.permissionLauncher.launch(permissions);
                    }
                }
                return Unit.INSTANCE;
            default:
                // The back press goes through the activity's dispatcher, and nothing happens if
                // the fragment has no activity.
                if (!editorBinding.sizeText.isPressed()) {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
                        if (onBackPressedDispatcher != null) {
                            onBackPressedDispatcher.onBackPressed();
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}

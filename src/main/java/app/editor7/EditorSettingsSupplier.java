/*
 * Editor actions that take no arguments, chosen by mode. Modes 0, 1 and 5 and any unlisted mode
 * reset the view state. Modes 2, 3 and 6 enter the drawing, pixelation and captions edit states.
 * Mode 4 computes the export size from the timeline holder, the project resolution and the saved
 * aspect settings, and returns that size instead of Unit.
 */
package app.editor7;

import editor.EditorViewModel;
import com.fenriro.sdk.ve.data.EditorAspectSettings;
import com.fenriro.sdk.ve.data.aspect.AspectSettings;

import app.torridex.SessionEditor;
import app.parcel.base.ClipFactory;
import app.video.VideoResolution;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EditorSettingsSupplier implements Function0<Object> {

    /**
     * Any value outside 0 to 6 falls to the default branch, which resets the view state.
     */
    public final int mode;
    public final EditorViewModel editor;

    public EditorSettingsSupplier(EditorViewModel editor, int mode) {
        this.mode = mode;
        this.editor = editor;
    }
    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                editor.resetViewState();
                return Unit.INSTANCE;
            }
            case 1: {
                editor.resetViewState();
                return Unit.INSTANCE;
            }
            case 2: {
                AddDraw addDraw = AddDraw.INSTANCE;
                editor.setEditState(addDraw, true);
                return Unit.INSTANCE;
            }
            case 3: {
                EditorMode editPixelation = EditorMode.editPixelation;
                editor.setEditState(editPixelation, true);
                return Unit.INSTANCE;
            }
            case 4: {
                // The cast of storageChecker to SessionEditor below throws ClassCastException if
                // the export helper holds another type.
                ClipFactory exportSettings = editor.getExportHelper().timelineHolder;
                VideoResolution clips = editor.getExportHelper().projectStore.resolution;
                AspectSettings aspectSettings = ((SessionEditor)editor.getExportHelper().storageChecker).loadAspectSettings();
                // Without saved aspect settings, the editor's default aspect settings are used, so
                // resolveSize always receives a ratio.
                if (aspectSettings == null) {
                    aspectSettings = EditorAspectSettings.EDITOR_V2_DEFAULT_ASPECT_SETTINGS;
                }
                return exportSettings.resolveSize(clips, aspectSettings.getAspectRatio());
            }
            case 5: {
                editor.resetViewState();
                return Unit.INSTANCE;
            }
            case 6: {
                EditorMode editCaptions = EditorMode.editCaptions;
                editor.setEditState(editCaptions, true);
                return Unit.INSTANCE;
            }
            default: {
                editor.resetViewState();
                return Unit.INSTANCE;
            }
        }
    }
}

package app.photo.ui;

import android.app.Application;
import android.util.Log;

import analytics.DeviceParamsProvider;
import analytics.PhotoEditorReporter;
import analytics.external.ReporterRegistry;

import app.callback.LicenseController;
import app.stories.BaseViewModel;

/**
 * Owns the [PhotoEditorReporter] for the screen and removes it from the global registry when
 * cleared.
 */
public final class PhotoCreationViewModel extends BaseViewModel {
    public final PhotoEditorReporter playerManager;

    public PhotoCreationViewModel(Application application) {
        super();
        LicenseController licenseController = LicenseController.INSTANCE;
        // Each view model builds its own reporter with the license read at construction.
        this.playerManager = new PhotoEditorReporter(new DeviceParamsProvider(), LicenseController.getLicense());
    }

    /** Registers this view model's reporter, which onCleared removes again. */
    public final void prepare() {
        ReporterRegistry.addReporterAsync(this.playerManager);
    }

    @Override
    public final void onCleared() {
        Log.d("PhotoCreationVM", "onCleared");
        ReporterRegistry reporterRegistry = ReporterRegistry.INSTANCE;
        PhotoEditorReporter reporter = this.playerManager;
        // Removes this view model's own reporter; the final field keeps it the same instance that
        // the constructor built.
        ReporterRegistry.reporters.remove(reporter);
    }
}

package editor2;

// TemplateActionHandler's offline tap (its default kind) attaching the retry callback to the snackbar, as the first
// commit wrote it, moved here verbatim: an inlined copy of Material's BaseTransientBottomBar.addCallback(), which creates
// the snackbar's private callback list on the first callback and adds to it, on snackbar.AppSnackbar, which exists
// nowhere. TemplateActionHandler calls the snackbar's public addCallback(). This file stays out of the build (README,
// not-compiled.txt).

import snackbar.AppSnackbar;

import java.util.ArrayList;

final class TemplateActionHandlerLibraryRoles {
public final class TemplateActionHandler implements Function1 {
    public final Object invoke(Object block) {
        switch (this.kind) {
            default: {
                if (!online) {
                    AppSnackbar snackbar = AppUi.createSnackbar(anchor, message);
                    MediaInfo retryCallback = new MediaInfo(fragment);

                    // The callback list is created lazily, on the first callback added.
                    if (snackbar.callbacks == null) {
                        snackbar.callbacks = new ArrayList<>();
                    }

                    // The MediaInfo callback attached to the snackbar holds the fragment.
                    snackbar.callbacks.add(retryCallback);
                }
            }
        }
    }
}
}

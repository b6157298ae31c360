/*
 * An export-event mapper that adds nothing of its own and passes the aspect options to
 * ExportAnalytics, which does all of the mapping.
 */
package app.analytics;

import androidx.annotation.NonNull;

import aspects.AspectSource;

public final class ExportSuccessEvent extends ExportAnalytics {

    // =========================================================================
    // Ctor
    // =========================================================================

    public ExportSuccessEvent(@NonNull AspectSource options)
    {
        super(options);
    }
}

/*
 * Analytics event named present that records which editor entry point opened the editor. build
 * reports it as entry_point, using the enum constant's name in lower case. Equality and hashing
 * depend only on that entry point.
 */
package app.analytics;

import androidx.annotation.NonNull;

import app.parcel.base.EditorType;
import analytics.AnalyticsEvent;

import java.util.Locale;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PresentEvent extends AnalyticsEvent {

    public final EditorType entryPoint;

    // =========================================================================
    // Ctor
    // =========================================================================

    public PresentEvent(@NonNull EditorType entryPoint) {
        this.entryPoint = entryPoint;
    }

    @NotNull
    @Override
    public final String getEventName() {
        return "present";
    }

    @NotNull
    @Override
    public final Map build() {
        String entryPointName = this.entryPoint.name();
        Locale locale = Locale.ROOT;

        String lowerCaseName = entryPointName.toLowerCase(locale);

        // A single-entry map; underscores in the constant's name are kept as they are.
        return MapsKt.mapOf(TuplesKt.to("entry_point", lowerCaseName));
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof PresentEvent) {
                PresentEvent other = (PresentEvent)o;

                // Enum constants are single instances, so comparing references is enough, and
                // hashCode uses the same field to stay consistent with equals.
                if (this.entryPoint == other.entryPoint) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return this.entryPoint.hashCode();
    }

    @NotNull
    @Override
    public final String toString() {
        return "Present(entryPoint=" + this.entryPoint + ")";
    }
}

package app.camera.effects;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import analytics.external.EventBuilder;
import app.analytics.ExportAnalytics;
import app.torridex.TorriDexReader;
import aspects.AspectSource;

/**
 * The export event's analytics mapper (app.di2.ServiceFactory kind 20, bound as the EventMapper): the export
 * parameters of [ExportAnalytics] over the aspect options, with the effects of the session's camera recordings
 * under "camera_effects", as the export's own analytics step reads them (ExportCoroutine's runBuildAnalytics).
 */
public final class TorriDexSource extends ExportAnalytics {
    public final TorriDexReader reader;

    public TorriDexSource(TorriDexReader reader, AspectSource options) {
        super(options);
        this.reader = reader;
    }

    @Override
    public Map<String, Object> map(EventBuilder eventBuilder) {
        Map<String, Object> params = super.map(eventBuilder);
        // Another event than the export's maps to nothing, as in ExportAnalytics.
        if (params.isEmpty()) return params;
        return MapsKt.plus(params, TuplesKt.to("camera_effects", CollectionsKt.toSet(TorriDexReader.deserializeTorriDex(reader))));
    }
}

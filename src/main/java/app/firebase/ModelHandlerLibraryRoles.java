package app.firebase;

// ModelHandler's roles that nothing creates, moved here verbatim: copies of library internals on shrunk packages
// that exist nowhere here. apply is Firebase transport's event-store query of the active transport contexts (the
// default kind; transport's context builder and priority mapping under b0/dg/ng), a Guava-style list transform over
// a track container through CompositeDispatcher(11) (kind 10) and a playback-position read (kind 19); getComponent
// is Firebase's executors and transport component registrars (not served); getProviders an extractors factory's
// extractor arrays; constructPrimitive Tink's AES-EAX primitive constructor on copies of Tink's key, parameters and
// cipher (tink-android holds the real one); and a constructor over app.editor.LambdaDispatcher. The project creates
// only ModelHandler(6), GLEffectsDrawer's window offset (apply2), and ModelHandler(27), the HTTP logger (log), and
// calls its static throw helpers. The constructor carries this class's name so that the file parses. This file stays out of the build (README, not-compiled.txt).

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.crypto.tink.Key;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import app.editor.LambdaDispatcher;
import b0.TransportEntryBuilder;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import dg.TransportEntry;
import e3.TrackContainer;
import ej.GarneRexFragment;
import ej.CombineAudioContinuation;
import g4.ActivityHost;
import h4.DefaultProvider;
import hh.ThrowableLog;
import j4.ParserConfig;
import j4.PlaybackPosition;
import app.crypto.legacy.CaptionsBottomSheet;
import app.crypto.legacy.ExportConfig;
import app.adapter.AbstractEffectProvider;
import app.adapter.DiBinding;
import ng.PriorityMapper;
import app.wrapper2.ComponentProvider;
import yj.AesEaxKey;
import zj.KeyMaterial;

final class ModelHandlerLibraryRoles {
    /**
     * The dispatcher argument is not kept. This constructor only fixes kind at 17.
     */
    public ModelHandlerLibraryRoles(LambdaDispatcher dispatcher) {
        kind = 17;
    }

    @Override
    public Object apply(Object value) {
        switch (this.kind) {
            case 10:
                // Maps each track through CompositeDispatcher kind 11, which reads each
                // CaptionsResult's value. The result is then copied into a list.
                return CombineAudioContinuation.copyOfList(GarneRexFragment.transform(((TrackContainer) value).getTracks().items,
                        new CompositeDispatcher(11)));
            case 19:
                return ((PlaybackPosition) value).data;
            default:
                {
                    // Lists each transport context that has at least one event. DISTINCT collapses
                    // a context that is referenced by several events.
                    Cursor cursor = ((SQLiteDatabase) value)
                            .rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            new String[0]);
                    ArrayList results;
                    try {
                        results = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            TransportEntryBuilder builder = TransportEntry.builder();
                            builder.setBackendName(cursor.getString(1));
                            builder.priority = PriorityMapper.fromValue(cursor.getInt(2));
                            String extras = cursor.getString(3);
                            // Extras are stored as Base64 text, and flag 0 is Base64.DEFAULT.
                            // Missing extras stay null.
                            builder.extras = extras == null ? null : Base64.decode(extras, 0);
                            results.add(builder.build());
                        }
                    } finally {
                        // The cursor is closed even when building a row throws.
                        cursor.close();
                    }
                    return results;
                }
        }
    }

    @Override
    public Object getComponent(androidx.lifecycle.FramePixels container) {
        switch (kind) {
            case 12:
                // Kind 12 returns the executor held in ExecutorsRegistrar.b. All other kinds
                // delegate to TransportRegistrar.a.
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            default:
                return TransportRegistrar.a(container);
        }
    }

    @Override
    public AbstractEffectProvider[] getProviders() {
        switch (kind) {
            case 20:
                // Kind 20 gives a single ActivityHost provider. Every other kind gives a single
                // DefaultProvider.
                return new AbstractEffectProvider[]{new ActivityHost(ParserConfig.DEFAULT, 16)};
            default:
                return new AbstractEffectProvider[]{new DefaultProvider()};
        }
    }

    @Override
    public Object constructPrimitive(Key parameters) throws GeneralSecurityException {
        ExportConfig key = (ExportConfig) parameters;
        // Reads the static field so the class is initialized first.
        ThrowableLog compatibility = AesEaxKey.COMPATIBILITY;
        // If this check fails, creation throws "Can not use AES-EAX in FIPS-mode.".
        if (com.google.crypto.tink.config.internal.TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS.isCompatible()) {
            CaptionsBottomSheet keyParameters = key.parameters;
            // Only a tag size of 16 is accepted. For example, 12 throws GeneralSecurityException.
            if (keyParameters.tagSize != 16) {
                String message = "AesEaxJce only supports 16 byte tag size, not " + keyParameters.tagSize;
                throw new GeneralSecurityException(message);
            }
            byte[] keyBytes = ((KeyMaterial) key.key.data).toByteArray();
            int ivSize = keyParameters.ivSize;
            byte[] prefix = key.outputPrefix.toByteArray();
            return new AesEaxKey(ivSize, keyBytes, prefix);
        }
        // This always throws, so the null return is never reached.
        CompositeDispatcher.throwGeneralSecurity("Can not use AES-EAX in FIPS-mode.");
        return null;
    }
}

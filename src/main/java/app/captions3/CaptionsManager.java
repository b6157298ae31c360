package app.captions3;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import app.speech.CaptionsLanguage;
import app.drafts.LazyProvider;

/**
 * Credentials must be set before any service lazy is first read, because a null result from
 * ServiceFactory is cached for good.
 */
public final class CaptionsManager {
    public final Lazy captionsServiceLazy;
    public final Lazy clientLazy;
    public CaptionsConfig service;
    public String apiKey;
    public String apiSecret;
    public CaptionsLanguage language;
    public boolean pending;
    public final Lazy transcribeServiceLazy;
    public final okhttp3.Interceptor client;
    public boolean ready;
    public final Lazy uploadSettingsLazy;

    /** The captions API config (its key and addresses), under the name the editor reads it by. */
    public CaptionsConfig getApiConfig() {
        return service;
    }

    /** Whether captions are enabled: an API config has been set (the processor's isEnabled). */
    public boolean getEnabled() {
        return service != null;
    }

    /**
     * Whether uploads go to the V2 service's resumable job upload (CaptionsSuspendTask's uploadAudio), as
     * transcription picks V2 when the config says so; with no config, the V1 single upload.
     */
    public boolean getResumableUpload() {
        return service != null && service.isV2();
    }

    public CaptionsManager(final okhttp3.Interceptor client) {
        this.ready = true;
        this.client = client;
        this.captionsServiceLazy = LazyKt.lazy(new ServiceFactory(this, 0));
        this.transcribeServiceLazy = LazyKt.lazy(new ServiceFactory(this, 1));
        this.clientLazy = LazyKt.lazy(new ServiceFactory(this, 2));
        // Created with LazyThreadSafetyMode.NONE, unlike the three above. Read it from a single
        // thread.
        this.uploadSettingsLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LazyProvider(3));
    }
}

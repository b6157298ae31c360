package app.firebase;

// CompositeDispatcher's roles that nothing creates, moved here verbatim: its constructor over the geocoding plugin's
// host API (kind 17), the consumer that shuts an executor down (accept), the value transforms (apply: a list copy, an
// extractor's name, a result's value, playback positions, a subtitle cue's payload), Firebase's executors and
// transport component registrars (getComponent), the cipher support check (supportsFeature) and Tink's AES-CTR-HMAC
// primitive constructor on copies of Tink's key, parameters, cipher and MAC. Only the project's stand-ins named them;
// the project creates only CompositeDispatcher(18), the geocoder's reply, and calls its static throw helpers. The
// class carries this file's name so that the file parses. This file stays out of the build (README, not-compiled.txt).

import a4.ValueConsumer;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;

import dj.ResultFunction;

import com.google.crypto.tink.internal.PrimitiveConstructor.PrimitiveConstructionFunction;

import ej.CombineAudioContinuation;

import f3.CameraRenderer;

import g4.LoadState;

import app.geocode.GeocodingApi;

import h2.CaptionsResult;

import com.google.crypto.tink.Key;

import j2.SubtitleCue;

import j4.PlaybackPosition;

import java.security.InvalidAlgorithmParameterException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import javax.crypto.spec.SecretKeySpec;

import k2.ConfigProvider;

import app.crypto.legacy.HmacKeyParams;
import app.crypto.legacy.HmacParams;

import app.adapter.AbstractEffectProvider;

import app.wrapper2.ComponentProvider;

import yj.CtrCipher;
import yj.EncryptThenMac;
import yj.HmacFunction;
import yj.TruncatedMac;

import zj.KeyMaterial;

final class CompositeDispatcherLibraryRoles implements ValueConsumer, ComponentProvider, ResultFunction, PrimitiveConstructionFunction, ConfigProvider {
    public final int kind;

    /**
     * The api argument is not kept. This constructor only fixes kind at 17.
     */
    public CompositeDispatcherLibraryRoles(GeocodingApi api) {
        kind = 17;
    }

    @Override
    public void accept(Object value) {
        ((ExecutorService) value).shutdown();
    }

    @Override
    public Object apply(Object value) {
        // Each branch casts the value to a different type, so the value must match the kind. A
        // mismatch throws ClassCastException.
        switch (this.kind) {
            case 6:
                return CombineAudioContinuation.copyOf(((CameraRenderer) value).items);
            case 10:
                return ((AbstractEffectProvider) value).getClass().getSimpleName();
            case 11:
                return ((CaptionsResult) value).value;
            case 19:
                return ((PlaybackPosition) value).position;
            case 20:
                return (LoadState) value;
            case 26:
                return ((SubtitleCue) value).payload;
            default:
                {
                    // Kinds not listed here, including 17, read a PlaybackPosition.
                    // -9223372036854775807 is Long.MIN_VALUE + 1.
                    long position = ((PlaybackPosition) value).position;
                    // An unset value maps to 0.
                    return position == -9223372036854775807L ? 0L : position;
                }
        }
    }

    @Override
    public Object getComponent(androidx.lifecycle.FramePixels container) {
        // Kind 12 returns the scheduled executor from ExecutorsRegistrar. All other kinds delegate
        // to TransportRegistrar.
        switch (kind) {
            case 12:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            default:
                return TransportRegistrar.b(container);
        }
    }

    @Override
    public boolean supportsFeature(int keySize, int ivSize, int prefixType, int cipher, int digest) {
        // Reports no support for any combination of parameters.
        return false;
    }

    @Override
    public Object constructPrimitive(Key parameters) throws InvalidAlgorithmParameterException {
        // Builds an encrypt-then-MAC primitive. The CTR cipher comes from the cipher key and the
        // truncated HMAC from the MAC key.
        HmacKeyParams key = (HmacKeyParams) parameters;
        // Reads the static field so the class is initialized first.
        Object compatibility = CtrCipher.COMPATIBILITY;
        byte[] cipherKeyBytes = ((KeyMaterial) key.cipherKey.data).toByteArray();
        HmacParams keyParameters = key.parameters;
        int ivSize = keyParameters.ivSize;
        CtrCipher cipher = new CtrCipher(ivSize, cipherKeyBytes);
        // The hash name is appended to "HMAC". For example, a hash name of SHA256 gives
        // "HMACSHA256".
        String algorithm = "HMAC" + keyParameters.hashName;
        byte[] macKeyBytes = ((KeyMaterial) key.macKey.data).toByteArray();
        // The key spec gets only the bare "HMAC" label. The full algorithm name goes to
        // HmacFunction.
        SecretKeySpec spec = new SecretKeySpec(macKeyBytes, "HMAC");
        HmacFunction function = new HmacFunction(algorithm, spec);
        int tagSize = keyParameters.tagSize;
        // The same tagSize both truncates the MAC and is passed to EncryptThenMac, so the two must
        // agree.
        TruncatedMac mac = new TruncatedMac(function, tagSize);
        byte[] prefix = key.outputPrefix.toByteArray();
        return new EncryptThenMac(cipher, mac, tagSize, prefix);
    }
}

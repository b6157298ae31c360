/*
 * Serves many roles from one class, choosing its behavior from the integer given at construction:
 * each interface method switches on variant, and its default branch takes every unmatched value.
 * For key serialization it converts in both directions between Tink proto templates or KeyData,
 * named by type URL, and in-memory parameter and key objects. The types covered are KMS AEAD, KMS
 * envelope AEAD, AES-EAX, AES-GCM, AES-GCM-SIV, AES-CTR-HMAC, ChaCha20Poly1305, XChaCha20Poly1305
 * and XAES-GCM. It also builds AEAD primitives from KMS or XChaCha keys, reports a player release
 * timeout, supplies media extractors and writes debug logs. The static helpers each assemble a
 * message and throw, so none of them returns normally.
 */
package app.crypto.legacy;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.util.NoSuchElementException;

import javax.crypto.Cipher;

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.g_2;
import com.google.crypto.tink.shaded.protobuf.h_2;
import com.google.crypto.tink.shaded.protobuf.n_2;
import com.google.crypto.tink.shaded.protobuf.t_2;

import binary.ImmutableBytes;
import binary.SecretKeyBytes;
import builders.KeyAssembler;
import callbacks.ActionCallback;
import crypto.keyset.Availability;
import crypto.keyset.KeyUriChecker;
import app.firebase.Assertions;
import app.firebase.CompositeDispatcher;
import extractor.Extractor;
import extractor.ExtractorSupplier;
import extractor.ExtractorsFactory;
import formats.FormatExtractor;
import keys.BitmapPixels;
import kms.KmsAeadClient;
import kms.KmsClient;
import logging.LogSink;
import params.MethodChannelImpl;
import playback.PlaybackFailure;
import player.SurfaceSizeCallback;
import primitives.AeadWrapper;
import primitives.AesCtrHmacConversions;
import primitives.AesEaxConversions;
import primitives.AesGcmConversions;
import primitives.AesGcmSivConversions;
import primitives.ChaCha20Poly1305Conversions;
import primitives.ChaChaCipherProvider;
import primitives.ProviderAead;
import primitives.XAesGcmConversions;
import primitives.XChaCha20Poly1305Conversions;
import proto.AesCtrHmacAeadKeyProto;
import proto.AesCtrKeyProto;
import proto.AesCtrParamsProto;
import proto.AesEaxKeyFormat;
import proto.AesGcmKeyFormatProto;
import proto.AesGcmKeyProto;
import proto.AesGcmSivKeyProto;
import proto.CameraSettingsViewModel;
import proto.ChaCha20Poly1305Parameters;
import proto.CoroutineElement;
import proto.EditorStateAction;
import proto.FragmentHostD;
import proto.HmacKeyProto;
import proto.HmacParamsProto;
import proto.KmsEnvelopeAeadKey;
import proto.ListWithIcon;
import proto.MutableStateFlow;
import proto.XAesGcmKeyProto;
import proto.XAesGcmParametersProto;
import serialization.KeyCreator;
import serialization.KeyData;
import serialization.KeyParser;
import serialization.KeySerializer;
import serialization.ParametersParser;
import serialization.PrimitiveGetter;
import serialization.Serialization;
import serialization.TaskRunnable;

public final class LegacyProtoSerializer implements ParametersParser, KeySerializer, KeyParser, KeyCreator, PrimitiveGetter, ExtractorSupplier, ActionCallback, ExtractorsFactory, LogSink {

    // Selects which key type or media role this instance serves.
    public final int variant;

    public LegacyProtoSerializer(int variant) {
        this.variant = variant;
    }

    // Helpers that build a message and throw.
    public static void throwIndexOutOfBounds(int capacity, int index, Object detail) {
        // The message is detail followed by index; capacity only presizes the builder and never
        // appears in the text, so capacity 16, index 5 and detail "Index: " give "Index: 5".
        throw new IndexOutOfBoundsException(new StringBuilder(capacity).append(detail).append(index).toString());
    }

    /**
     * The message order is prefix, first, second, so first "a", second "b" and prefix "x:" yield
     * "x:ab".
     */
    public static void throwNoSuchElement(Object first, Object second, String prefix) {
        throw new NoSuchElementException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    /**
     * The prefix comes before the detail, with no separator added.
     */
    public static void throwUnsupported(Object detail, String prefix) {
        throw new UnsupportedOperationException(new StringBuilder(prefix).append(detail).toString());
    }

    /**
     * The given text becomes the exception message as it is.
     */
    public static void throwNoSuchElementMessage(String message) {
        throw new NoSuchElementException(message);
    }

    /**
     * Count is appended last, so prefix "n=", first "a", second "b" and count 3 give "n=ab3".
     */
    public static void throwIllegalArgumentWithCount(String prefix, Object first, Object second, int count) {
        String message = new StringBuilder(prefix).append(first).append(second).append(count).toString();
        throw new IllegalArgumentException(message.toString());
    }

    /**
     * Wraps any throwable, checked or not, in a RuntimeException so callers need not declare it;
     * the original becomes the cause.
     */
    public static void rethrowUnchecked(Throwable e) {
        throw new RuntimeException(e);
    }

    /**
     * Same layout as throwNoSuchElement (prefix, then first, then second), but raised as
     * IllegalArgumentException.
     */
    public static void throwIllegalArgument(Object first, Object second, String prefix) {
        String message = new StringBuilder(prefix).append(first).append(second).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Raises Kotlin's internal reflection error type, with the prefix placed before the detail.
     */
    public static void throwReflectionError(Object detail, String prefix) {
        throw new KotlinReflectionInternalError(new StringBuilder(prefix).append(detail).toString());
    }

    /**
     * The three IllegalStateException helpers build the same prefix-then-detail message; the extra
     * toString calls leave the text unchanged.
     */
    public static void throwIllegalState(Object detail, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(detail).toString().toString());
    }

    public static void throwIllegalStateAppended(Object detail, String prefix) {
        String message = new StringBuilder(prefix).append(detail).toString();
        throw new IllegalStateException(message.toString());
    }

    public static void throwIllegalStateJoined(Object detail, String prefix) {
        String message = new StringBuilder(prefix).append(detail).toString();
        throw new IllegalStateException(message);
    }

    /**
     * Turns a stored key template back into parameters. Variant 1 reads KMS AEAD and 13 reads
     * AES-EAX; every other variant is treated as ChaCha20Poly1305, so a mismatched variant shows
     * up as a type URL mismatch.
     */
    @Override // serialization.ParametersParser
    public Availability parseParameters(TaskRunnable protoParameters) throws GeneralSecurityException {
        switch (variant) {
            case 1:
                ListWithIcon kmsTemplate = (ListWithIcon) protoParameters.template;
                // The template's type URL must match exactly. On a mismatch the helper receives
                // the offending URL, and null is returned only if that helper comes back.
                if (!kmsTemplate.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
                    CompositeDispatcher.throwIllegalArgumentWith(kmsTemplate.getTypeUrl(), "Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseParameters: ");
                    return null;
                }
                try {
                    CoroutineElement kmsFormat = CoroutineElement.parseFrom(kmsTemplate.getValue(), n_2.a());
                    // Only the key URI is taken from the parsed format; the template's output
                    // prefix type is mapped separately to a variant.
                    return new MusicEditorViewModel(kmsFormat.getKeyUri(), ClipViewModel.toVariant(kmsTemplate.getOutputPrefixType()));
                } catch (InvalidProtocolBufferException e) {
                    // Protobuf decoding failures are rethrown as GeneralSecurityException with the
                    // original as cause, keeping to the method's declared error type.
                    throw new GeneralSecurityException("Parsing KmsAeadKeyFormat failed: ", e);
                }
            case 13:
                ListWithIcon eaxTemplate = (ListWithIcon) protoParameters.template;
                if (!eaxTemplate.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                    CompositeDispatcher.throwIllegalArgumentWith(eaxTemplate.getTypeUrl(), "Wrong type URL in call to AesEaxProtoSerialization.parseParameters: ");
                    return null;
                }
                try {
                    AesEaxKeyFormat eaxFormat = AesEaxKeyFormat.parseFrom(eaxTemplate.getValue(), n_2.a());
                    MethodChannelImpl eaxBuilder = CaptionsBottomSheet.builder();
                    eaxBuilder.setKeySize(eaxFormat.getKeySize());
                    eaxBuilder.setIvSize(eaxFormat.getParams().getIvSize());
                    // Validate runs once key size and IV size are set; the output variant is
                    // assigned afterwards, just before build.
                    eaxBuilder.validate();
                    eaxBuilder.variant = AesEaxConversions.toVariant(eaxTemplate.getOutputPrefixType());
                    return eaxBuilder.build();
                } catch (InvalidProtocolBufferException e2) {
                    throw new GeneralSecurityException("Parsing AesEaxParameters failed: ", e2);
                }
            default:
                ListWithIcon chachaTemplate = (ListWithIcon) protoParameters.template;
                if (!chachaTemplate.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                    CompositeDispatcher.throwIllegalArgumentWith(chachaTemplate.getTypeUrl(), "Wrong type URL in call to ChaCha20Poly1305ProtoSerialization.parseParameters: ");
                    return null;
                }
                try {
                    // The ChaCha20Poly1305 format is parsed only so that malformed bytes are
                    // rejected; its contents are discarded, and the parameters carry just the
                    // output variant.
                    ChaCha20Poly1305Parameters.parseFrom(chachaTemplate.getValue(), n_2.a());
                    return new CameraSession(ChaCha20Poly1305Conversions.toVariant(chachaTemplate.getOutputPrefixType()));
                } catch (InvalidProtocolBufferException e3) {
                    throw new GeneralSecurityException("Parsing ChaCha20Poly1305Parameters failed: ", e3);
                }
        }
    }

    /**
     * Serializes a full key into KeyData. Variant 12 handles AES-CTR-HMAC and 16 handles
     * AES-GCM-SIV; every other variant is treated as XChaCha20Poly1305. Each result is tagged
     * SYMMETRIC and carries the key's output prefix and id requirement.
     */
    @Override // serialization.KeyCreator
    public KeyData createKeyData(BitmapPixels key) throws GeneralSecurityException {
        switch (variant) {
            case 12:
                AudioDecoderFactory aesCtrHmacAeadKey = (AudioDecoderFactory) key;
                t_2 keyBuilder = AesCtrHmacAeadKeyProto.newBuilder();
                t_2 aesCtrKeyBuilder = AesCtrKeyProto.newBuilder();
                t_2 aesCtrParamsBuilder = AesCtrParamsProto.newBuilder();
                // The nested AES-CTR message is built from the inside out: the IV size goes into
                // the params, the params and raw AES key go into the CTR key, and that key goes
                // into the outer message.
                int ivSize = aesCtrHmacAeadKey.parameters.ivSize;
                aesCtrParamsBuilder.d();
                AesCtrParamsProto.setIvSize((AesCtrParamsProto) aesCtrParamsBuilder.u, ivSize);
                AesCtrParamsProto aesCtrParams = (AesCtrParamsProto) aesCtrParamsBuilder.a();
                aesCtrKeyBuilder.d();
                AesCtrKeyProto.setParams((AesCtrKeyProto) aesCtrKeyBuilder.u, aesCtrParams);
                // The AES key bytes are taken as an array and wrapped from offset 0 over their
                // full length; the HMAC key below follows the same pattern.
                byte[] aesKeyBytes = ((ImmutableBytes) aesCtrHmacAeadKey.aesKeyBytes.bytes).toByteArray();
                g_2 aesKeyValue = h_2.e(0, aesKeyBytes.length, aesKeyBytes);
                aesCtrKeyBuilder.d();
                AesCtrKeyProto.setKeyValue((AesCtrKeyProto) aesCtrKeyBuilder.u, aesKeyValue);
                AesCtrKeyProto aesCtrKey = (AesCtrKeyProto) aesCtrKeyBuilder.a();
                keyBuilder.d();
                AesCtrHmacAeadKeyProto.setAesCtrKey((AesCtrHmacAeadKeyProto) keyBuilder.u, aesCtrKey);
                t_2 hmacKeyBuilder = HmacKeyProto.newBuilder();
                AesCtrHmacSettings aesCtrHmacParameters = aesCtrHmacAeadKey.parameters;
                // The HMAC params are derived from the same combined parameters that supplied the
                // IV size, so both sub-keys describe one parameter set.
                HmacParamsProto hmacParams = AesCtrHmacConversions.toHmacParams(aesCtrHmacParameters);
                hmacKeyBuilder.d();
                HmacKeyProto.setParams((HmacKeyProto) hmacKeyBuilder.u, hmacParams);
                byte[] hmacKeyBytes = ((ImmutableBytes) aesCtrHmacAeadKey.hmacKeyBytes.bytes).toByteArray();
                g_2 hmacKeyValue = h_2.e(0, hmacKeyBytes.length, hmacKeyBytes);
                hmacKeyBuilder.d();
                HmacKeyProto.setKeyValue((HmacKeyProto) hmacKeyBuilder.u, hmacKeyValue);
                HmacKeyProto hmacKey = (HmacKeyProto) hmacKeyBuilder.a();
                keyBuilder.d();
                AesCtrHmacAeadKeyProto.setHmacKey((AesCtrHmacAeadKeyProto) keyBuilder.u, hmacKey);
                // By this point the outer message holds both the AES-CTR and HMAC sub-keys; the
                // output prefix is derived from the parameters' variant.
                return KeyData.create("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey", ((AesCtrHmacAeadKeyProto) keyBuilder.a()).e(), CameraSettingsViewModel.SYMMETRIC, AesCtrHmacConversions.toOutputPrefix(aesCtrHmacParameters.variant), aesCtrHmacAeadKey.idRequirement);
            case 16:
                CategoryType aesGcmSivKey = (CategoryType) key;
                t_2 sivKeyBuilder = AesGcmSivKeyProto.newBuilder();
                // AES-GCM-SIV keys put only the raw key value into the proto; the parameters
                // contribute just the output prefix.
                byte[] sivKeyBytes = ((ImmutableBytes) aesGcmSivKey.keyBytes.bytes).toByteArray();
                g_2 sivKeyValue = h_2.e(0, sivKeyBytes.length, sivKeyBytes);
                sivKeyBuilder.d();
                AesGcmSivKeyProto.setKeyValue((AesGcmSivKeyProto) sivKeyBuilder.u, sivKeyValue);
                return KeyData.create("type.googleapis.com/google.crypto.tink.AesGcmSivKey", ((AesGcmSivKeyProto) sivKeyBuilder.a()).e(), CameraSettingsViewModel.SYMMETRIC, AesGcmSivConversions.toOutputPrefix(aesGcmSivKey.parameters.variant), aesGcmSivKey.idRequirement);
            default:
                XChaCha20Poly1305Key xChaCha20Poly1305Key = (XChaCha20Poly1305Key) key;
                t_2 xChaChaKeyBuilder = FragmentHostD.newBuilder();
                // As in the SIV branch, only the raw key goes into the message, and the parameters
                // supply the output prefix.
                byte[] xChaChaKeyBytes = ((ImmutableBytes) xChaCha20Poly1305Key.keyBytes.bytes).toByteArray();
                g_2 xChaChaKeyValue = h_2.e(0, xChaChaKeyBytes.length, xChaChaKeyBytes);
                xChaChaKeyBuilder.d();
                FragmentHostD.setKeyValue((FragmentHostD) xChaChaKeyBuilder.u, xChaChaKeyValue);
                return KeyData.create("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key", ((FragmentHostD) xChaChaKeyBuilder.a()).e(), CameraSettingsViewModel.SYMMETRIC, XChaCha20Poly1305Conversions.toOutputPrefix(xChaCha20Poly1305Key.parameters.variant), xChaCha20Poly1305Key.idRequirement);
        }
    }

    /**
     * Sends each message to the Android debug log under a fixed tag.
     */
    @Override // logging.LogSink
    public void logMessage(String message) {
        Log.d("CaptionsApi", message);
    }

    /**
     * Builds a usable AEAD: variant 0 expects a KMS AEAD key, and every other variant expects an
     * XChaCha20Poly1305 key.
     */
    @Override // serialization.PrimitiveGetter
    public Object getPrimitive(BitmapPixels key) throws GeneralSecurityException {
        switch (variant) {
            case 0:
                MissingAudioException kmsAeadKey = (MissingAudioException) key;
                // KeyUriChecker.check runs first, so a failure there stops the method before any
                // KMS client is fetched for that URI.
                KeyUriChecker.check(kmsAeadKey.parameters.keyUri);
                KmsAeadClient kmsAeadClient = KmsClient.get(kmsAeadKey.parameters.keyUri);
                ImmutableBytes kmsOutputPrefix = kmsAeadKey.outputPrefix;
                // The key's output prefix bytes are passed alongside the client into the wrapper.
                return new AeadWrapper(kmsAeadClient, kmsOutputPrefix.toByteArray());
            default:
                XChaCha20Poly1305Key xChaCha20Poly1305Key = (XChaCha20Poly1305Key) key;
                try {
                    // This first getCipher call is a probe. If it throws, the method returns the
                    // AeadWrapper built from the raw key and prefix bytes and never reaches
                    // ProviderAead.
                    ChaChaCipherProvider.getCipher();
                } catch (GeneralSecurityException e) {
                    return new AeadWrapper(4, ((ImmutableBytes) xChaCha20Poly1305Key.keyBytes.bytes).toByteArray(), xChaCha20Poly1305Key.outputPrefix.toByteArray());
                }
                // Reaching here means the probe succeeded, so the cipher is requested again and
                // its provider is handed to ProviderAead with the key and prefix bytes.
                Cipher cipher = ChaChaCipherProvider.getCipher();
                return new ProviderAead(((ImmutableBytes) xChaCha20Poly1305Key.keyBytes.bytes).toByteArray(), xChaCha20Poly1305Key.outputPrefix.toByteArray(), cipher.getProvider());
        }
    }

    /**
     * Rebuilds a key object from KeyData. Variant 3 expects a KMS envelope AEAD key and 15 expects
     * AES-GCM; every other variant expects XAES-GCM. Each branch first insists on the matching
     * type URL.
     */
    @Override // serialization.KeyParser
    public BitmapPixels parseKey(Serialization input) throws GeneralSecurityException {
        int mode = variant;
        KeyData keyData = (KeyData) input;
        switch (mode) {
            case 3:
                if (!keyData.typeUrl.equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
                    Assertions.throwIllegalArgumentMessage("Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseKey");
                    return null;
                }
                try {
                    KmsEnvelopeAeadKey envelopeKey = KmsEnvelopeAeadKey.parseFrom(keyData.value, n_2.a());
                    // Only version 0 is accepted; any other version is rejected with a message
                    // that includes the parsed key.
                    if (envelopeKey.getVersion() != 0) {
                        throw new GeneralSecurityException("KmsEnvelopeAeadKeys are only accepted with version 0, got " + envelopeKey);
                    }
                    // The parameters come from the stored envelope params combined with the output
                    // prefix type, and the id requirement is carried through unchanged.
                    return DispatchMode.create(PrepareAudioContinuation.toParameters(envelopeKey.getParams(), keyData.outputPrefixType), keyData.idRequirement);
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing KmsEnvelopeAeadKey failed: ", e);
                }
            case 15:
                if (!keyData.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                    Assertions.throwIllegalArgumentMessage("Wrong type URL in call to AesGcmProtoSerialization.parseKey");
                    return null;
                }
                try {
                    AesGcmKeyProto aesGcmKeyProto = AesGcmKeyProto.parseFrom(keyData.value, n_2.a());
                    if (aesGcmKeyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    MethodChannelImpl gcmBuilder = AbstractEffectProvider.builder();
                    // The key size is taken from the stored key value's length, so a 16-byte value
                    // yields key size 16.
                    gcmBuilder.setKeySize(aesGcmKeyProto.getKeyValue().size());
                    gcmBuilder.validateKey();
                    gcmBuilder.validate();
                    gcmBuilder.variant = AesGcmConversions.toVariant(keyData.outputPrefixType);
                    AbstractEffectProvider gcmParameters = gcmBuilder.buildKey();
                    KeyAssembler assembler = new KeyAssembler(23, false);
                    // Key bytes and id requirement are set to null before the parameters are
                    // attached, then filled in after the key value is read.
                    assembler.keyBytes = null;
                    assembler.idRequirement = null;
                    assembler.parameters = gcmParameters;
                    byte[] gcmKeyBytes = aesGcmKeyProto.getKeyValue().g();
                    // The key value is wrapped through ImmutableBytes.copyOf and SecretKeyBytes
                    // before the key is built.
                    assembler.keyBytes = new SecretKeyBytes(ImmutableBytes.copyOf(gcmKeyBytes));
                    assembler.idRequirement = keyData.idRequirement;
                    return assembler.build();
                } catch (InvalidProtocolBufferException e2) {
                    // A decoding failure is reported through a helper with a fixed message and no
                    // cause; null follows only if that helper returns.
                    CompositeDispatcher.throwSecurityException("Parsing AesGcmKey failed");
                    return null;
                }
            default:
                if (!keyData.typeUrl.equals("type.googleapis.com/google.crypto.tink.XAesGcmKey")) {
                    Assertions.throwIllegalArgumentMessage("Wrong type URL in call to XAesGcmProtoSerialization.parseKey");
                    return null;
                }
                try {
                    EditorStateAction xAesGcmKeyProto = EditorStateAction.parseFrom(keyData.value, n_2.a());
                    if (xAesGcmKeyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    // The key must be exactly 32 bytes, so a 16-byte or 33-byte value is rejected
                    // even though parsing succeeded.
                    if (xAesGcmKeyProto.getKeyValue().size() != 32) {
                        throw new GeneralSecurityException("Only 32 byte key size is accepted");
                    }
                    OutputVariant xAesVariant = XAesGcmConversions.toVariant(keyData.outputPrefixType);
                    // The parameters combine the stored salt size with the variant mapped from the
                    // output prefix type.
                    XAesGcmKey xAesGcmParameters = XAesGcmKey.create(xAesGcmKeyProto.getParams().getSaltSize(), xAesVariant);
                    byte[] xAesKeyBytes = xAesGcmKeyProto.getKeyValue().g();
                    return AutoScroller.create(xAesGcmParameters, new SecretKeyBytes(ImmutableBytes.copyOf(xAesKeyBytes)), keyData.idRequirement);
                } catch (InvalidProtocolBufferException e3) {
                    CompositeDispatcher.throwSecurityException("Parsing XAesGcmKey failed");
                    return null;
                }
        }
    }

    /**
     * Produces a key template from parameters: variant 2 for KMS envelope AEAD, 14 for AES-GCM,
     * and every other variant for XAES-GCM.
     */
    @Override // serialization.KeySerializer
    public TaskRunnable toProtoKey(Availability parameters) throws GeneralSecurityException {
        switch (variant) {
            case 2:
                FragmentHostA envelopeParameters = (FragmentHostA) parameters;
                MutableStateFlow envelopeTemplate = ListWithIcon.newBuilder();
                envelopeTemplate.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey");
                // Both the key format and the output prefix are derived from the same envelope
                // parameters.
                envelopeTemplate.setValue(PrepareAudioContinuation.toKeyFormat(envelopeParameters).e());
                envelopeTemplate.setOutputPrefixType(PrepareAudioContinuation.toOutputPrefix(envelopeParameters.variant));
                return TaskRunnable.create((ListWithIcon) envelopeTemplate.a());
            case 14:
                AbstractEffectProvider gcmParameters = (AbstractEffectProvider) parameters;
                // AesGcmConversions.validate runs on the parameters before any template field is
                // set.
                AesGcmConversions.validate(gcmParameters);
                MutableStateFlow gcmTemplate = ListWithIcon.newBuilder();
                gcmTemplate.setTypeUrl("type.googleapis.com/google.crypto.tink.AesGcmKey");
                t_2 gcmFormatBuilder = AesGcmKeyFormatProto.newBuilder();
                int keySize = gcmParameters.keySize;
                gcmFormatBuilder.d();
                // Only the key size goes into the AES-GCM key format; the output prefix is set on
                // the template itself.
                AesGcmKeyFormatProto.setKeySize((AesGcmKeyFormatProto) gcmFormatBuilder.u, keySize);
                gcmTemplate.setValue(((AesGcmKeyFormatProto) gcmFormatBuilder.a()).e());
                gcmTemplate.setOutputPrefixType(AesGcmConversions.toOutputPrefix(gcmParameters.variant));
                return TaskRunnable.create((ListWithIcon) gcmTemplate.a());
            default:
                XAesGcmKey xAesGcmKey = (XAesGcmKey) parameters;
                MutableStateFlow xAesTemplate = ListWithIcon.newBuilder();
                xAesTemplate.setTypeUrl("type.googleapis.com/google.crypto.tink.XAesGcmKey");
                t_2 xAesFormatBuilder = XAesGcmKeyProto.newBuilder();
                t_2 xAesParamsBuilder = XAesGcmParametersProto.newBuilder();
                // The salt size is nested in a params message inside the key message, matching how
                // parseKey reads it back through getParams().getSaltSize().
                int saltSize = xAesGcmKey.saltSize;
                xAesParamsBuilder.d();
                XAesGcmParametersProto.setSaltSize((XAesGcmParametersProto) xAesParamsBuilder.u, saltSize);
                XAesGcmParametersProto xAesGcmParametersProto = (XAesGcmParametersProto) xAesParamsBuilder.a();
                xAesFormatBuilder.d();
                XAesGcmKeyProto.setParams((XAesGcmKeyProto) xAesFormatBuilder.u, xAesGcmParametersProto);
                xAesTemplate.setValue(((XAesGcmKeyProto) xAesFormatBuilder.a()).e());
                xAesTemplate.setOutputPrefixType(XAesGcmConversions.toOutputPrefix(xAesGcmKey.variant));
                return TaskRunnable.create((ListWithIcon) xAesTemplate.a());
        }
    }

    /**
     * Reports a release timeout to the listener as a PlaybackFailure carrying 1003 and the timeout
     * message; the listener must be a SurfaceSizeCallback, or the cast throws.
     */
    @Override // callbacks.ActionCallback
    public void invoke(Object listener) {
        ((SurfaceSizeCallback) listener).onError(new PlaybackFailure(2, 1003, new androidx.fragment.app.y_2("Player release timed out.")));
    }

    /**
     * Supplies exactly one extractor, a FormatExtractor built with 0, in a new array on each call.
     */
    @Override // extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        return new Extractor[]{new FormatExtractor(0)};
    }

    /**
     * Looks up the FLAC extension by reflection. The static isAvailable method is invoked with a
     * null receiver, and Boolean.TRUE.equals treats any result other than true, including null, as
     * unavailable, which leads to a null return.
     */
    @Override // extractor.ExtractorSupplier
    public Constructor getFlacExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", new Class[0]).invoke(null, new Object[0]))) {
            // The returned constructor takes a single int. A missing class or method surfaces as
            // one of the declared reflective exceptions rather than as null.
            return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(Integer.TYPE);
        }
        return null;
    }
}

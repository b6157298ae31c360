/*
 * Holds the static registration objects for KMS-backed AEAD keys: a key-type entry whose
 * serializer uses variant 0, a type URL binding, and a proto handler.
 */
package app.crypto.legacy;

import crypto.keyset.AeadPrimitive;
import proto.CameraSettingsViewModel;
import proto.KmsAeadKeyProto;
import serialization.KeyTypeBinding;
import serialization.KeyTypeEntry;

public abstract class LegacyKmsAeadRegistration {
    public static final KeyTypeEntry kmsAeadEntry = new KeyTypeEntry(MissingAudioException.class, AeadPrimitive.class, new LegacyProtoSerializer(0));
    public static final KeyTypeBinding kmsAeadTemplate;
    public static final LegacyProtoHandler kmsAeadProtoSerialization;

    static {
        KmsAeadKeyProto.defaultInstance();
        // Binds the KMS AEAD type URL to the AEAD primitive, marked as REMOTE key material.
        kmsAeadTemplate = new KeyTypeBinding("type.googleapis.com/google.crypto.tink.KmsAeadKey", AeadPrimitive.class, CameraSettingsViewModel.REMOTE);
        kmsAeadProtoSerialization = new LegacyProtoHandler(5);
    }
}

/*
 * Checks that KeysetProtoConverter.toProto turns a Tink Keyset into the same KeysetInfo the handle
 * reports. The keyset holds a primary AES128-GCM key and a disabled raw AES256-GCM key; a keyset
 * with no keys must give none.
 */
package crypto.keyset

import com.google.crypto.tink.CleartextKeysetHandle
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.proto.Keyset
import org.junit.Assert.assertEquals
import org.junit.Test

class KeysetProtoConverterTest {
    @Test
    fun infoKeepsPrimaryAndEachKeysDescriptionButNoKeyMaterial() {
        // The AEAD key types must be registered before entries can be generated from parameter
        // names.
        AeadConfig.register()
        val handle = KeysetHandle.newBuilder()
            .addEntry(KeysetHandle.generateEntryFromParametersName("AES128_GCM").withRandomId().makePrimary())
            .addEntry(KeysetHandle.generateEntryFromParametersName("AES256_GCM_RAW").withRandomId().setStatus(com.google.crypto.tink.KeyStatus.DISABLED))
            .build()
        val info = KeysetProtoConverter.toProto(CleartextKeysetHandle.getKeyset(handle))
        assertEquals(handle.keysetInfo, info)
        // This keyset has a primary ID of 7 but no keys, so no key infos result.
        assertEquals(0, KeysetProtoConverter.toProto(Keyset.newBuilder().setPrimaryKeyId(7).build()).keyInfoCount)
    }
}

/*
 * Builds a KeysetInfo summary from a Keyset: the primary key id plus, for each key in list order,
 * its type URL, status, output prefix type and key id. Only the type URL is read from the key
 * data, so the summary carries no key material.
 */
package crypto.keyset;

import com.google.crypto.tink.proto.KeyStatusType;
import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.proto.KeysetInfo;
import com.google.crypto.tink.proto.OutputPrefixType;

import java.nio.charset.Charset;
import java.util.Iterator;


public abstract class KeysetProtoConverter {
    public static final int VERSION = 0;

    static {
        Charset.forName("UTF-8");
    }

    public static KeysetInfo toProto(Keyset keyset) {
        KeysetInfo.Builder builder = KeysetInfo.newBuilder();
        int primaryKeyId = keyset.getPrimaryKeyId();
        builder.setPrimaryKeyId(primaryKeyId);
        // An empty key list yields a KeysetInfo with only the primary key id set; duplicate key
        // ids are copied through unchanged.
        Iterator<Keyset.Key> it = keyset.getKeyList().iterator();
        while (it.hasNext()) {
            Keyset.Key key = it.next();
            KeysetInfo.KeyInfo.Builder keyBuilder = KeysetInfo.KeyInfo.newBuilder();
            String typeUrl = key.getKeyData().getTypeUrl();
            keyBuilder.setTypeUrl(typeUrl);
            KeyStatusType status = key.getStatus();
            keyBuilder.setStatus(status);
            OutputPrefixType outputPrefixType = key.getOutputPrefixType();
            keyBuilder.setOutputPrefixType(outputPrefixType);
            int keyId = key.getKeyId();
            keyBuilder.setKeyId(keyId);
            KeysetInfo.KeyInfo keyInfo = keyBuilder.build();
            builder.addKeyInfo(keyInfo);
        }
        return builder.build();
    }
}

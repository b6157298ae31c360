package crypto.keyset;

import com.google.crypto.tink.shaded.protobuf.t_2;

import java.nio.charset.Charset;
import java.util.Iterator;

import xj.e1_2;
import xj.f1_2;
import xj.i1_2;
import xj.j1_2;
import xj.s1_2;
import xj.y0_2;

public abstract class KeysetProtoConverter {
    public static final int VERSION = 0;

    static {
        Charset.forName("UTF-8");
    }

    /**
     * Copies only type URL, status, output prefix type and id for each key, in keyset order.
     */
    public static j1_2 toProto(f1_2 keyset) {
        t_2 builder = j1_2.A();
        int primaryKeyId = keyset.D();
        // Every field write below is preceded by d() on the same builder; keep that pairing when
        // adding fields.
        builder.d();
        j1_2.y((j1_2) builder.u, primaryKeyId);
        Iterator<e1_2> it = ((Iterable<e1_2>) keyset.C()).iterator();
        while (it.hasNext()) {
            e1_2 key = it.next();
            t_2 keyBuilder = i1_2.C();
            String typeUrl = key.C().D();
            keyBuilder.d();
            i1_2.y((i1_2) keyBuilder.u, typeUrl);
            y0_2 status = key.F();
            keyBuilder.d();
            i1_2.A((i1_2) keyBuilder.u, status);
            s1_2 outputPrefixType = key.E();
            keyBuilder.d();
            i1_2.z((i1_2) keyBuilder.u, outputPrefixType);
            int keyId = key.D();
            keyBuilder.d();
            i1_2.B((i1_2) keyBuilder.u, keyId);
            i1_2 keyInfo = (i1_2) keyBuilder.a();
            builder.d();
            j1_2.z((j1_2) builder.u, keyInfo);
        }
        // An empty keyset yields only the primary id, with no key entries.
        return (j1_2) builder.a();
    }
}

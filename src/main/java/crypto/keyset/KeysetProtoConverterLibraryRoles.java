package crypto.keyset;

// KeysetProtoConverter.toProto as the first commit wrote it, moved here verbatim: an inlined copy of Tink's shaded
// protobuf builders (each field write is the builder's protected copyOnWrite, d(), then the message's private static
// setter on the builder's instance, u), under shrunk names (t_2, xj's e1_2, f1_2, i1_2, j1_2, s1_2, y0_2) that exist
// nowhere. KeysetProtoConverter builds the same KeysetInfo through the builders' public setters. This file stays out of
// the build (README, not-compiled.txt).

import com.google.crypto.tink.shaded.protobuf.t_2;

import java.util.Iterator;

import xj.e1_2;
import xj.f1_2;
import xj.i1_2;
import xj.j1_2;
import xj.s1_2;
import xj.y0_2;

final class KeysetProtoConverterLibraryRoles {
public abstract class KeysetProtoConverter {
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
}

/*
 * Value key made of an API, its options and a tag, usable in hash-based maps and sets. Equality
 * compares all three fields through Preconditions.equal.
 */
package pending;

import java.util.Arrays;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.api.Api.ApiOptions;

import checks.Preconditions;

public final class ApiKey {

    public final int hash;
    public final String tag;
    public final Api feature;
    public final ApiOptions session;

    public ApiKey(Api feature, ApiOptions session, String tag) {
        this.feature = feature;
        this.session = session;
        this.tag = tag;
        // The hash is computed once from the same three fields that equals compares, so equal keys
        // always share a hash; the fields are final, so the cached value never goes stale.
        this.hash = Arrays.hashCode(new Object[]{feature, session, tag});
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) return false;
        
        if (obj == this) return true;
        
        if (!(obj instanceof ApiKey)) return false;
        ApiKey apiKey = (ApiKey) obj;
        
        if (!Preconditions.equal(this.feature, apiKey.feature)) return false;
        
        if (!Preconditions.equal(this.session, apiKey.session)) return false;
        
        return Preconditions.equal(this.tag, apiKey.tag);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}

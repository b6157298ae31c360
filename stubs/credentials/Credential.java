package credentials;

import android.os.Bundle;

/** Stand-in for the credential manager's credential: its type and the data that the type defines. */
public class Credential {
    public final String type;
    public final Bundle data;

    public Credential(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }
}

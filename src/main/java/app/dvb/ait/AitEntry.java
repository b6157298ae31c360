/*
 * Metadata entry pairing a control code with the URL joined from base and path, printed in the
 * form Ait(controlCode=…,url=…).
 */
package app.dvb.ait;

import androidx.media3.common.Metadata;

import unnamed.AssetPathUtils;

public final class AitEntry implements Metadata.Entry {
    public final int controlCode;
    public final String url;

    public AitEntry(int controlCode, String url) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public final String toString() {
        return AssetPathUtils.appendAndBuild(new StringBuilder("Ait(controlCode=").append(this.controlCode).append(",url="), this.url, ")");
    }
}

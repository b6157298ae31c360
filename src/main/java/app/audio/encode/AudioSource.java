/*
 * Base for audio inputs; each instance gets a random uuid.
 */
package app.audio.encode;

import android.os.ParcelUuid;

import java.util.UUID;

public abstract class AudioSource {
    public final ParcelUuid uuid = new ParcelUuid(UUID.randomUUID());
}

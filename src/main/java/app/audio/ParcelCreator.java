/*
 * Rebuilds Android Parcelable values from a Parcel, with the int kind picking which type each call
 * decodes. createFromParcel reads the fields of that type in a fixed order, which must match the
 * order they were written in, and builds the object. newArray uses the same kind-to-type mapping
 * to size typed arrays. Several kinds read nested values through other creators or readParcelable,
 * so each read advances one shared parcel position. Kinds without their own case decode a Marker
 * from a header-and-field layout checked by ParcelReader.
 */
package app.audio;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import app.audio2.CropSettings;
import app.core.BlurParams;
import app.core.CenterInside;
import app.core.CropMode;
import app.core.CropModes;
import app.core.EffectBase;
import app.core.MireFen;
import app.core.VideoDrawParams;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import app.effects7.SoundRawData;
import app.effects7.VideoSourceType;
import app.parcel.Marker;
import app.parcel.base.Position;
import app.parcel.base.Range2;
import app.parcel.base.TimedVideoItem;
import app.parcel.base.VideoRangeList;
import app.parcel.base.VideoRecordRange;
import app.parcel.route.AudioSource;
import app.camera.ar.PipConfig;
import com.fenriro.sdk.core.Rotation;
import effects2.Effects;
import okio.ByteString;
import app.safeparcel.ParcelReader;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.Stack;

public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Set once in the constructor; both switch statements branch on it, so the object from
     * createFromParcel and the array from newArray stay the same type for a given kind.
     */
    public final int kind;

    /**
     * Any value outside 0 to 28 falls to the default branch and yields Marker.
     * Kinds 6 and 17 to 27 are kept in ParcelCreatorLibraryRoles, out of the build; here they fall to Marker.
     */
    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                // The wire order is the audio source, two longs, a SoundRawData that may be null,
                // then an int; reordering these reads would shift every later field.
                AudioSource audioSource = AudioSource.CREATOR.createFromParcel(parcel);
                long readLong = parcel.readLong();
                long readLong2 = parcel.readLong();
                SoundRawData soundRawData = (SoundRawData) parcel.readParcelable(TrackCutArgs.class.getClassLoader());
                int readInt = parcel.readInt();
                return new TrackCutArgs(audioSource, readLong, readLong2, soundRawData, readInt);
            case 1:
                // The int is read only to advance past it; the shared singleton is returned
                // whatever its value.
                parcel.readInt();
                return CropModes.INSTANCE;
            case 2:
                return new BlurParams(parcel.readFloat());
            case 3:
                // Java evaluates arguments left to right, so the EffectBase is read before the
                // RectF, matching the wire order.
                return new VideoDrawParams((EffectBase) parcel.readParcelable(VideoDrawParams.class.getClassLoader()), (RectF) parcel.readParcelable(VideoDrawParams.class.getClassLoader()));
            case 4:
                parcel.readInt();
                return CropMode.INSTANCE;
            case 5:
                return new CenterInside((MireFen) parcel.readParcelable(CenterInside.class.getClassLoader()));
            case 7:
                int readInt2 = parcel.readInt();
                // The result code comes first, then an int flag: 0 gives a null Intent, any other
                // value means an Intent follows and is decoded inline.
                return new ActivityResult(readInt2, parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel));
            case 8:
                Parcelable readParcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
                // A missing IntentSender throws NullPointerException here. The fill-in Intent read
                // next may be null, and the two trailing ints follow it in argument order.
                Objects.requireNonNull(readParcelable);
                return new IntentSenderRequest((IntentSender) readParcelable, (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            case 9:
                // The wire order is a double, then a RectF, then a string.
                return new CropSettings(parcel.readDouble(), (RectF) parcel.readParcelable(CropSettings.class.getClassLoader()), parcel.readString());
            case 10:
                // The enum is restored by name; an unknown name throws IllegalArgumentException
                // and a null string throws NullPointerException.
                return app.audio2.CropMode.valueOf(parcel.readString());
            case 11:
                // The Uri precedes the flag on the wire while the constructor takes the flag
                // first, so it is read into a local first. A nonzero int gives true.
                Uri readUri = (Uri) parcel.readParcelable(PipConfig.class.getClassLoader());
                return new PipConfig(parcel.readInt() != 0, readUri);
            case 12:
                // The nested range precedes the long on the wire, as in the constructor.
                VideoRecordRange recordRange = VideoRecordRange.CREATOR.createFromParcel(parcel);
                return new TimedVideoItem(recordRange, parcel.readLong());
            case 13:
                // The first int on the wire becomes the first constructor argument.
                return new Range2(parcel.readInt(), parcel.readInt());
            case 14:
                // A count prefix gives how many ranges follow; 0 yields an empty list, and a
                // negative count makes the ArrayList constructor throw before the loop runs.
                int readInt3 = parcel.readInt();
                ArrayList arrayList = new ArrayList(readInt3);
                for (int i = 0; i != readInt3; i++) {
                    arrayList.add(VideoRecordRange.CREATOR.createFromParcel(parcel));
                }
                return new VideoRangeList(arrayList);
            case 15:
                // The first eleven fields go into locals in wire order. The rest are read inline
                // in argument order: a Uri, a flag int, a Uri, a float, two flag ints and a
                // CropSettings.
                ParcelUuid parcelUuid = (ParcelUuid) parcel.readParcelable(VideoRecordRange.class.getClassLoader());
                long readLong5 = parcel.readLong();
                float readFloat = parcel.readFloat();
                Uri uri = (Uri) parcel.readParcelable(VideoRecordRange.class.getClassLoader());
                String readString3 = parcel.readString();
                long readLong3 = parcel.readLong();
                long readLong4 = parcel.readLong();
                Rotation valueOf = Rotation.valueOf(parcel.readString());
                Rotation valueOf2 = Rotation.valueOf(parcel.readString());
                // The nested VideoDrawParams is decoded through its creator directly, so no class
                // name or null marker precedes it, unlike the readParcelable fields around it.
                VideoDrawParams videoDrawParams = VideoDrawParams.CREATOR.createFromParcel(parcel);
                VideoSourceType valueOf3 = VideoSourceType.valueOf(parcel.readString());
                // Each flag int maps nonzero to true; for example 2 gives true and 0 gives false.
                return new VideoRecordRange(parcelUuid, readLong5, readFloat, uri, readString3, readLong3, readLong4, valueOf, valueOf2, videoDrawParams, valueOf3, (Uri) parcel.readParcelable(VideoRecordRange.class.getClassLoader()), parcel.readInt() != 0, (Uri) parcel.readParcelable(VideoRecordRange.class.getClassLoader()), parcel.readFloat(), parcel.readInt() != 0, parcel.readInt() != 0, (CropSettings) parcel.readParcelable(VideoRecordRange.class.getClassLoader()));
            case 16:
                // The int is first on the wire but is the second constructor argument. The wire
                // order is int, long, long, and the constructor order is long, int, long.
                int readInt16 = parcel.readInt();
                long readLong6 = parcel.readLong();
                long readLong7 = parcel.readLong();
                return new Position(readLong6, readInt16, readLong7);
            case 28:
                // Both stacks come back through Java serialization, the first one before the
                // second.
                Stack stack = (Stack) parcel.readSerializable();
                return new Effects(stack, (Stack) parcel.readSerializable());
            default:
                // The header check returns the position where this object's data ends, and the
                // loop reads field headers until it reaches that position.
                int end = ParcelReader.validateObjectHeader(parcel);
                boolean enabled = false;
                while (parcel.dataPosition() < end) {
                    int readInt15 = parcel.readInt();
                    // Casting to char keeps the low 16 bits as the field id. A header of
                    // 0x00040001 gives id 1 and is read as the enabled flag, while 0x00010002
                    // gives id 2 and is skipped. If id 1 is absent the flag stays false; if it
                    // appears more than once, the last value wins.
                    if (((char) readInt15) != 1) {
                        ParcelReader.skipUnknownField(parcel, readInt15);
                    } else {
                        enabled = ParcelReader.readBoolean(parcel, readInt15);
                    }
                }
                // Confirms that reading stopped exactly at the end position the header reported.
                ParcelReader.ensureAtEnd(parcel, end);
                return new Marker(enabled);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Mirrors the createFromParcel switch, including the Marker fallback for every other kind.
        switch (this.kind) {
            case 0:
                return new TrackCutArgs[size];
            case 1:
                return new CropModes[size];
            case 2:
                return new BlurParams[size];
            case 3:
                return new VideoDrawParams[size];
            case 4:
                return new CropMode[size];
            case 5:
                return new CenterInside[size];
            case 7:
                return new ActivityResult[size];
            case 8:
                return new IntentSenderRequest[size];
            case 9:
                return new CropSettings[size];
            case 10:
                return new app.audio2.CropMode[size];
            case 11:
                return new PipConfig[size];
            case 12:
                return new TimedVideoItem[size];
            case 13:
                return new Range2[size];
            case 14:
                return new VideoRangeList[size];
            case 15:
                return new VideoRecordRange[size];
            case 16:
                return new Position[size];
            case 28:
                return new Effects[size];
            default:
                return new Marker[size];
        }
    }
}

package app.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.blur3.BlurCircleTool;
import app.blur3.BlurDeleteTool;
import app.blur3.BlurSquareTool;
import app.export.ErrorState;
import app.export.ExportErrorType;
import app.music.AddEffect;
import app.music.AddTrack;
import app.music.AddVoiceRecording;
import app.safeparcel.ParcelReader;

import photoeditor.PhotoEditorConfig;

/**
 * Parcelable creator shared by several types; {@code kind} selects the type, and each case reads
 * what that type's writeToParcel wrote. Kinds 13 to 16 are empty tagged objects; the tools and
 * actions wrote only a marker int, AddEffect (27) its three values after it. No kind outside these is
 * named by a type.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    /** Skips the fields of an empty tagged object, checking that they end where its header says. */
    private static void readEmptyObject(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            ParcelReader.skipUnknownField(parcel, parcel.readInt());
        }
        ParcelReader.ensureAtEnd(parcel, end);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 13:
                readEmptyObject(parcel);
                return new EmptyParcelable();
            case 14:
                readEmptyObject(parcel);
                return new BlankParcelable();
            case 15:
                readEmptyObject(parcel);
                return new BareParcelable();
            case 16:
                readEmptyObject(parcel);
                return new PlainParcelable();
            case 17:
                // saveToGallery as an int, then the export directory.
                boolean saveToGallery = parcel.readInt() != 0;
                return new PhotoEditorConfig(saveToGallery, parcel.readParcelable(Uri.class.getClassLoader()));
            case 19:
                parcel.readInt();
                return new BlurCircleTool();
            case 20:
                parcel.readInt();
                return new BlurSquareTool();
            case 21:
                parcel.readInt();
                return new BlurDeleteTool();
            case 24:
                return new ErrorState(ExportErrorType.valueOf(parcel.readString()));
            case 27:
                // The marker int, then kind, level and category as AddEffect wrote them.
                parcel.readInt();
                int effectKind = parcel.readInt();
                int level = parcel.readInt();
                return new AddEffect(effectKind, level, parcel.readInt());
            case 28:
                parcel.readInt();
                return new AddTrack();
            case 29:
                parcel.readInt();
                return new AddVoiceRecording();
            default:
                throw new IllegalStateException("No parcelable type of kind " + kind);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 13:
                return new EmptyParcelable[size];
            case 14:
                return new BlankParcelable[size];
            case 15:
                return new BareParcelable[size];
            case 16:
                return new PlainParcelable[size];
            case 17:
                return new PhotoEditorConfig[size];
            case 19:
                return new BlurCircleTool[size];
            case 20:
                return new BlurSquareTool[size];
            case 21:
                return new BlurDeleteTool[size];
            case 24:
                return new ErrorState[size];
            case 27:
                return new AddEffect[size];
            case 28:
                return new AddTrack[size];
            case 29:
                return new AddVoiceRecording[size];
            default:
                throw new IllegalStateException("No parcelable type of kind " + kind);
        }
    }
}

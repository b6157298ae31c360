/*
 * Rebuilds objects from an Android Parcel for about fifteen different types, choosing the type
 * from the kind fixed at construction. createFromParcel reads the fields in the exact order the
 * matching writer put them and passes them to that type's constructor. Several cases read nested
 * objects inline through another type's CREATOR, so the byte layouts of those types have to stay
 * in step. newArray uses the same kind values to build a typed array, and any kind without a case
 * of its own falls to TrackData in both methods.
 */
package parcel;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import app.dialog.AlertDialogParams;
import app.dialog.AlertTitleData;
import app.export3.MusicEffectExportData;
import app.export3.TextLinkData;
import app.gallery3.AdvancedAudioVolumeParams;
import app.gallery3.Draft;
import app.gallery3.Preview;
import app.gallery3.TrackData;
import app.gallery3.ValidationResult;

import com.fenriro.sdk.core.AspectRatio;
import com.fenriro.sdk.core.Rotation;
import com.fenriro.sdk.veui.data.templates.Template;
import com.fenriro.sdk.veui.data.templates.TemplateEffect;
import com.fenriro.sdk.veui.data.templates.TemplateMireFen;
import com.fenriro.sdk.veui.domain.effects.MusicEffectType;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import gallery.ImageGalleryResource;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;







import app.safeparcel.ParcelReader;


/**
 * Parcelable creator shared by several types; {@code kind} selects the type that is read.
 */
public final class ParcelCreator implements Parcelable.Creator {

    /**
     * Selects which type this creator reads and which array newArray builds. Values 1 through 28
     * each name one type (0, 1, 7, 8, 11-16 and 20-24 are kept in ParcelCreatorLibraryRoles).
     * Any other value, including a negative one, reads and builds TrackData.
     * The field is final, so one instance serves exactly one type for its whole life.
     */
    public final int kind;

    /**
     * Stores the selector only; any int is accepted here, and an unlisted one silently means
     * TrackData rather than failing.
     */
    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    /**
     * The interface is implemented raw, so both methods hand back plain Object values that callers
     * cast to the type the kind selects.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final Object createFromParcel(Parcel input) {
        // Used only as the loop counter for the effects list in case 4.
        int index;
        switch (kind) {
            case 28:
                // getClass() on the parcel throws NullPointerException when input is null, before
                // any field is read; most cases open with this check.
                input.getClass();
                // This is app.gallery3.ImageGalleryResource, a different class from the imported one
                // that case 19 reads.
                Uri uri28 = input.readParcelable(app.gallery3.ImageGalleryResource.class.getClassLoader());

                String path28 = input.readString();
                int width28 = input.readInt();
                int height28 = input.readInt();
                String mimeType28 = input.readString();
                // A zero int means no result and nothing more is read, otherwise a name follows
                // and valueOf turns it into a ValidationResult; for example 1 followed by a name
                // yields that constant.
                ValidationResult errorMsg28 = input.readInt() == 0 ?
                        null :
                        ValidationResult.valueOf(input.readString());
                // Booleans travel as ints, so any non-zero value reads as true and 0 reads as
                // false.
                boolean isCameraRoll28 = input.readInt() != 0;
                boolean isLoaded28 = input.readInt() != 0;
                boolean isMusicResource28 = input.readInt() != 0;

                return new app.gallery3.ImageGalleryResource(
                        uri28,
                        path28,
                        width28,
                        height28,
                        mimeType28,
                        errorMsg28,
                        isCameraRoll28,
                        isLoaded28,
                        isMusicResource28
                );
            case 27:
                input.getClass();

                // Arguments are evaluated left to right, so the parcelable is read before the
                // rotation name; swapping them would shift every read.
                return new Preview(
                        input.readParcelable(Preview.class.getClassLoader()),
                        Rotation.valueOf(input.readString())
                );
            case 26:
                input.getClass();

                ParcelUuid parcelId = input.readParcelable(Draft.class.getClassLoader());
                int id = input.readInt();
                long duration = input.readLong();
                // The Preview is always present here and is read inline with no presence flag, so
                // its layout must match case 27 exactly.
                Preview preview = Preview.CREATOR.createFromParcel(input);
                File source = (File) input.readSerializable();
                long timestamp = input.readLong();
                // The nested Draft is optional behind a 0/1 flag and is read by the same creator
                // recursively, so a chain of drafts is read until one flag is zero.
                Draft nested = input.readInt() == 0 ? null : Draft.CREATOR.createFromParcel(input);
                return new Draft(
                    parcelId,
                    id,
                    duration,
                    preview,
                    source,
                    timestamp,
                    nested
                );
            case 25:
                input.getClass();

                int trackId = input.readInt();
                // On the wire the cut flag comes before the offset, while the constructor takes
                // the offset first, so the order of reads and the order of arguments differ on
                // purpose.
                boolean beginningCut = input.readInt() != 0;
                int startOffsetInMs = input.readInt();
                boolean loop = input.readInt() != 0;

                return new AdvancedAudioVolumeParams(
                        trackId,
                        startOffsetInMs,
                        beginningCut,
                        loop
                );
            case 19:
                input.getClass();
                Uri uri19 = input.readParcelable(ImageGalleryResource.class.getClassLoader());
                String path19 = input.readString();
                int width19 = input.readInt();
                int height19 = input.readInt();
                String mimeType19 = input.readString();
                // Unlike case 28 there is no presence flag: a name is read unconditionally, so the
                // writer must always write one for this class.
                ValidationResult errorMsg19 = ValidationResult.valueOf(input.readString());
                boolean isCameraRoll19 = input.readInt() != 0;
                boolean isLoaded19 = input.readInt() != 0;
                boolean isMusicResource19 = input.readInt() != 0;
                return new ImageGalleryResource(
                        uri19,
                        path19,
                        width19,
                        height19,
                        mimeType19,
                        errorMsg19,
                        isCameraRoll19,
                        isLoaded19,
                        isMusicResource19
                );
            case 18:
                input.getClass();
                boolean isPortrait = input.readInt() != 0;
                boolean isNightMode = input.readInt() != 0;
                int layoutResourceId = input.readInt();
                // The title data is inlined through AlertTitleData.CREATOR, so its layout from
                // case 17 (a string then an int) sits here in the middle of the stream.
                AlertTitleData titleData = AlertTitleData.CREATOR.createFromParcel(input);
                String title = input.readString();
                String message = input.readString();
                String buttonPositive = input.readString();
                // Each optional Integer is a flag followed by a value only when the flag is
                // non-zero: the ints 1, 255 give 255, while a single 0 gives null and consumes
                // just that flag.
                Integer buttonPositiveColor = input.readInt() == 0 ?
                        null :
                        input.readInt();
                Integer buttonNeutral = input.readInt() == 0 ?
                        null :
                        input.readInt();
                Integer buttonNeutralColor = input.readInt() == 0 ?
                        null :
                        input.readInt();
                Integer buttonNegative = input.readInt() == 0 ?
                        null :
                        input.readInt();
                Integer buttonNegativeColor = input.readInt() == 0 ?
                        null :
                        input.readInt();
                // The ternary is written the other way round, but it follows the same
                // flag-then-value rule as the fields above.
                Integer messageColor = input.readInt() != 0
                        ? input.readInt()
                        : null;

                return new AlertDialogParams(
                        isPortrait,
                        isNightMode,
                        layoutResourceId,
                        titleData,
                        title,
                        message,
                        buttonPositive,
                        buttonPositiveColor,
                        buttonNeutral,
                        buttonNeutralColor,
                        buttonNegative,
                        buttonNegativeColor,
                        messageColor
                );
            case 17:
                input.getClass();
                String title17 = input.readString();

                // The title is read into a local first so that it is consumed before the int.
                return new AlertTitleData(title17, input.readInt());
            case 10:
                input.getClass();
                // The whole AspectRatio is rebuilt from a single double.
                return new AspectRatio(input.readDouble() /* value */);
            case 9:
                // Reading is handed to ParcelImpl's own creator without the null check the other
                // cases make.
                return ParcelImpl.CREATOR.createFromParcel(input);
            case 6:
                input.getClass();
                // The order relies on left-to-right evaluation: float, float, int, string, float,
                // string.
                return new TemplateMireFen(
                        input.readFloat(),
                        input.readFloat(),
                        input.readInt(),
                        input.readString(),
                        input.readFloat(),
                        input.readString()
                );
            case 5:
                input.getClass();
                // Two optional Integers follow the flag-then-value rule of case 18. Then comes a
                // flag and, when it is non-zero, an inline TemplateMireFen. All of this
                // relies on left-to-right argument evaluation.
                return new TemplateEffect(
                        input.readString(),
                        input.readString(),
                        input.readInt() == 0 ?
                                null :
                                input.readInt(),
                        input.readInt() == 0 ?
                                null :
                                input.readInt(),
                        input.readInt() == 0 ?
                                null :
                                TemplateMireFen.CREATOR.createFromParcel(input)
                );
            case 4:
                input.getClass();
                String path4 = input.readString();
                long expiredAt = input.readLong();
                String intentParams = input.readString();
                String userData = input.readString();
                String intentUrl = input.readString();
                // Each list is prefixed by its element count; a count of 2 followed by two longs
                // gives a list of two entries, and a negative count makes the ArrayList
                // constructor throw IllegalArgumentException.
                int availsSize = input.readInt();
                ArrayList<Long> avails = new ArrayList<>(availsSize);
                for (int i = 0; i != availsSize; i++) {
                    avails.add(Long.valueOf(input.readLong()));
                }
                int effectsSize = input.readInt();
                // Each effect is read inline with the layout of case 5, including its optional
                // nested TemplateMireFen.
                ArrayList<TemplateEffect> effects = new ArrayList<>(effectsSize);
                for (index = 0; index != effectsSize; index++) {
                    effects.add(TemplateEffect.CREATOR.createFromParcel(input));
                }
                return new Template(
                        path4,
                        expiredAt,
                        intentParams,
                        userData,
                        intentUrl,
                        avails,
                        effects
                );
            case 3:
                input.getClass();

                // Two strings come first, then two longs, in that argument order.
                return new TextLinkData(
                        input.readString(),
                        input.readString(),
                        input.readLong(),
                        input.readLong()
                );
            case 2:

                return new MusicEffectExportData(
                        Objects.requireNonNull(input).readString(),
                        MusicEffectType.valueOf(input.readString()),
                        input.readParcelable(MusicEffectExportData.class.getClassLoader())
                );
            default:
                // This branch serves every kind that has no case, which includes negative values.
                // The layout is a serialized UUID, a string, a Uri, a string, two longs and three
                // strings.
                input.getClass();
                return new TrackData(
                        (UUID) input.readSerializable(),
                        input.readString(),
                        (Uri) input.readParcelable(TrackData.class.getClassLoader()),
                        input.readString(),
                        input.readLong(),
                        input.readLong(),
                        input.readString(),
                        input.readString(),
                        input.readString()
                );
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind){
            case 28:
                // The fully qualified name picks the gallery3 class, to match case 28 above rather
                // than the imported class used by case 19.
                return new app.gallery3.ImageGalleryResource[size];
            case 27:
                return new Preview[size];
            case 26:
                return new Draft[size];
            case 25:
                return new AdvancedAudioVolumeParams[size];
            case 19:
                return new ImageGalleryResource[size];
            case 18:
                return new AlertDialogParams[size];
            case 17:
                return new AlertTitleData[size];
            case 10:
                return new AspectRatio[size];
            case 9:
                return new ParcelImpl[size];
            case 6:
                return new TemplateMireFen[size];
            case 5:
                return new TemplateEffect[size];
            case 4:
                return new Template[size];
            case 3:
                return new TextLinkData[size];
            case 2:
                return new MusicEffectExportData[size];
            default:
                // This matches the default of createFromParcel, so unlisted kinds give TrackData
                // arrays.
                return new TrackData[size];

        }
    }
}

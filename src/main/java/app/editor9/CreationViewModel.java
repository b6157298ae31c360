/*
 * Rebuilds many different parcelable types from an Android Parcel through one Creator, choosing
 * the type by the kind given at construction. Most kinds read values in a fixed order, with an int
 * flag before each optional object and an int count before each list. Kind 15 and the fallback
 * instead read field-tagged records, looping over per-field headers up to an end position.
 * newArray switches on the same kind, so arrays and single objects agree in type. The immutable
 * kind is the only state.
 */
package app.editor9;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import app.browser.ItemsPage;
import app.browser.PaginationParams;
import app.torridex.EditorSessionV2;
import app.effects7.SoundRawData;
import app.gallery3.TrackData;
import app.interaction.InteractionOnVideoAppearanceParams;
import app.parcel.base.VideoRangeList;
import app.parcel.route.AspectRequest;
import app.parcel.route.AudioSource;
import app.results.MixedRecord;
import app.safeparcel.ParcelReader;
import util.HashUtil;

import com.fenriro.sdk.veui.data.templates.TemplateEffect;
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * This is one Parcelable.Creator shared by many types, where kind selects the type. Kinds 0 to 28
 * each have their own case, and every other value falls to MixedRecord. createFromParcel and
 * newArray must map each kind to the same type.
 * Kinds 10-14, 16-19, 22-25, 27 and 28 are kept in CreationViewModelLibraryRoles, out of the build; here they fall to
 * MixedRecord.
 */
public final class CreationViewModel implements Parcelable.Creator {
    /**
     * Set once at construction and never changed; both switch statements branch on it, so it fixes
     * the type this creator produces.
     */
    public final int kind;

    /**
     * Accepts any int; values without a case of their own give MixedRecord from both methods
     * rather than failing.
     */
    public CreationViewModel(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Java evaluates constructor arguments left to right, so reordering arguments within a
        // call changes which parcel value lands in which field.
        switch (kind) {
            case 0: {
                // Calling getClass throws NullPointerException at once when parcel is null, before
                // any read.
                parcel.getClass();
                // Each boolean was written as an int; any nonzero value reads as true, so 2 and 1
                // both give true.
                return new EditorArgs((VideoRangeList) parcel.readParcelable(EditorArgs.class.getClassLoader()), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0);
            }
            case 1: {
                parcel.getClass();
                // Each optional object is preceded by an int flag: zero means null and no object
                // data follows, anything else means the object is read right after the flag.
                return new EditorArgsV2(EditorSessionV2.CREATOR.createFromParcel(parcel), parcel.readInt() != 0, (TrackData) parcel.readParcelable(EditorArgsV2.class.getClassLoader()), parcel.readInt() == 0 ? null : TemplateEffect.CREATOR.createFromParcel(parcel), parcel.readInt() != 0 ? LowerThirdData.CREATOR.createFromParcel(parcel) : null);
            }
            case 2: {
                parcel.getClass();
                return new Interest(InterestData.CREATOR.createFromParcel(parcel));
            }
            case 3: {
                parcel.getClass();
                return new Poll(parcel.readString(), parcel.readString(), parcel.readString());
            }
            case 4: {
                parcel.getClass();
                return new Question(parcel.readString(), parcel.readInt() == 0 ? null : InteractionOnVideoAppearanceParams.CREATOR.createFromParcel(parcel));
            }
            case 5: {
                parcel.getClass();
                String readString = parcel.readString();
                int readInt = parcel.readInt();
                // A negative count makes the ArrayList constructor throw IllegalArgumentException;
                // zero gives an empty list and the loop does not run.
                ArrayList quizItems = new ArrayList(readInt);
                for (int i = 0; i != readInt; i++) {
                    quizItems.add(QuizData.CREATOR.createFromParcel(parcel));
                }
                // The optional appearance params come only after all quiz items, so they must be
                // read last.
                return new Quiz(readString, quizItems, parcel.readInt() == 0 ? null : InteractionOnVideoAppearanceParams.CREATOR.createFromParcel(parcel));
            }
            case 6: {
                parcel.getClass();
                return new InterestData(parcel.readString());
            }
            case 7: {
                parcel.getClass();
                // The last field is an enum stored by name; an unknown name makes valueOf throw
                // IllegalArgumentException, and a null name throws NullPointerException.
                return new LowerThirdData(parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), DecorAlignment.valueOf(parcel.readString()));
            }
            case 8: {
                parcel.getClass();
                return new ObjectEffectCoordinatesParams(parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat());
            }
            case 9: {
                parcel.getClass();
                return new QuizData(parcel.readLong(), parcel.readString(), parcel.readInt() != 0);
            }
            case 15: {
                // The returned end marks where this object's fields stop; the loop below reads
                // headers until the position reaches it.
                int end = ParcelReader.validateObjectHeader(parcel);
                // When field 1 is absent, the list starts empty.
                List list = java.util.Collections.emptyList();
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The char cast keeps the low 16 bits of the header as the field number, so
                    // 0x00100001 selects field 1 while any other number is skipped.
                    if (((char) header) != 1) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        // If field 1 repeats, the last list read replaces the earlier one.
                        list = ParcelReader.createTypedList(parcel, header, Location.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return LocationResult.create(list);
            }
            case 20: {
                parcel.getClass();
                // Six counted lists follow in a fixed order: two of AudioSource, then four of
                // AspectRequest, each led by its own count, and finally a flagged optional
                // PaginationParams.
                int firstCount = parcel.readInt();
                ArrayList firstSources = new ArrayList(firstCount);
                for (int i = 0; i != firstCount; i++) {
                    firstSources.add(AudioSource.CREATOR.createFromParcel(parcel));
                }
                int secondCount = parcel.readInt();
                ArrayList secondSources = new ArrayList(secondCount);
                for (int i = 0; i != secondCount; i++) {
                    secondSources.add(AudioSource.CREATOR.createFromParcel(parcel));
                }
                int thirdCount = parcel.readInt();
                ArrayList firstRequests = new ArrayList(thirdCount);
                for (int i = 0; i != thirdCount; i++) {
                    firstRequests.add(AspectRequest.CREATOR.createFromParcel(parcel));
                }
                int fourthCount = parcel.readInt();
                ArrayList secondRequests = new ArrayList(fourthCount);
                for (int i = 0; i != fourthCount; i++) {
                    secondRequests.add(AspectRequest.CREATOR.createFromParcel(parcel));
                }
                int fifthCount = parcel.readInt();
                ArrayList thirdRequests = new ArrayList(fifthCount);
                for (int i = 0; i != fifthCount; i++) {
                    thirdRequests.add(AspectRequest.CREATOR.createFromParcel(parcel));
                }
                int sixthCount = parcel.readInt();
                ArrayList fourthRequests = new ArrayList(sixthCount);
                for (int i = 0; i != sixthCount; i++) {
                    fourthRequests.add(AspectRequest.CREATOR.createFromParcel(parcel));
                }
                return new ItemsPage(firstSources, secondSources, firstRequests, secondRequests, thirdRequests, fourthRequests, parcel.readInt() == 0 ? null : PaginationParams.CREATOR.createFromParcel(parcel));
            }
            case 21: {
                parcel.getClass();
                return new PaginationParams(parcel.readInt(), parcel.readInt());
            }
            case 26: {
                parcel.getClass();
                int sampleRate = parcel.readInt();
                int channels = parcel.readInt();
                int count = parcel.readInt();
                ArrayList samples = new ArrayList(count);
                for (int i = 0; i != count; i++) {
                    // Each sample travels as an int and is narrowed to short, keeping only the low
                    // 16 bits: 70000 becomes 4464, while values from -32768 to 32767 pass
                    // unchanged.
                    samples.add(Short.valueOf((short) parcel.readInt()));
                }
                return new SoundRawData(sampleRate, channels, samples);
            }
            default: {
                // Reached by every kind without its own case, including unknown values; it reads a
                // field-tagged record in the same way as kind 15.
                int end = ParcelReader.validateObjectHeader(parcel);
                // These defaults stand when a field is absent: time 0, no message, code 0, extra
                // 0, flag false.
                long time = 0;
                String message = null;
                int code = 0;
                int extra = 0;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    // Field numbers map as 1 code, 2 message, 3 time, 4 extra, 5 flag; any other
                    // number is skipped, and a repeated number keeps the last value read.
                    if (field == 1) {
                        code = ParcelReader.readInt(parcel, header);
                    } else if (field == 2) {
                        message = ParcelReader.createString(parcel, header);
                    } else if (field == 3) {
                        time = ParcelReader.readLong(parcel, header);
                    } else if (field == 4) {
                        extra = ParcelReader.readInt(parcel, header);
                    } else if (field != 5) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        flag = ParcelReader.readBoolean(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // The constructor takes the values in a different order from the field numbers:
                // time, code, message, flag, extra.
                return new MixedRecord(time, code, message, flag, extra);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Must cover the same kinds as createFromParcel; a kind handled in one switch but not the
        // other would pair objects of one type with MixedRecord arrays.
        switch (kind) {
            case 0:
                return new EditorArgs[size];
            case 1:
                return new EditorArgsV2[size];
            case 2:
                return new Interest[size];
            case 3:
                return new Poll[size];
            case 4:
                return new Question[size];
            case 5:
                return new Quiz[size];
            case 6:
                return new InterestData[size];
            case 7:
                return new LowerThirdData[size];
            case 8:
                return new ObjectEffectCoordinatesParams[size];
            case 9:
                return new QuizData[size];
            case 15:
                return new LocationResult[size];
            case 20:
                return new ItemsPage[size];
            case 21:
                return new PaginationParams[size];
            case 26:
                return new SoundRawData[size];
            default:
                // Matches the default branch of createFromParcel, so every kind without a case
                // yields MixedRecord arrays.
                return new MixedRecord[size];
        }
    }
}

package app.editor9;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import alarm.AlarmConfig;
import app.alarm.AlarmEvent;
import app.browser.ItemsPage;
import app.browser.PaginationParams;
import app.torridex.EditorSessionV2;
import app.effects7.SoundRawData;
import app.gallery3.TrackData;
import app.intents.IntentHolder;
import app.intents.IntentList;
import app.interaction.InteractionOnVideoAppearanceParams;
import app.location.LocationBatch;
import app.location.LocationConfig;
import app.location.LocationFlags;
import app.location.LocationStatus;
import app.location.LocationWindow;
import app.parcel.base.VideoRangeList;
import app.parcel.route.AspectRequest;
import app.parcel.route.AudioSource;
import errors.ErrorInfo;
import app.results.MixedRecord;
import app.safeparcel.ParcelReader;
import location.SensorRef;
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
 * Kinds 24, 25 and 28 are kept in CreationViewModelLibraryRoles, out of the build; here they fall to MixedRecord.
 */
public final class CreationViewModel implements Parcelable.Creator {
    public final int kind;

    public CreationViewModel(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Kinds 0 to 9 and 20, 21 and 26 read values in a fixed order with no field headers. All
        // other kinds read tagged fields inside an object header.
        switch (kind) {
            case 0: {
                // This forces a NullPointerException at once if the parcel is null.
                parcel.getClass();
                // Java evaluates arguments left to right, so the argument order here is the read
                // order on the wire. Swapping two arguments in any of these plain-order cases
                // changes which bytes each one gets.
                return new EditorArgs((VideoRangeList) parcel.readParcelable(EditorArgs.class.getClassLoader()), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0);
            }
            case 1: {
                parcel.getClass();
                // EditorSessionV2 has no presence flag and is always read. TemplateEffect and
                // LowerThirdData each follow an int flag where 0 means null. The two tests are
                // written the other way round from each other but mean the same thing.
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
                // A list is a count followed by that many elements. A negative count makes the
                // ArrayList constructor throw, and a count of 0 gives an empty list, not null.
                ArrayList quizItems = new ArrayList(readInt);
                for (int i = 0; i != readInt; i++) {
                    quizItems.add(QuizData.CREATOR.createFromParcel(parcel));
                }
                // The appearance params come after the whole quiz list, behind an int flag where 0
                // means null.
                return new Quiz(readString, quizItems, parcel.readInt() == 0 ? null : InteractionOnVideoAppearanceParams.CREATOR.createFromParcel(parcel));
            }
            case 6: {
                parcel.getClass();
                return new InterestData(parcel.readString());
            }
            case 7: {
                parcel.getClass();
                // The provider is written as its name and turned back into a value by valueOf, so
                // renaming a constant changes what can be read back.
                return new LowerThirdData(parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), DecorAlignment.valueOf(parcel.readString()));
            }
            case 8: {
                parcel.getClass();
                // These are six floats, read in constructor order.
                return new ObjectEffectCoordinatesParams(parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat());
            }
            case 9: {
                parcel.getClass();
                // The layout is a long, a string, then an int where nonzero means true.
                return new QuizData(parcel.readLong(), parcel.readString(), parcel.readInt() != 0);
            }
            case 10: {
                int end = ParcelReader.validateObjectHeader(parcel);
                Integer optionalValue = null;
                PendingIntent pendingIntent = null;
                String message = null;
                int version = 0;
                int code = 0;
                // Fields may come in any order and any of them may be absent; an absent field
                // keeps its initial value. The loop stops at the end position from the object
                // header, and ensureAtEnd then checks that reading finished exactly there.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Casting the header to char keeps only its low 16 bits, and those bits pick
                    // the field. A header of 0x00040005 selects field 5. The whole header is still
                    // passed on to the reader calls.
                    switch ((char) header) {
                        case 1:
                            version = ParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            pendingIntent = (PendingIntent) ParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                            break;
                        case 4:
                            message = ParcelReader.createString(parcel, header);
                            break;
                        case 5:
                            // Field 5 is an optional int whose presence is carried by the field
                            // size. Size 0 gives null, size 4 is followed by the int, and any
                            // other size throws with both the decimal and hex size in the message.
                            int size = ParcelReader.readSize(parcel, header);
                            if (size != 0) {
                                if (size != 4) {
                                    String hex = Integer.toHexString(size);
                                    // This only sizes the builder and does not change the message.
                                    // For size 8 it gives 1 + (1 + 19 + 1 + 4) = 26, plus 1 makes
                                    // 27, which is the exact length of "Expected size 4 got 8
                                    // (0x8)".
                                    int length = String.valueOf(hex).length() + (String.valueOf(4).length() + 19 + String.valueOf(size).length() + 4);
                                    StringBuilder builder = new StringBuilder(length + 1);
                                    builder.append("Expected size ");
                                    builder.append(4);
                                    builder.append(" got ");
                                    builder.append(size);
                                    throw new ParcelReader.ParseException(HashUtil.concat(builder, " (0x", hex, ")"), parcel);
                                }
                                optionalValue = Integer.valueOf(parcel.readInt());
                                break;
                            } else {
                                optionalValue = null;
                                break;
                            }
                        case 2:
                            code = ParcelReader.readInt(parcel, header);
                            break;
                        default:
                            // Unknown field ids are skipped instead of failing, so data from a
                            // writer that knows more fields can still be read.
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                // This runs after the loop, so a field that reads past the end position is caught
                // here rather than being left for the next object.
                ParcelReader.ensureAtEnd(parcel, end);
                return new AlarmEvent(version, code, pendingIntent, message, optionalValue);
            }
            case 11: {
                int end = ParcelReader.validateObjectHeader(parcel);
                int type = 0;
                // The time defaults to -1 when field 3 is absent. The constructor takes time first
                // even though it is field 3.
                long time = -1;
                boolean enabled = false;
                String name = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            name = ParcelReader.createString(parcel, header);
                            break;
                        case 2:
                            type = ParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            time = ParcelReader.readLong(parcel, header);
                            break;
                        case 4:
                            enabled = ParcelReader.readBoolean(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new AlarmConfig(time, type, name, enabled);
            }
            case 12: {
                int end = ParcelReader.validateObjectHeader(parcel);
                // The interval defaults to Long.MAX_VALUE when field 1 is absent. Field 4 is not
                // one of the known fields, so it is skipped.
                long interval = Long.MAX_VALUE;
                int mode = 0;
                boolean enabled = false;
                SensorRef sensorRef = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        interval = ParcelReader.readLong(parcel, header);
                    } else if (field == 2) {
                        mode = ParcelReader.readInt(parcel, header);
                    } else if (field == 3) {
                        enabled = ParcelReader.readBoolean(parcel, header);
                    } else if (field != 5) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        sensorRef = (SensorRef) ParcelReader.createParcelable(parcel, header, SensorRef.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new LocationConfig(interval, mode, enabled, sensorRef);
            }
            case 13: {
                int end = ParcelReader.validateObjectHeader(parcel);
                // If the fields are absent, these defaults apply: location status 1000, and cell
                // and wifi status 1.
                int locationStatus = 1000;
                int cellStatus = 1;
                int wifiStatus = 1;
                long elapsedRealtimeNs = 0;
                LocationWindow[] windows = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            cellStatus = ParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            wifiStatus = ParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            elapsedRealtimeNs = ParcelReader.readLong(parcel, header);
                            break;
                        case 4:
                            locationStatus = ParcelReader.readInt(parcel, header);
                            break;
                        case 5:
                            windows = (LocationWindow[]) ParcelReader.createTypedArray(parcel, header, LocationWindow.CREATOR);
                            break;
                        case 6:
                            ParcelReader.readBoolean(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return LocationParcels.availability(locationStatus, cellStatus, wifiStatus, elapsedRealtimeNs, windows);
            }
            case 14: {
                int end = ParcelReader.validateObjectHeader(parcel);
                // If the fields are absent, these defaults apply: intervalMillis of 3600000 ms is
                // one hour and fastestIntervalMillis of 600000 ms is ten minutes.
                int priority = 102;
                long intervalMillis = 3600000;
                long fastestIntervalMillis = 600000;
                long maxWaitMillis = 0;
                long expireAtMillis = Long.MAX_VALUE;
                int maxUpdates = Integer.MAX_VALUE;
                float minDistance = 0.0f;
                long durationMillis = Long.MAX_VALUE;
                boolean waitForAccurate = false;
                long maxAgeMillis = -1;
                int granularity = 0;
                int throttle = 0;
                boolean bypass = false;
                // This starts as an empty WorkSource rather than null, so the request always gets
                // one even when field 16 is absent.
                WorkSource workSource = new WorkSource();
                SensorRef sensorRef = null;
                // Wire ids do not follow constructor order. For example, maxWaitMillis is field 8
                // but the fourth constructor argument, so map by id and not by position.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The char literals '\t', '\n', '\f' and '\r' are field ids 9, 10, 12 and 13.
                    switch ((char) header) {
                        case 1:
                            priority = ParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            intervalMillis = ParcelReader.readLong(parcel, header);
                            break;
                        case 3:
                            fastestIntervalMillis = ParcelReader.readLong(parcel, header);
                            break;
                        case 4:
                        case 14:
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                        case 5:
                            expireAtMillis = ParcelReader.readLong(parcel, header);
                            break;
                        case 6:
                            maxUpdates = ParcelReader.readInt(parcel, header);
                            break;
                        case 7:
                            // The size is checked before the raw float read, so a field of any
                            // other size fails instead of being misread.
                            ParcelReader.ensureSize(parcel, header, 4);
                            minDistance = parcel.readFloat();
                            break;
                        case 8:
                            maxWaitMillis = ParcelReader.readLong(parcel, header);
                            break;
                        case '\t':
                            waitForAccurate = ParcelReader.readBoolean(parcel, header);
                            break;
                        case '\n':
                            durationMillis = ParcelReader.readLong(parcel, header);
                            break;
                        case 11:
                            maxAgeMillis = ParcelReader.readLong(parcel, header);
                            break;
                        case '\f':
                            granularity = ParcelReader.readInt(parcel, header);
                            break;
                        case '\r':
                            throttle = ParcelReader.readInt(parcel, header);
                            break;
                        case 15:
                            bypass = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 16:
                            workSource = (WorkSource) ParcelReader.createParcelable(parcel, header, WorkSource.CREATOR);
                            break;
                        case 17:
                            sensorRef = (SensorRef) ParcelReader.createParcelable(parcel, header, SensorRef.CREATOR);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return LocationParcels.request(priority, intervalMillis, fastestIntervalMillis, maxWaitMillis, expireAtMillis, durationMillis, maxUpdates, minDistance, waitForAccurate, maxAgeMillis, granularity, throttle, bypass, workSource);
            }
            case 15: {
                int end = ParcelReader.validateObjectHeader(parcel);
                // When field 1 is absent, the list starts empty.
                List list = java.util.Collections.emptyList();
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        list = ParcelReader.createTypedList(parcel, header, Location.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return LocationResult.create(list);
            }
            case 16: {
                int end = ParcelReader.validateObjectHeader(parcel);
                // These stay null when absent, so the result may hold a null list rather than an
                // empty one.
                ArrayList requests = null;
                boolean alwaysShow = false;
                boolean useBle = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        requests = ParcelReader.createTypedList(parcel, header, LocationRequest.CREATOR);
                    } else if (field == 2) {
                        alwaysShow = ParcelReader.readBoolean(parcel, header);
                    } else if (field != 3) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        useBle = ParcelReader.readBoolean(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new LocationBatch(requests, alwaysShow, useBle);
            }
            case 17: {
                int end = ParcelReader.validateObjectHeader(parcel);
                LocationFlags locationFlags = null;
                Status status = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        status = (Status) ParcelReader.createParcelable(parcel, header, Status.CREATOR);
                    } else if (field != 2) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        locationFlags = (LocationFlags) ParcelReader.createParcelable(parcel, header, LocationFlags.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new LocationStatus(status, locationFlags);
            }
            case 18: {
                int end = ParcelReader.validateObjectHeader(parcel);
                boolean gpsUsable = false;
                boolean networkUsable = false;
                boolean bleUsable = false;
                boolean gpsPresent = false;
                boolean networkPresent = false;
                boolean blePresent = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            gpsUsable = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 2:
                            networkUsable = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 3:
                            bleUsable = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 4:
                            gpsPresent = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 5:
                            networkPresent = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 6:
                            blePresent = ParcelReader.readBoolean(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new LocationFlags(gpsUsable, networkUsable, bleUsable, gpsPresent, networkPresent, blePresent);
            }
            case 19: {
                int end = ParcelReader.validateObjectHeader(parcel);
                // Both times default to -1 when their fields are absent. Note that status is field
                // 1 but the second constructor argument.
                long beginTime = -1;
                int status = 1;
                int source = 1;
                long endTime = -1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        status = ParcelReader.readInt(parcel, header);
                    } else if (field == 2) {
                        source = ParcelReader.readInt(parcel, header);
                    } else if (field == 3) {
                        beginTime = ParcelReader.readLong(parcel, header);
                    } else if (field != 4) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        endTime = ParcelReader.readLong(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new LocationWindow(beginTime, status, source, endTime);
            }
            case 20: {
                parcel.getClass();
                // Each of these counts is read just before its own elements, so the counts are
                // interleaved with the lists and do not come up front.
                int firstCount = parcel.readInt();
                // There are six counted lists in fixed order: two of AudioSource, then four of
                // AspectRequest. A nullable PaginationParams follows them, behind an int flag
                // where 0 means null.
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
            case 22: {
                int end = ParcelReader.validateObjectHeader(parcel);
                int version = 0;
                int code = 0;
                Intent intent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        version = ParcelReader.readInt(parcel, header);
                    } else if (field == 2) {
                        code = ParcelReader.readInt(parcel, header);
                    } else if (field != 3) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        intent = (Intent) ParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new IntentHolder(version, code, intent);
            }
            case 23: {
                int end = ParcelReader.validateObjectHeader(parcel);
                ArrayList strings = null;
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        strings = ParcelReader.createStringList(parcel, header);
                    } else if (field != 2) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        text = ParcelReader.createString(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new IntentList(text, strings);
            }
            case 26: {
                parcel.getClass();
                int sampleRate = parcel.readInt();
                int channels = parcel.readInt();
                int count = parcel.readInt();
                ArrayList samples = new ArrayList(count);
                for (int i = 0; i != count; i++) {
                    // Each sample is stored as a full int and narrowed to short, so values outside
                    // the short range wrap. For example, 40000 becomes 40000 - 65536 = -25536.
                    samples.add(Short.valueOf((short) parcel.readInt()));
                }
                return new SoundRawData(sampleRate, channels, samples);
            }
            case 27: {
                int end = ParcelReader.validateObjectHeader(parcel);
                int code = 0;
                String message = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        code = ParcelReader.readInt(parcel, header);
                    } else if (field != 2) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        message = ParcelReader.createString(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new ErrorInfo(code, message);
            }
            default: {
                int end = ParcelReader.validateObjectHeader(parcel);
                // For any kind outside 0 to 28, fields 1 to 5 fill a MixedRecord. The constructor
                // order is time, code, message, flag, extra, which is not the id order.
                long time = 0;
                String message = null;
                int code = 0;
                int extra = 0;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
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
                return new MixedRecord(time, code, message, flag, extra);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Each kind here must give the same type that createFromParcel builds for that kind. The
        // default must also stay MixedRecord.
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
            case 10:
                return new AlarmEvent[size];
            case 11:
                return new AlarmConfig[size];
            case 12:
                return new LocationConfig[size];
            case 13:
                return new LocationAvailability[size];
            case 14:
                return new LocationRequest[size];
            case 15:
                return new LocationResult[size];
            case 16:
                return new LocationBatch[size];
            case 17:
                return new LocationStatus[size];
            case 18:
                return new LocationFlags[size];
            case 19:
                return new LocationWindow[size];
            case 20:
                return new ItemsPage[size];
            case 21:
                return new PaginationParams[size];
            case 22:
                return new IntentHolder[size];
            case 23:
                return new IntentList[size];
            case 26:
                return new SoundRawData[size];
            case 27:
                return new ErrorInfo[size];
            default:
                return new MixedRecord[size];
        }
    }
}

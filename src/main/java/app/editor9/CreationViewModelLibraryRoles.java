/*
 * Turns parcels back into objects for a CreationViewModel, choosing the object type by the
 * creator's kind, in the two-method shape of a Parcelable.Creator: createFromParcel decodes one
 * object and newArray makes an array of the matching element type. Every kind except 25 reads a
 * length-framed object. validateObjectHeader yields the end position, and each field then starts
 * with a header int whose low 16 bits, taken by the char cast, name the field. A known field's
 * reader consumes its payload and an unknown one is skipped, then ensureAtEnd checks that reading
 * stopped at that end. Absent fields keep their declared defaults, and a repeated field overwrites
 * the earlier value. Both methods throw IllegalArgumentException for a kind they do not list.
 */
package app.editor9;

// CreationViewModel's kinds 24, 25 and 28, moved here verbatim: copies of Play services internals (a result with
// a code, an AlarmEvent and a detail; a state holder built from the parcel before its int; a code with a list of
// labels) whose types, IntentResult, ResultDetail, StateHolder, IndexedList and LabelItem, exist nowhere and whose
// fields the project shows nowhere. Nothing creates CreationViewModel(24), (25) or (28). Also its kinds 10-14, 16-19,
// 22, 23 and 27: Play services location's internal parcelables (an alarm event and config, location settings, states,
// results and availability windows, request wrappers, intents, an error info) on types that Play services keeps
// internal (app.location, app.alarm, alarm, app.intents, errors.ErrorInfo, location.SensorRef), and the served
// LocationAvailability and LocationRequest built from them; only those types' own CREATORs created these kinds.
// This file stays out of the build (README, not-compiled.txt).

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.WorkSource;

import java.util.ArrayList;

import alarm.AlarmConfig;
import app.alarm.AlarmEvent;
import app.intents.IntentHolder;
import app.intents.IntentList;
import app.location.LocationBatch;
import app.location.LocationConfig;
import app.location.LocationFlags;
import app.location.LocationStatus;
import app.location.LocationWindow;
import errors.ErrorInfo;
import location.SensorRef;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import app.intents.IntentResult;
import app.results.IndexedList;
import app.results.LabelItem;
import app.results.ResultDetail;
import app.safeparcel.ParcelReader;
import app.state.StateHolder;

/**
 * Static helpers that take the creator as their first argument. Only creator.kind is read, to pick
 * the branch, so the same creator always yields the same type from both methods.
 */
final class CreationViewModelLibraryRoles {
    /**
     * Reads one object from the parcel's current position. Every listed case returns from inside
     * its block, so control leaves the switch only for an unlisted kind.
     */
    static Object createFromParcel(CreationViewModel creator, Parcel parcel) {
        switch (creator.kind) {
            // Kind 24 has three fields: 1 is the int code, 2 an AlarmEvent built by its CREATOR
            // and 3 a ResultDetail. A parcel without them gives code 0 and nulls.
            case 24: {
                // end is an absolute parcel position, not a length, so the loop compares it with
                // dataPosition directly.
                int end = ParcelReader.validateObjectHeader(parcel);
                int code = 0;
                AlarmEvent alarmEvent = null;
                ResultDetail resultDetail = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The cast keeps only the low 16 bits as the field number. The full header is
                    // still passed to each reader, which needs it to consume that field's payload.
                    char field = (char) header;
                    if (field == 1) {
                        code = ParcelReader.readInt(parcel, header);
                    } else if (field == 2) {
                        alarmEvent = (AlarmEvent) ParcelReader.createParcelable(parcel, header, AlarmEvent.CREATOR);
                    } else if (field != 3) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        resultDetail = (ResultDetail) ParcelReader.createParcelable(parcel, header, ResultDetail.CREATOR);
                    }
                }
                // Checks that the fields consumed exactly the framed length. Without this check, a
                // short read would leave the parcel in the middle of the object.
                ParcelReader.ensureAtEnd(parcel, end);
                return new IntentResult(code, alarmEvent, resultDetail);
            }
            // Kind 25 has no header framing. StateHolder's constructor consumes its part of the
            // parcel first and the next int becomes value, so the writer must use the same order.
            case 25: {
                StateHolder stateHolder = new StateHolder(parcel);
                stateHolder.value = parcel.readInt();
                return stateHolder;
            }
            // Kind 28 has a code in field 1 and, in field 2, a typed list of LabelItem built with
            // its CREATOR. labels stays null when field 2 is absent, not empty.
            case 28: {
                int end = ParcelReader.validateObjectHeader(parcel);
                int code = 0;
                ArrayList labels = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        code = ParcelReader.readInt(parcel, header);
                    } else if (field != 2) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        labels = ParcelReader.createTypedList(parcel, header, LabelItem.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new IndexedList(code, labels);
            }
            // Kind 10 maps field 1 to version, 2 to code, 3 to a PendingIntent, 4 to a message and
            // 5 to an optional boxed int. Field 2's case is written last, which does not change
            // matching.
            case 10: {
                int end = ParcelReader.validateObjectHeader(parcel);
                Integer optionalValue = null;
                PendingIntent pendingIntent = null;
                String message = null;
                int version = 0;
                int code = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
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
                            // Field 5 encodes presence by payload size: 0 means null and 4 means
                            // one int. Any other size throws ParseException, and the builder then
                            // holds, for size 8, "Expected size 4 got 8" before HashUtil.concat
                            // adds the hex part.
                            int size = ParcelReader.readSize(parcel, header);
                            if (size != 0) {
                                if (size != 4) {
                                    String hex = Integer.toHexString(size);
                                    // This is only a capacity estimate for the builder: the hex
                                    // digits, plus one digit for 4, plus 19 characters of fixed
                                    // text, plus the digits of size, plus 4. For size 8 that is 1
                                    // + (1 + 19 + 1 + 4) = 26, so the capacity is 27. An estimate
                                    // that is too low would only make the builder grow.
                                    int length = String.valueOf(hex).length() + (String.valueOf(4).length() + 19 + String.valueOf(size).length() + 4);
                                    StringBuilder builder = new StringBuilder(length + 1);
                                    builder.append("Expected size ");
                                    builder.append(4);
                                    builder.append(" got ");
                                    builder.append(size);
                                    throw new ParcelReader.ParseException(HashUtil.concat(builder, " (0x", hex, ")"), parcel);
                                }
                                // Exactly four payload bytes remain, read as an int and boxed.
                                // Each case breaks on its own, so the check does not fall through
                                // to field 2's case.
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
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // The constructor's argument order (version, code, intent, message, optional
                // value) differs from the field numbers, so keep this call in line with AlarmEvent
                // rather than with the parcel.
                return new AlarmEvent(version, code, pendingIntent, message, optionalValue);
            }
            // Kind 11 maps name to field 1, type to 2, time to 3 and enabled to 4. time defaults
            // to -1 when field 3 is absent, and the constructor takes time first.
            case 11: {
                int end = ParcelReader.validateObjectHeader(parcel);
                int type = 0;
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
            // Kind 12 maps interval to field 1 (Long.MAX_VALUE if absent), mode to 2, enabled to 3
            // and a SensorRef to 5. Field 4 is not listed, so it is skipped like any unknown
            // field.
            case 12: {
                int end = ParcelReader.validateObjectHeader(parcel);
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
            // Kind 13 reads two int statuses in fields 1 and 2, a long in 3, a third status in 4
            // and a typed array of LocationWindow in 5. Each falls back to its declared default
            // when absent. LocationParcels.availability receives locationStatus, field 4, as its
            // first argument.
            case 13: {
                int end = ParcelReader.validateObjectHeader(parcel);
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
                            // Field 6's boolean is read and dropped. Reading it still moves the
                            // position past its payload, which keeps the loop aligned.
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
            // Kind 14 starts every setting at its declared default, so a parcel carrying only
            // field 1 still yields a full request. workSource starts as an empty WorkSource rather
            // than null.
            case 14: {
                int end = ParcelReader.validateObjectHeader(parcel);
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
                WorkSource workSource = new WorkSource();
                SensorRef sensorRef = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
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
                        // Fields 4 and 14 share the default branch, so they are skipped and never
                        // change a setting.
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
                            // No float helper is used here. ensureSize first checks that the
                            // payload is four bytes, then the raw readFloat takes them.
                            ParcelReader.ensureSize(parcel, header, 4);
                            minDistance = parcel.readFloat();
                            break;
                        case 8:
                            maxWaitMillis = ParcelReader.readLong(parcel, header);
                            break;
                        // The char literals stand for field numbers: '\t' is 9, '\n' 10, '\f' 12
                        // and '\r' 13.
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
                            // A field 16 present in the parcel replaces the empty default
                            // WorkSource with the parceled one.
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
            // Kind 16 reads a typed list of LocationRequest in field 1, built with the library's
            // CREATOR, and two flags in fields 2 and 3. requests stays null when field 1 is
            // absent.
            case 16: {
                int end = ParcelReader.validateObjectHeader(parcel);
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
            // Kind 17 reads a Status in field 1 and a LocationFlags in field 2, each through its
            // own CREATOR. The constructor takes status first.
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
            // Kind 18 reads six booleans in fields 1 to 6. Each is false unless its field is
            // present.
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
            // Kind 19 reads status in field 1, source in 2, begin time in 3 and end time in 4. The
            // times default to -1 and the statuses to 1, and the constructor puts beginTime first.
            case 19: {
                int end = ParcelReader.validateObjectHeader(parcel);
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
            // Kind 22 reads a version in field 1, a code in 2 and an Intent in 3, built with
            // Intent.CREATOR. A missing intent stays null.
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
            // Kind 23 reads a string list in field 1 and a string in field 2. IntentList takes the
            // single text before the list.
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
            // Kind 27 reads an int code in field 1 and a message in field 2. Without them it
            // yields ErrorInfo(0, null).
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
        }
        // Reached only when the kind matches no case. The message names it, for example "kind 5".
        throw new IllegalArgumentException("kind " + creator.kind);
    }

    /**
     * The element type for each kind matches what createFromParcel returns for that kind. Kinds 13
     * and 14 give arrays of LocationAvailability and LocationRequest. A negative size throws
     * NegativeArraySizeException.
     */
    static Object[] newArray(CreationViewModel creator, int size) {
        switch (creator.kind) {
            case 24:
                return new IntentResult[size];
            case 25:
                return new StateHolder[size];
            case 28:
                return new IndexedList[size];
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
            case 16:
                return new LocationBatch[size];
            case 17:
                return new LocationStatus[size];
            case 18:
                return new LocationFlags[size];
            case 19:
                return new LocationWindow[size];
            case 22:
                return new IntentHolder[size];
            case 23:
                return new IntentList[size];
            case 27:
                return new ErrorInfo[size];
        }
        // Kinds not listed above fail the same way as in createFromParcel.
        throw new IllegalArgumentException("kind " + creator.kind);
    }
}

/*
 * Rebuilds objects from parcels for a ParcelCreator's library-backed kinds, and makes typed arrays
 * for the same kinds, choosing each time by creator.kind. Kind 20 reads a fixed run of plain
 * Parcel values in the writer's order, and kind 22 reads one strong binder. Every other kind reads
 * a safe-parcel object: readHeader gives the end position, then tagged fields arrive in any order
 * until that end, each routed by its field id. Unknown ids are skipped, and the end is checked
 * once the loop stops. Fields that never appear keep the defaults set before their loop, and
 * createFromParcel and newArray handle the same fifteen kinds, throwing IllegalArgumentException
 * for any other.
 */
package parcel;

// ParcelCreator's kinds 0 and 20, moved here verbatim: 0 is a copy of Play services' own GoogleSignInOptions creator,
// which calls GoogleSignInOptions' package-private constructor (Play services auth holds and installs the real
// CREATOR); 20 reads a camera.CameraSettings with four enums (FilterMode, ExposureMode, ImageFormat, ScaleMode) whose
// constants appear nowhere in the project. Nothing creates ParcelCreator(0) or ParcelCreator(20). Also its kinds 7,
// 13, 14 and 15: a sign-in options extension and Play services location's internal request wrapper, request update
// and client identity, on types that those libraries keep internal (payload.ResultPayload, location.*, alarm.AlarmConfig,
// errors.ErrorInfo); only those types' own CREATORs created these kinds. And its kinds 1, 8, 11, 12, 16 and 21-24,
// Play services' sign-in account and configuration and internal parcelables (a result bundle, a connection result, a
// status, an intent, a binder, text fields, an extras bundle); nothing creates those kinds.
// This file stays out of the build (README, not-compiled.txt).

import android.accounts.Account;
import android.graphics.Rect;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import payload.ResultPayload;

import camera.CameraSettings;
import camera.ExposureMode;
import camera.FilterMode;
import camera.ImageFormat;
import camera.ScaleMode;

import app.safeparcel.ParcelReader;

/**
 * Has no state; each static method reads only creator.kind from the creator it is handed, so the
 * cases of the two switches must be kept in step, kind for kind and type for type.
 */
final class ParcelCreatorLibraryRoles {
    /**
     * Reads from the parcel's current position and leaves it past the object read, so a caller
     * reading a list or a nested parcelable can go on from there. Each case ends in a return, so
     * none falls into the next. A kind without a case drops out of the switch to the throw at the
     * end.
     */
    static Object createFromParcel(ParcelCreator creator, Parcel input) {
        switch (creator.kind) {
            // Kind 20 has no header and no field ids: thirty-seven values are read in one fixed
            // order, so the writer must write exactly these types in exactly this order, and one
            // value out of place shifts every later read.
            case 20:
                // Calling getClass on a null parcel throws NullPointerException before anything is
                // read; the result itself is not used.
                input.getClass();
                // Enum.valueOf needs the exact constant name: an unknown name throws
                // IllegalArgumentException and a null string throws NullPointerException, so each
                // of the four enum reads fails the whole parcel rather than falling back to a
                // default.
                FilterMode filter = FilterMode.valueOf(input.readString() /* filter */);
                ExposureMode exposure = ExposureMode.valueOf(input.readString() /* exposureMode */);
                float focusPointX = input.readFloat();
                float focusPointY = input.readFloat();
                float exposureBias = input.readFloat();
                ImageFormat imageFormat = ImageFormat.valueOf(input.readString()); /* imageFormat */
                ScaleMode scaleMode = ScaleMode.valueOf(input.readString()); /* scaleMode */
                // Booleans travel as ints: 0 reads as false and any other value as true, so a
                // written 2 still gives true.
                boolean faceDetectionEnabled = input.readInt() != 0;  /* faceDetectionEnabled */
                boolean liveAutomaticFocusEnabled = input.readInt() != 0;  /* liveAutomaticFocusEnabled */
                boolean isCropping = input.readInt() != 0; /* isCropping */
                boolean isTorchOn = input.readInt() != 0;  /* isTorchOn */
                boolean isRecordingAudio = input.readInt() != 0;  /* isRecordingAudio */
                int cameraId = input.readInt(); /* cameraId */
                float atRoot = input.readFloat(); /* atRoot */
                boolean adjustEnabled = input.readInt() != 0; /* adjustEnabled */
                int iso = input.readInt(); /* iso */
                int shutter = input.readInt();  /* shutter */
                float focalLength = input.readFloat();  /* focalLength */
                int apertureId = input.readInt();   /* aperture */
                float center = input.readFloat(); /* center */
                float width = input.readFloat(); /* width */
                float height = input.readFloat(); /* height */
                int radiusId = input.readInt();      /* radius */
                float scaleMajor = input.readFloat(); /* scaleMajor */
                int majorFactor = input.readInt(); /* majorFactor */
                int minorFactor = input.readInt(); /* minorFactor */
                int colorLeft = input.readInt(); /* colorLeft */
                int colorTop = input.readInt(); /* colorTop */
                int colorRight = input.readInt();  /* colorRight */
                int colorBottom = input.readInt(); /* colorBottom */
                int evId = input.readInt();  /* ev */
                int evStep = input.readInt();  /* evStep */
                // The Rect is read with CameraSettings' class loader; a null written in its place
                // comes back as null.
                Rect rect = input.readParcelable(CameraSettings.class.getClassLoader());  /* rect */
                boolean analytics = input.readInt() != 0;  /* analytics */
                boolean smoothZoom = input.readInt() != 0;  /* smoothZoom */
                boolean smoothFocus = input.readInt() != 0;  /* smoothFocus */
                boolean bStabilisation = input.readInt() != 0;  /* bStabilisation */

                // The constructor arguments follow the read order one for one, so a change to
                // either side must be made on both.
                return new CameraSettings(
                        filter,
                        exposure,
                        focusPointX,
                        focusPointY,
                        exposureBias,
                        imageFormat,
                        scaleMode,
                        faceDetectionEnabled,
                        liveAutomaticFocusEnabled,
                        isCropping,
                        isTorchOn,
                        isRecordingAudio,
                        cameraId,
                        atRoot,
                        adjustEnabled,
                        iso,
                        shutter,
                        focalLength,
                        apertureId,
                        center,
                        width,
                        height,
                        radiusId,
                        scaleMajor,
                        majorFactor,
                        minorFactor,
                        colorLeft,
                        colorTop,
                        colorRight,
                        colorBottom,
                        evId,
                        evStep,
                        rect,
                        analytics,
                        smoothZoom,
                        smoothFocus,
                        bStabilisation
                );
            // readHeader's result is the position where this object's fields end, and the loop
            // below stops there; every later case except 22 reads the same way.
            case 0:
                int l = ParcelReader.readHeader(input);
                // Each local starts at the value the object gets when its field is absent: 0,
                // false or null.
                int versionCode = 0;
                ArrayList<Scope> scopeList = null;
                Account account0 = null;
                boolean forceRefreshToken = false,
                        loadGamesProfile = false,
                        requestGmsId = false;
                String clientId = null;
                String accountName = null;
                ArrayList<ResultPayload> crossLogins = null;
                String sessionId = null;

                // One header int is read per field; the ParcelReader call in its branch then
                // consumes that field's payload, so each branch, the default included, moves the
                // position on to the next header.
                while (input.dataPosition() < l) {
                    int fieldHeader = input.readInt();
                    // The cast to char keeps the low 16 bits of the header, the field id, so a
                    // header of 0x00040001 is routed as id 1; the whole header is still passed to
                    // each ParcelReader call.
                    switch ((char) fieldHeader) {
                        case 1:
                            versionCode = ParcelReader.readInt(input, fieldHeader);
                            break;
                        case 2:
                            // Scope and Account are read through their own public CREATORs, nested
                            // inside this object's bytes.
                            scopeList = ParcelReader.createTypedList(input, fieldHeader, Scope.CREATOR);
                            break;
                        case 3:
                            account0 = (Account) ParcelReader.createParcelable(input, fieldHeader, Account.CREATOR);
                            break;
                        case 4:
                            forceRefreshToken = ParcelReader.readBoolean(input, fieldHeader);
                            break;
                        case 5:
                            loadGamesProfile = ParcelReader.readBoolean(input, fieldHeader);
                            break;
                        case 6:
                            requestGmsId = ParcelReader.readBoolean(input, fieldHeader);
                            break;
                        case 7:
                            clientId = ParcelReader.createString(input, fieldHeader);
                            break;
                        case 8:
                            accountName = ParcelReader.createString(input, fieldHeader);
                            break;
                        case 9:
                            crossLogins = ParcelReader.createTypedList(input, fieldHeader, ResultPayload.CREATOR);
                            break;
                        case 10:
                            sessionId = ParcelReader.createString(input, fieldHeader);
                            break;
                        // An id this case doesn't know goes to skipUnknownField with its header,
                        // so a writer's additional fields don't stop the known ones from being
                        // read.
                        default:
                            ParcelReader.skipUnknownField(input, fieldHeader);
                            break;
                    }
                }
                // Once the loop stops, at or past the header's end, the position is checked
                // against that same end.
                ParcelReader.ensureAtEnd(input, l);

                // The fields reach the constructor in id order 1 to 10, the crossLogins list
                // passing through GoogleSignInOptions.c first.
                return new GoogleSignInOptions(
                        versionCode,
                        scopeList,
                        account0,
                        forceRefreshToken,
                        loadGamesProfile,
                        requestGmsId,
                        clientId,
                        accountName,
                        GoogleSignInOptions.c(crossLogins),
                        sessionId
                );
            // Ids 2 and 5 are not cases here and go to the skip, as any id above 8 does; index15
            // stays 0 when field 1 is absent.
            case 15:
                index = ParcelReader.readHeader(input);
                String mUrl15 = null, mButton15 = null, mLink15 = null;
                int index15 = 0;
                ArrayList<AlarmConfig> alarms = null;
                SensorRef sensorRef = null;

                while (input.dataPosition() < index) {
                    int fieldHeader = input.readInt();
                    switch ((char) fieldHeader) {
                        case 1:
                            index15 = ParcelReader.readInt(input, fieldHeader);
                            break;
                        case 3:
                            mUrl15 = ParcelReader.createString(input, fieldHeader);
                            break;
                        case 4:
                            mButton15 = ParcelReader.createString(input, fieldHeader);
                            break;
                        case 6:
                            mLink15 = ParcelReader.createString(input, fieldHeader);
                            break;
                        case 7:
                            // Field 7 holds another SensorRef nested inside this one, read through
                            // SensorRef's CREATOR, so the structure goes as deep as the writer
                            // nested it.
                            sensorRef = (SensorRef) ParcelReader.createParcelable(input, fieldHeader, SensorRef.CREATOR);
                            break;
                        case 8:
                            alarms = ParcelReader.createTypedList(input, fieldHeader, AlarmConfig.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(input, fieldHeader);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(input, index);

                // The constructor takes the alarm list before the nested reference, though their
                // ids are 8 and 7; fields are matched by id, never by their place in the bytes.
                return new SensorRef(
                        index15,
                        mUrl15,
                        mButton15,
                        mLink15,
                        alarms,
                        sensorRef
                );
            // Unlike the other cases' first fields, index14 starts at 1, so a parcel without field
            // 1 yields 1 rather than 0.
            case 14:
                index = ParcelReader.readHeader(input);
                int index14 = 1;
                LocationRequestInternal locationRequestInternal = null;
                IBinder client = null, listener = null, callback = null;
                PendingIntent intent14 = null;
                String impersonation = null;

                while (input.dataPosition() < index) {
                    int fieldHeader = input.readInt();
                    switch ((char) fieldHeader) {
                        case 1:
                            index14 = ParcelReader.readInt(input, fieldHeader);
                            break;
                        case 2:
                            locationRequestInternal = (LocationRequestInternal) ParcelReader.createParcelable(input, fieldHeader, LocationRequestInternal.CREATOR);
                            break;
                        case 3:
                            // The three binder fields, ids 3, 5 and 6, are read as raw IBinder
                            // values and passed on as they are.
                            client = ParcelReader.readIBinder(input, fieldHeader);
                            break;
                        case 4:
                            intent14 = (PendingIntent) ParcelReader.createParcelable(input, fieldHeader, PendingIntent.CREATOR);
                            break;
                        case 5:
                            listener = ParcelReader.readIBinder(input, fieldHeader);
                            break;
                        case 6:
                            callback = ParcelReader.readIBinder(input, fieldHeader);
                            break;
                        case 8:
                            impersonation = ParcelReader.createString(input, fieldHeader);
                            break;
                        default:
                            ParcelReader.skipUnknownField(input, fieldHeader);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(input, index);

                // The argument order is not the id order: the listener (id 5) comes before the
                // PendingIntent (id 4), then the callback (id 6), so any change here must follow
                // the constructor, not the ids.
                return new ClientSettings(
                        index14,
                        locationRequestInternal,
                        client,
                        listener,
                        intent14,
                        callback,
                        impersonation
                );
            case 13:
                index = ParcelReader.readHeader(input);

                LocationRequest request13 = null;
                ArrayList<ErrorInfo> errorInfos = null;
                boolean clients = false, awareness = false, geofencing = false, restricted = false;
                // clipDistanceMeters starts at Long.MAX_VALUE, so a parcel without field 14
                // carries the largest long rather than 0.
                long clipDistanceMeters = Long.MAX_VALUE;

                while (input.dataPosition() < index) {
                    int fieldHeader = input.readInt();
                    switch ((char) fieldHeader) {
                        case 1:
                            request13 = (LocationRequest) ParcelReader.createParcelable(input, fieldHeader, LocationRequest.CREATOR);
                            break;
                        case 5:
                            errorInfos = ParcelReader.createTypedList(input, fieldHeader, ErrorInfo.CREATOR);
                            break;
                        case 8:
                            clients = ParcelReader.readBoolean(input, fieldHeader);
                            break;
                        case 9:
                            awareness = ParcelReader.readBoolean(input, fieldHeader);
                            break;
                        case 11:
                            geofencing = ParcelReader.readBoolean(input, fieldHeader);
                            break;
                        // '\f' and '\r' are the char values 12 and 13, the same kind of field ids
                        // that other cases write as numbers.
                        case '\f':
                            restricted = ParcelReader.readBoolean(input, fieldHeader);
                            break;
                        case '\r':
                            // field 13 is read and ignored
                            ParcelReader.createString(input, fieldHeader);
                            break;
                        case 14:
                            // Field 14 is the only field in these cases read as a long.
                            clipDistanceMeters = ParcelReader.readLong(input, fieldHeader);
                            break;
                        default:
                            ParcelReader.skipUnknownField(input, fieldHeader);
                            break;
                    }
                }

                ParcelReader.ensureAtEnd(input, index);

                return new LocationRequestInternal(
                        request13,
                        errorInfos,
                        clients,
                        awareness,
                        geofencing,
                        restricted,
                        clipDistanceMeters
                );
            // Kind 7 reads two ints and a bundle; the ints are 0 and the bundle null when their
            // fields are absent, and the constructor takes them in id order.
            case 7:
                index = ParcelReader.readHeader(input);
                Bundle bundle = null;
                int resultCode = 0, resultFlags = 0;

                while (input.dataPosition() < index) {
                    int fieldHeader = input.readInt();
                    switch ((char) fieldHeader) {
                        case 1:
                            resultCode = ParcelReader.readInt(input, fieldHeader);
                            break;
                        case 2:
                            resultFlags = ParcelReader.readInt(input, fieldHeader);
                            break;
                        case 3:
                            bundle = ParcelReader.createBundle(input, fieldHeader);
                            break;
                        default:
                            ParcelReader.skipUnknownField(input, fieldHeader);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(input, index);
                return new ResultPayload(
                        resultCode,
                        resultFlags,
                        bundle
                );
            // Kind 24 knows only field 2; field 1, like any other id, goes to the skip, and extras
            // stays null when field 2 is absent.
            case 24:
                int l24 = ParcelReader.readHeader(input);
                Bundle extras = null;

                while (input.dataPosition() < l24) {
                    int fieldHeader = input.readInt();
                    switch ((char) fieldHeader) {
                        case 2:
                            extras = ParcelReader.createBundle(input, fieldHeader);
                            break;
                        default:
                            ParcelReader.skipUnknownField(input, fieldHeader);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(input, l24);

                return new BundleHolder(extras);
            // Kind 23's seven fields are ids 1 to 7 and reach the constructor in that id order;
            // only id 6 is an int, the rest are strings that stay null when absent.
            case 23:
                int l23 = ParcelReader.readHeader(input);
                int index0 = 0;
                String mUrl = null, mButton = null, mLink = null, mFontFamily = null;
                String mTextColor = null, mLinkColor = null;
                while (input.dataPosition() < l23) {
                    int fieldHeader = input.readInt();
                    switch ((char) fieldHeader) {
                        case 1:
                            mUrl = ParcelReader.createString(input, fieldHeader);
                            break;
                        case 2:
                            mButton = ParcelReader.createString(input, fieldHeader);
                            break;
                        case 3:
                            mTextColor = ParcelReader.createString(input, fieldHeader);
                            break;
                        case 4:
                            mLinkColor = ParcelReader.createString(input, fieldHeader);
                            break;
                        case 5:
                            mLink = ParcelReader.createString(input, fieldHeader);
                            break;
                        case 6:
                            index0 = ParcelReader.readInt(input, fieldHeader);
                            break;
                        case 7:
                            mFontFamily = ParcelReader.createString(input, fieldHeader);
                            break;
                        default:
                            ParcelReader.skipUnknownField(input, fieldHeader);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(input, l23);

                return new TextFields(mUrl, mButton, mTextColor, mLinkColor, mLink, index0, mFontFamily);
            // Kind 22 is not a safe-parcel object: one strong binder is read straight from the
            // parcel, with no header and no end check, so the writer must have written just that
            // binder.
            case 22:

                IBinder innerBinder = input.readStrongBinder();
                return new BinderHolder(innerBinder);
            // Kind 21 holds at most one field, an Intent read through Intent's public CREATOR; a
            // parcel without it gives a holder of null.
            case 21:
                int l21 = ParcelReader.readHeader(input);
                Intent intent = null;
                while (input.dataPosition() < l21) {
                    int fieldHeader = input.readInt();
                    switch ((char) fieldHeader) {
                        case 1:
                            intent = (Intent) ParcelReader.createParcelable(input, fieldHeader, Intent.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(input, fieldHeader);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(input, l21);

                return new IntentHolder(intent);
            // Kind 16 wraps a single nested Status, which stays null when field 1 is absent.
            case 16:
                index = ParcelReader.readHeader(input);
                Status status = null;
                while (input.dataPosition() < index) {
                    int fieldHeader = input.readInt();
                    switch ((char) fieldHeader) {
                        case 1:
                            status = (Status) ParcelReader.createParcelable(input, fieldHeader, Status.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(input, fieldHeader);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(input, index);
                return new StatusResult(status);
            // Kind 12 reads ids 1 to 4 and 6; id 5 is not one of its cases and is skipped with the
            // unknown ones.
            case 12:
                index = ParcelReader.readHeader(input);

                int errorCode = 0;
                IBinder appInstance = null, connectionImpl = null;
                PendingIntent resolution = null;
                String errorMessage = null;

                while (input.dataPosition() < index) {
                    int fieldHeader = input.readInt();
                    switch ((char)fieldHeader) {
                        case 1:
                            errorCode = ParcelReader.readInt(input, fieldHeader);
                            break;
                        case 2:
                            appInstance = ParcelReader.readIBinder(input, fieldHeader);
                            break;
                        case 3:
                            connectionImpl = ParcelReader.readIBinder(input, fieldHeader);
                            break;
                        case 4:
                            resolution = (PendingIntent) ParcelReader.createParcelable(input, fieldHeader, PendingIntent.CREATOR);
                            break;
                        case 6:
                            errorMessage = ParcelReader.createString(input, fieldHeader);
                            break;
                        default:
                            ParcelReader.skipUnknownField(input, fieldHeader);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(input, index);

                // The arguments follow the id order 1, 2, 3, 4, 6.
                return new ConnectionInfo(
                        errorCode,
                        appInstance,
                        connectionImpl,
                        resolution,
                        errorMessage
                );
            // Same shape as kind 24 but with its bundle at field 1, not 2, so a bundle written for
            // one of these kinds reads as null through the other.
            case 11:
                index = ParcelReader.readHeader(input);
                Bundle resultData = null;
                while (input.dataPosition() < index) {
                    int header = input.readInt();
                    switch ((char) header) {
                        case 1:
                            resultData = ParcelReader.createBundle(input, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(input, header);
                            break;
                    }
                }

                ParcelReader.ensureAtEnd(input, index);
                return new BundleWrapper(resultData);
            // Field 5 nests a GoogleSignInOptions read through the library's own CREATOR, not
            // through kind 0 of this class.
            case 8:
                index = ParcelReader.readHeader(input);
                String account = null;
                GoogleSignInOptions options = null;

                while (input.dataPosition() < index) {
                    int fieldHeader = input.readInt();
                    switch ((char) fieldHeader) {
                        case 2:
                            account = ParcelReader.createString(input, fieldHeader);
                            break;
                        case 5:
                            options = (GoogleSignInOptions) ParcelReader.createParcelable(input, fieldHeader, GoogleSignInOptions.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(input, fieldHeader);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(input, index);
                return new SignInConfiguration(account, options);
            // Here the two strings start as empty strings, not null, so an absent field 4 or 8
            // reaches SignInAccount as empty text, while the nested account stays null.
            case 1:
                int i1 = ParcelReader.readHeader(input);
                String account1 = "", userId = "";
                GoogleSignInAccount signInAccount = null;

                while (input.dataPosition() < i1) {
                    int fieldHeader = input.readInt();
                    switch ((char) fieldHeader) {
                        case 4:
                            account1 = ParcelReader.createString(input, fieldHeader);
                            break;
                        case 7:
                            signInAccount = (GoogleSignInAccount) ParcelReader.createParcelable(input, fieldHeader, GoogleSignInAccount.CREATOR);
                            break;
                        case 8:
                            userId = ParcelReader.createString(input, fieldHeader);
                            break;
                        default:
                            ParcelReader.skipUnknownField(input, fieldHeader);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(input, i1);
                return new SignInAccount(account1, signInAccount, userId);
        }
        // Reached for any kind without a case above; the message carries the kind, for example
        // "kind 5".
        throw new IllegalArgumentException("kind " + creator.kind);
    }

    /**
     * Each kind gets an array of the same type that createFromParcel builds for it, of the size
     * asked; a negative size throws NegativeArraySizeException, as any Java array creation does.
     */
    static Object[] newArray(ParcelCreator creator, int size) {
        switch (creator.kind) {
            case 20:
                return new CameraSettings[size];
            case 0:
                return new GoogleSignInOptions[size];
            case 15:
                return new SensorRef[size];
            case 14:
                return new ClientSettings[size];
            case 13:
                return new LocationRequestInternal[size];
            case 7:
                return new ResultPayload[size];
            case 24:
                return new BundleHolder[size];
            case 23:
                return new TextFields[size];
            case 22:
                return new BinderHolder[size];
            case 21:
                return new IntentHolder[size];
            case 16:
                return new StatusResult[size];
            case 12:
                return new ConnectionInfo[size];
            case 11:
                return new BundleWrapper[size];
            case 8:
                return new SignInConfiguration[size];
            case 1:
                return new SignInAccount[size];
        }
        // Same fallback as createFromParcel, so a kind without a case fails the same way in both
        // methods.
        throw new IllegalArgumentException("kind " + creator.kind);
    }
}

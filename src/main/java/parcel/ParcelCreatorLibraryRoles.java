package parcel;

// ParcelCreator's kinds 0 and 20, moved here verbatim: 0 is a copy of Play services' own GoogleSignInOptions creator,
// which calls GoogleSignInOptions' package-private constructor (Play services auth holds and installs the real
// CREATOR); 20 reads a camera.CameraSettings with four enums (FilterMode, ExposureMode, ImageFormat, ScaleMode) whose
// constants appear nowhere in the project. Nothing creates ParcelCreator(0) or ParcelCreator(20). Also its kinds 7,
// 13, 14 and 15: a sign-in options extension and Play services location's internal request wrapper, request update
// and client identity, on types that those libraries keep internal (payload.ResultPayload, location.*, alarm.AlarmConfig,
// errors.ErrorInfo); only those types' own CREATORs created these kinds.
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

final class ParcelCreatorLibraryRoles {
    static Object createFromParcel(ParcelCreator creator, Parcel input) {
        switch (creator.kind) {
            case 20:
                input.getClass();
                // Enums travel by name. Enum.valueOf throws IllegalArgumentException for a name
                // the enum lacks and NullPointerException for null, so renaming a constant breaks
                // parcels written under the old name.
                FilterMode filter = FilterMode.valueOf(input.readString() /* filter */);
                ExposureMode exposure = ExposureMode.valueOf(input.readString() /* exposureMode */);
                // This is a fixed positional layout of 37 values. The inline comments name them in
                // wire order, which is also the constructor's order. A new field must go in at the
                // same place in the writer.
                float focusPointX = input.readFloat();
                float focusPointY = input.readFloat();
                float exposureBias = input.readFloat();
                ImageFormat imageFormat = ImageFormat.valueOf(input.readString()); /* imageFormat */
                ScaleMode scaleMode = ScaleMode.valueOf(input.readString()); /* scaleMode */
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
                // readParcelable returns null when a null Rect was written, so rect may be null
                // even though its neighbours are primitives.
                Rect rect = input.readParcelable(CameraSettings.class.getClassLoader());  /* rect */
                boolean analytics = input.readInt() != 0;  /* analytics */
                boolean smoothZoom = input.readInt() != 0;  /* smoothZoom */
                boolean smoothFocus = input.readInt() != 0;  /* smoothFocus */
                boolean bStabilisation = input.readInt() != 0;  /* bStabilisation */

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
            case 0:
                int l = ParcelReader.readHeader(input);
                // Every field keeps its default when its id is absent: versionCode 0, flags false,
                // lists, account and strings null.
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

                while (input.dataPosition() < l) {
                    int fieldHeader = input.readInt();
                    switch ((char) fieldHeader) {
                        case 1:
                            versionCode = ParcelReader.readInt(input, fieldHeader);
                            break;
                        case 2:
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
                        default:
                            ParcelReader.skipUnknownField(input, fieldHeader);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(input, l);

                // crossLogins goes through GoogleSignInOptions.c as read, so it is null when id 9
                // is absent.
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
            case 15:
                // Ids 2 and 5 are not read and go to the skip path. index15 defaults to 0.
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
                            // A SensorRef can hold another SensorRef read through
                            // SensorRef.CREATOR, so nesting is recursive.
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

                return new SensorRef(
                        index15,
                        mUrl15,
                        mButton15,
                        mLink15,
                        alarms,
                        sensorRef
                );
            case 14:
                index = ParcelReader.readHeader(input);
                // This starts at 1, not 0, so a parcel without id 1 yields 1.
                int index14 = 1;
                LocationRequestInternal locationRequestInternal = null;
                IBinder client = null, listener = null, callback = null;
                PendingIntent intent14 = null;
                String impersonation = null;

                // Id 7 is not read and is skipped.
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

                // The constructor takes listener (id 5) before intent14 (id 4) and callback (id 6)
                // after it, which differs from the id order.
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
                // Without id 14 the distance stays Long.MAX_VALUE.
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
                        // '\f' and '\r' are the char literals for ids 12 and 13.
                        case '\f':
                            restricted = ParcelReader.readBoolean(input, fieldHeader);
                            break;
                        case '\r':
                            // field 13 is read and ignored
                            ParcelReader.createString(input, fieldHeader);
                            break;
                        case 14:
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
            case 7:
                index = ParcelReader.readHeader(input);
                Bundle bundle = null;
                // resultCode and resultFlags default to 0 and bundle to null when their ids are
                // absent.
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
        }
        throw new IllegalArgumentException("kind " + creator.kind);
    }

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
        }
        throw new IllegalArgumentException("kind " + creator.kind);
    }
}

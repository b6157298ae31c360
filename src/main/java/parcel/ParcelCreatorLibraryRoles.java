package parcel;

// ParcelCreator's kinds 0 and 20, moved here verbatim: 0 is a copy of Play services' own GoogleSignInOptions creator,
// which calls GoogleSignInOptions' package-private constructor (Play services auth holds and installs the real
// CREATOR); 20 reads a camera.CameraSettings with four enums (FilterMode, ExposureMode, ImageFormat, ScaleMode) whose
// constants appear nowhere in the project. Nothing creates ParcelCreator(0) or ParcelCreator(20).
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
        }
        throw new IllegalArgumentException("kind " + creator.kind);
    }

    static Object[] newArray(ParcelCreator creator, int size) {
        switch (creator.kind) {
            case 20:
                return new CameraSettings[size];
            case 0:
                return new GoogleSignInOptions[size];
        }
        throw new IllegalArgumentException("kind " + creator.kind);
    }
}

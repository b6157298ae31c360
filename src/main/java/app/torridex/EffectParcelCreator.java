/*
 * Rebuilds editor-session objects from a Parcel, with the class chosen by the type code fixed at
 * construction. Each case reads primitives and nested objects in one fixed sequence, which must
 * mirror the order the matching writer used; a mismatch shifts every later read. Nested values are
 * read in two ways. Some are read inline through their own CREATOR and carry no class header.
 * Others are read with readParcelable, which records the class and may return null. Lists are a
 * count followed by the elements, booleans are ints where nonzero means true, and an optional
 * object is preceded by an int that is 0 when the object is absent.
 */
package app.torridex;

import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import app.editor9.LowerThirdData;
import app.effects7.VideoSourceType;

import com.fenriro.sdk.core.Rotation;
import com.fenriro.sdk.ve.data.aspect.AspectSettings;
import com.fenriro.sdk.veui.data.session.SerializablePrireNixEffects;
import com.fenriro.sdk.veui.data.session.SerializableMusicEffect;
import com.fenriro.sdk.veui.data.session.SerializableTimedEffect;
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams;
import com.fenriro.sdk.veui.domain.effects.MusicEffectType;

import font.TextMireFen;

import java.util.ArrayList;
import java.util.UUID;

/** @noinspection unused*/
public final class EffectParcelCreator implements Parcelable.Creator {

	/**
	 * One creator serves many classes, chosen by type. createFromParcel and newArray must map each
	 * code to the same class. Any unlisted code, including negative ones, yields
	 * SerializableVideoSource.
	 */
	public final int type;

	public EffectParcelCreator(int type) {
		this.type = type;
	}


	@Override
	public Object createFromParcel(Parcel parcel) {
		switch (this.type) {
			case 0:
				// Java evaluates arguments left to right, so this argument list is also the read
				// order. Reordering the constructor arguments would change which parcel value each
				// parameter receives, and the same holds for every case below that reads inside
				// the constructor call.
				return new EditorSessionV2(
					SerializableVideoPlaylist.CREATOR.createFromParcel(parcel),
					SerializableEditorEffects.CREATOR.createFromParcel(parcel),
					(AspectSettings) parcel.readParcelable(EditorSessionV2.class.getClassLoader()),
					parcel.readInt() != 0);

			case 1:
				// A count of 0 gives an empty list. A negative count makes the ArrayList
				// constructor throw IllegalArgumentException before any element is read.
				int clippingCount = parcel.readInt();
				var clippingEffects = new ArrayList(clippingCount);

				for (int i = 0; i != clippingCount; ++i) {
					clippingEffects.add(SerializableTimedEffect.CREATOR.createFromParcel(parcel));
				}

				return new SerializablePrireNixEffects(clippingEffects);

			case 6:
				// Cases 6 through 10 share the same first six reads: a uuid, the coordinates,
				// long, long, int and long. This case then continues with a string, an int, a
				// string, a Uri and an int.
				return new SerializableBlurEffect(
					(ParcelUuid) parcel.readParcelable(SerializableBlurEffect.class.getClassLoader()),
					ObjectEffectCoordinatesParams.CREATOR.createFromParcel(parcel),
					parcel.readLong(),
					parcel.readLong(),
					parcel.readInt(),
					parcel.readLong(),
					parcel.readString(),
					parcel.readInt(),
					parcel.readString(),
					(Uri) parcel.readParcelable(SerializableBlurEffect.class.getClassLoader()),
					parcel.readInt());

			case 2:
				return new SerializableColorV1Effect(parcel.readString());

			case 3:
				// Reads a double, a nullable RectF and a string.
				return new SerializableCropSettings(
					parcel.readDouble(),
					(RectF) parcel.readParcelable(SerializableCropSettings.class.getClassLoader()),
					parcel.readString());

			case 4:
				SerializableColorV1Effect colorEffect;
				// This is a presence flag. A value of 0 leaves the color effect null and skips its
				// fields; any other value reads the effect inline.
				if (parcel.readInt() == 0) {
					colorEffect = null;
				} else {
					colorEffect = SerializableColorV1Effect.CREATOR.createFromParcel(parcel);
				}

				float firstFloat = parcel.readFloat();
				float secondFloat = parcel.readFloat();
				int musicCount = parcel.readInt();
				var musicEffects = new ArrayList(musicCount);

				for (int i = 0; i != musicCount; ++i) {
					musicEffects.add(SerializableMusicEffect.CREATOR.createFromParcel(parcel));
				}

				int parcelableCount = parcel.readInt();
				var parcelableEffects = new ArrayList(parcelableCount);

				for (int i = 0; i != parcelableCount; ++i) {
					// Each element is read with readParcelable and carries its own class name, so
					// the list can mix Parcelable classes and hold nulls.
					parcelableEffects.add(parcel.readParcelable(SerializableEditorEffects.class.getClassLoader()));
				}

				int timedCount = parcel.readInt();
				var timedEffects = new ArrayList(timedCount);

				for (int i = 0; i != timedCount; ++i) {
					timedEffects.add(SerializableTimedEffect.CREATOR.createFromParcel(parcel));
				}

				return new SerializableEditorEffects(colorEffect, firstFloat, secondFloat, musicEffects, parcelableEffects, timedEffects);

			case 8:
				// After the shared head come a Uri and a LowerThirdData read inline.
				return new SerializableLowerThirdEffect(
					(ParcelUuid) parcel.readParcelable(SerializableLowerThirdEffect.class.getClassLoader()),
					ObjectEffectCoordinatesParams.CREATOR.createFromParcel(parcel),
					parcel.readLong(),
					parcel.readLong(),
					parcel.readInt(),
					parcel.readLong(),
					(Uri) parcel.readParcelable(SerializableLowerThirdEffect.class.getClassLoader()),
					LowerThirdData.CREATOR.createFromParcel(parcel));

			case 11:
				// The case ends with two nullable ParcelUuid values.
				return new SerializableTimedEffect(
					parcel.readString(),
					parcel.readLong(),
					parcel.readLong(),
					parcel.readString(),
					parcel.readString(),
					parcel.readInt(),
					parcel.readInt(),
					parcel.readString(),
					(ParcelUuid) parcel.readParcelable(SerializableTimedEffect.class.getClassLoader()),
					(ParcelUuid) parcel.readParcelable(SerializableTimedEffect.class.getClassLoader()));

			case 5:
				// MusicEffectType is read by name. valueOf throws IllegalArgumentException for an
				// unknown name and NullPointerException for null, so renaming a constant breaks
				// parcels written before the rename.
				return new SerializableMusicEffect(
					(ParcelUuid) parcel.readParcelable(SerializableMusicEffect.class.getClassLoader()),
					(Uri) parcel.readParcelable(SerializableMusicEffect.class.getClassLoader()),
					(Uri) parcel.readParcelable(SerializableMusicEffect.class.getClassLoader()),
					parcel.readString(),
					parcel.readLong(),
					parcel.readLong(),
					parcel.readLong(),
					parcel.readFloat(),
					parcel.readInt(),
					parcel.readString(),
					parcel.readLong(),
					MusicEffectType.valueOf(parcel.readString()),
					parcel.readLong(),
					(Uri) parcel.readParcelable(SerializableMusicEffect.class.getClassLoader()),
					parcel.readString(),
					(com.fenriro.sdk.core.effects.FadeEffect) parcel.readParcelable(SerializableMusicEffect.class.getClassLoader()),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readInt() != 0,
					(Uri) parcel.readParcelable(SerializableMusicEffect.class.getClassLoader()));

			case 9: {
				// Fields are read in parcel order, then passed in constructor order.
				ParcelUuid stickerUuid = (ParcelUuid) parcel.readParcelable(SerializableStickerEffect.class.getClassLoader());
				ObjectEffectCoordinatesParams stickerParams = ObjectEffectCoordinatesParams.CREATOR.createFromParcel(parcel);
				long firstLong = parcel.readLong();
				long secondLong = parcel.readLong();
				int intValue = parcel.readInt();
				long thirdLong = parcel.readLong();
				Uri stickerUri = (Uri) parcel.readParcelable(SerializableStickerEffect.class.getClassLoader());
				String firstString = parcel.readString();
				boolean flag = parcel.readInt() != 0;
				String secondString = parcel.readString();
				// Placing these reads directly in the argument list would read them in constructor
				// order and assign the wrong value to each field.
				return new SerializableStickerEffect(
					intValue,
					firstLong,
					secondLong,
					thirdLong,
					stickerUri,
					stickerUuid,
					stickerParams,
					firstString,
					secondString,
					flag);
			}

			case 10:
				// This has the same layout as case 8, with TextMireFen in place of LowerThirdData.
				return new SerializableTextEffect(
					(ParcelUuid) parcel.readParcelable(SerializableTextEffect.class.getClassLoader()),
					ObjectEffectCoordinatesParams.CREATOR.createFromParcel(parcel),
					parcel.readLong(),
					parcel.readLong(),
					parcel.readInt(),
					parcel.readLong(),
					(Uri) parcel.readParcelable(SerializableTextEffect.class.getClassLoader()),
					TextMireFen.CREATOR.createFromParcel(parcel));

			case 7:
				// This is the shortest of the shared layouts: the common head plus one Uri.
				return new SerializableDrawEffect(
					(ParcelUuid) parcel.readParcelable(SerializableDrawEffect.class.getClassLoader()),
					ObjectEffectCoordinatesParams.CREATOR.createFromParcel(parcel),
					parcel.readLong(),
					parcel.readLong(),
					parcel.readInt(),
					parcel.readLong(),
					(Uri) parcel.readParcelable(SerializableDrawEffect.class.getClassLoader()));

			case 12: {
				// The segments are read inline with SerializableVideoSource.CREATOR, and the
				// string list follows the last segment.
				int segmentCount = parcel.readInt();
				var segments = new ArrayList(segmentCount);

				for (int i = 0; i != segmentCount; ++i) {
					segments.add(SerializableVideoSource.CREATOR.createFromParcel(parcel));
				}

				return new SerializableVideoPlaylist(segments, parcel.createStringArrayList());
			}

			default:
				// The two Rotation names and the VideoSourceType name go through valueOf and fail
				// on an unknown name like other enum reads. The UUID is Java-serialized, and the
				// crop settings at the end are optional behind a presence int.
				return new SerializableVideoSource(
					(Uri) parcel.readParcelable(SerializableVideoSource.class.getClassLoader()),
					parcel.readLong(),
					parcel.readLong(),
					parcel.readLong(),
					Rotation.valueOf(parcel.readString()),
					Rotation.valueOf(parcel.readString()),
					VideoSourceType.valueOf(parcel.readString()),
					parcel.readInt() != 0,
					(Uri) parcel.readParcelable(SerializableVideoSource.class.getClassLoader()),
					parcel.readInt() != 0,
					(UUID) parcel.readSerializable(),
					parcel.readFloat(),
					parcel.readInt() != 0,
					parcel.readInt() == 0 ? null : SerializableCropSettings.CREATOR.createFromParcel(parcel));
		}
	}

	@Override
	public Object[] newArray(int size) {
		// The runtime array type matches the class that createFromParcel builds, so Parcel's
		// typed-array reads and callers can cast the result to that array type.
		switch (this.type) {
			case 0:
				return new EditorSessionV2[size];
			case 1:
				return new SerializablePrireNixEffects[size];
			case 6:
				return new SerializableBlurEffect[size];
			case 2:
				return new SerializableColorV1Effect[size];
			case 3:
				return new SerializableCropSettings[size];
			case 4:
				return new SerializableEditorEffects[size];
			case 8:
				return new SerializableLowerThirdEffect[size];
			case 11:
				return new SerializableTimedEffect[size];
			case 5:
				return new SerializableMusicEffect[size];
			case 9:
				return new SerializableStickerEffect[size];
			case 10:
				return new SerializableTextEffect[size];
			case 7:
				return new SerializableDrawEffect[size];
			case 12:
				return new SerializableVideoPlaylist[size];
			default:
				return new SerializableVideoSource[size];
		}
	}
}

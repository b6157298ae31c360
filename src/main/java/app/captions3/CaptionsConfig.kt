/*
 * Carries the captions service settings across a Parcel; the Parcel constructor must read the
 * fields in the exact order writeToParcel writes them.
 */
package app.captions3

import android.os.Parcel
import android.os.Parcelable

/**
 * Equality, hashing and copy cover only the constructor fields, so track is ignored by them and is
 * never parcelled.
 */
data class CaptionsConfig(
	val isV2: Boolean,
	val apiKey: String,
	val uploadUrl: String,
	val transcribeUrl: String,
	val autoStartLanguageCode: String?,
	val preferBottomPosition: Boolean,
) : Parcelable {

	/** The track that captions made under this config belong to; nothing sets one, so it stays null. */
	var track: app.parcel.base.VideoRecordRange? = null

	/**
	 * Booleans travel as ints, with 0 meaning false; a null required string reads back as empty,
	 * while the language code may stay null.
	 */
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() == 0) false else true,
		parcel.readString().orEmpty(),
		parcel.readString().orEmpty(),
		parcel.readString().orEmpty(),
		parcel.readString(),
		if (parcel.readInt() == 0) false else true,
	)

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(if (isV2) 1 else 0)
		parcel.writeString(apiKey)
		parcel.writeString(uploadUrl)
		parcel.writeString(transcribeUrl)
		parcel.writeString(autoStartLanguageCode)
		parcel.writeInt(if (preferBottomPosition) 1 else 0)
	}

	companion object CREATOR : Parcelable.Creator<CaptionsConfig> {
		override fun createFromParcel(parcel: Parcel): CaptionsConfig = CaptionsConfig(parcel)
		override fun newArray(size: Int): Array<CaptionsConfig?> = arrayOfNulls(size)
	}
}

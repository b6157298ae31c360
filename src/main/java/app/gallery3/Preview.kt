/*
 * Holds a preview's URI and rotation and parcels them: the URI as a parcelable and the rotation by
 * its enum name. Both are read back in the same order, the name through valueOf. A null read
 * throws. EMPTY pairs Uri.EMPTY with ROTATION_0.
 */
package app.gallery3

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.fenriro.sdk.core.Rotation

data class Preview(
    @JvmField val uri: Uri,
    @JvmField val rotation: Rotation
    ) : Parcelable{

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeString(rotation.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Preview> = object : Parcelable.Creator<Preview> {
            override fun createFromParcel(parcel: Parcel): Preview = Preview(
                parcel.readParcelable(Uri::class.java.classLoader)!!,
                Rotation.valueOf(parcel.readString()!!))

            override fun newArray(size: Int): Array<Preview?> = arrayOfNulls(size)
        }

        val EMPTY = Preview(Uri.EMPTY, Rotation.ROTATION_0)
    }

}

/*
 * Models a category as a node with a chain of parents, and parcels it recursively together with
 * all its ancestors. It also gives the type of the next level down and walks up the chain to the
 * nearest node of a given type. Reads and writes share the field order id, title, type name, uri,
 * then a parent flag.
 */
package app.parcel.route

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class TrackCategory(
    val id: Int,
    @JvmField val title: String,
    @JvmField val type: CategoryType,
    @JvmField val imageUri: Uri,
    val parent: TrackCategory?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TrackCategory> {
        override fun createFromParcel(parcel: Parcel): TrackCategory {
            val id = parcel.readInt()
            val title = parcel.readString()!!
            val type = CategoryType.valueOf(parcel.readString()!!)
            val uri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!
            // A flag of 1 means the parent's own fields follow inline, so createFromParcel
            // recurses once per ancestor. The whole chain is rebuilt innermost-first.
            val hasParent = parcel.readInt() == 1
            val parent = if (hasParent) createFromParcel(parcel) else null

            return TrackCategory(
                id = id,
                title = title,
                type = type,
                imageUri = uri,
                parent = parent
            )
        }

        override fun newArray(size: Int): Array<TrackCategory?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(type.name)
        dest.writeParcelable(imageUri, flags)

        // Writing the parent inline after a 1 flag matches the recursive read. A chain of three
        // categories produces three nested records, ending with a 0 flag.
        if (parent != null) {
            dest.writeInt(1)
            parent.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }

    // The level of this category's children (a category's groups, a group's playlists); none below a playlist.
    val subcategories: CategoryType?
        get() = if (type == CategoryType.TRACKS) null else CategoryType.values()[type.ordinal + 1]

    // Returns this category or the nearest ancestor of the given type.
    fun findByType(targetType: CategoryType): TrackCategory? {
        // Recurses up the parent links and returns null when neither this node nor any ancestor
        // has the target type. For example, if B's parent is A and A has type X, then
        // B.findByType(X) returns A.
        return if (type == targetType) this else parent?.findByType(targetType)
    }
}

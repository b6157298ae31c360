/*
 * Carries whether a photo edit is saved to the gallery and the export directory. It compares by
 * value and writes itself to a Parcel so it can be passed between Android components.
 */
package photoeditor

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

class PhotoEditorConfig(val saveToGallery: Boolean, val exportDir: Uri) :
    Parcelable {
    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhotoEditorConfig) return false
        
        if (saveToGallery != other.saveToGallery) return false
        if (exportDir != other.exportDir) return false
        
        return true
    }
    
    override fun hashCode(): Int {
        var result = saveToGallery.hashCode()
        result = 31 * result + exportDir.hashCode()
        return result
    }
    
    override fun toString(): String {
        return "PhotoEditorConfig(saveToGallery=$saveToGallery, exportDir=$exportDir)"
    }
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The boolean is written as an int, 1 for true and 0 for false, and comes before the URI.
        // Reading must use the same order and types.
        parcel.writeInt(if (saveToGallery) 1 else 0)
        // The flags are passed on to the Uri's own writeToParcel.
        parcel.writeParcelable(exportDir, flags)
    }
    
    companion object {
        // shared creator, 17 selects this type
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoEditorConfig> =
            ParcelCreator(17) as Parcelable.Creator<PhotoEditorConfig>
    }
}

/*
 * Describes one asset path entry with its id, name, asset count and type, and gives it value
 * equality over all six properties, including the settable modifiedDate.
 */
package media.asset

class AssetPathEntity(
    val pathId: String,
    val assetCount: Int,
    val name: String,
    val typeInt: Int,
    val isAll: Boolean = false,
) {
    /**
     * Starts as null and takes part in equals and hashCode. Setting it after the object is stored
     * in a hash-based set or map changes its hash there.
     */
    var modifiedDate: Long? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssetPathEntity) return false
        if (pathId != other.pathId) return false
        if (name != other.name) return false
        if (assetCount != other.assetCount) return false
        if (typeInt != other.typeInt) return false
        if (isAll != other.isAll) return false
        if (modifiedDate != other.modifiedDate) return false
        return true
    }

    override fun hashCode(): Int {
        var result = pathId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + assetCount
        result = 31 * result + typeInt
        result = 31 * result + isAll.hashCode()
        result = 31 * result + (modifiedDate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "AssetPathEntity(id=$pathId, name=$name, assetCount=$assetCount, typeInt=$typeInt, " +
            "isAll=$isAll, modifiedDate=$modifiedDate)"
}

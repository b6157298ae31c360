package app.schema

/**
 * One row of `PRAGMA foreign_key_list`: the key's id, the column's place within that key, and the
 * local and referenced column it joins. Ordered by key, then by place, as the rows of one key are read.
 */
class ForeignKeyColumn(
    @JvmField val id: Int,
    @JvmField val sequence: Int,
    @JvmField val from: String,
    @JvmField val to: String,
) : Comparable<ForeignKeyColumn> {

    override fun compareTo(other: ForeignKeyColumn): Int {
        val byId = id - other.id
        return if (byId == 0) sequence - other.sequence else byId
    }
}

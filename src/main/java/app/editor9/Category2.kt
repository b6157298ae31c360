/*
 * A base for parcelable categories identified by three ints. Equality and hashing are final and
 * require the same runtime class and equal kind, level and category.
 */
package app.editor9

import android.os.Parcelable

abstract class Category2 constructor(@JvmField val kind: Int, @JvmField val level: Int, @JvmField val category: Int) : Parcelable {

    final override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other == null || javaClass != other.javaClass -> false
        kind != (other as Category2).kind -> false
        level != other.level -> false
        category != other.category -> false
        else -> true
    }

    /**
     * For example, kind 1, level 2 and category 3 give (1·31+2)·31+3 = 1026.
     */
    final override fun hashCode(): Int {
        var result = kind
        result = 31 * result + level
        result = 31 * result + category
        return result
    }

    override fun toString(): String = "category=$category"

}

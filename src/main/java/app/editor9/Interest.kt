/*
 * Parcelable INTEREST model item; passes null as the base's second argument.
 */
package app.editor9

import kotlinx.parcelize.Parcelize

@Parcelize
data class Interest(
    val interestData: InterestData
) : ParcelableBase(ModelItem.INTEREST, null)

package app.utils

import android.net.Uri
import app.parcel.base.ThumbItem
import media.asset.AssetEntity
import java.util.UUID

// The names under which CommonUtils' media maps read an asset: the same values that AssetEntity holds.

/** The asset's media store id. */
internal val AssetEntity.assetId: Long get() = id

/** The asset's media type (AssetEntity's type). */
internal val AssetEntity.mediaType: Int get() = type

/** When the asset was created (AssetEntity's createDt). */
internal val AssetEntity.createDate: Long get() = createDt

/** A thumbnail item turned by a clip's rotation in whole degrees, as CommonUtils.buildTrackItems hands it. */
internal fun ThumbItem(uuid: UUID, uri: Uri, text: String?, angle: Int): ThumbItem =
    ThumbItem(uuid, uri, text, angle.toFloat())

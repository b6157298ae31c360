package veeffects

import android.graphics.Bitmap
import app.effects.render.BitmapEffect
import app.effects3.EffectRegistry
import com.fenriro.sdk.core.effects.QuadRenderParams
import java.util.UUID

/**
 * The drawable of an image object effect (EditorV1ViewModel.addImageObjectEffect, every style but stickers):
 * the bitmap as the effect registry builds its bitmap sources (a type 7 drawable, drawn with renderParams).
 */
object ObjectDrawables {

    fun create(uuid: UUID, bitmap: Bitmap, renderParams: QuadRenderParams): BitmapEffect =
        EffectRegistry.createBitmapSource(uuid, bitmap, renderParams)
}

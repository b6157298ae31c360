package drawables

import android.graphics.Bitmap
import android.net.Uri
import app.effects.render.BitmapEffect
import app.effects.render.VideoEffect
import app.effects3.EffectRegistry
import com.fenriro.sdk.core.effects.QuadRenderParams
import java.util.UUID

/**
 * The drawables that VideoEditorFragment builds for the effects it adds. A sticker is the saved sticker file
 * played as the effect registry plays its animated sources (a type 2 drawable, drawn with renderParams); a text is its
 * rendered bitmap, drawn as the registry draws bitmaps.
 */
object EffectDrawables {

    fun sticker(uuid: UUID, uri: Uri, renderParams: QuadRenderParams): VideoEffect =
        EffectRegistry.createGifSource(uuid, uri, renderParams)

    fun text(uuid: UUID, text: Bitmap, renderParams: QuadRenderParams): BitmapEffect =
        EffectRegistry.createBitmapSource(uuid, text, renderParams)
}

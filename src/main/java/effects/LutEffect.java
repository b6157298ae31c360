/*
 * Describes a colour lookup-table effect. The constructor flattens a LUT bitmap into a pixel
 * buffer, records its dimensions and derived cube side, and gives the instance a random UUID.
 * createEffectRenderer hands those values to a new LutRenderer, which uploads the table to the
 * GPU. Render parameters come from a MireFenProvider of kind 0, so no parameter buffer is
 * supplied.
 */
package effects;

import android.graphics.Bitmap;
import android.util.Size;

import app.firebase.ModelHandler;

import com.fenriro.sdk.core.effects.EffectRenderer;
import com.fenriro.sdk.core.effects.RenderParamsProvider;
import com.fenriro.sdk.core.effects.EffectDrawable;
import com.fenriro.sdk.core.lut.LutUtils;

import java.nio.ByteBuffer;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LutEffect implements EffectDrawable {

    @NotNull
    public final String cacheKey;

    @NotNull
    public final Size size;

    @NotNull
    public final ByteBuffer lutBuffer;

    public final int width;

    public final int height;

    public final int side;

    @NotNull
    public final UUID uuid;

    public LutEffect(@NotNull String cacheKey, @NotNull Size size, @NotNull Bitmap lutBitmap) {
        Intrinsics.checkNotNullParameter(cacheKey, "cacheKey");
        Intrinsics.checkNotNullParameter(size, "size");
        Intrinsics.checkNotNullParameter(lutBitmap, "lutBitmap");
        this.cacheKey = cacheKey;
        this.size = size;
        // Built once here and shared by every renderer this effect creates.
        this.lutBuffer = LutUtils.pixelBuffer(lutBitmap);
        this.width = lutBitmap.getWidth();
        this.height = lutBitmap.getHeight();
        int lutSide = LutUtils.lutSide(width, height);
        this.side = lutSide;
        // The random UUID keeps two effects with the same cacheKey distinct.
        this.uuid = UUID.randomUUID();
        // A side of 0 from LutUtils.lutSide is rejected after all fields are set. If throwRuntime
        // returns, throw null still ends construction with a NullPointerException.
        if (lutSide == 0) {
            ModelHandler.throwRuntime(" Wrong LUT Side ");
            throw null;
        }
    }

    @Override // com.fenriro.sdk.core.effects.EffectDrawable
    @NotNull
    public EffectRenderer createEffectRenderer(@NotNull Size size) {
        // The size argument is not used; the renderer gets the size captured at construction.
        return new LutRenderer(this.lutBuffer, this.width, this.height, this.side, this.size);
    }

    @Override // com.fenriro.sdk.core.effects.EffectDrawable
    @NotNull
    public String getCacheKey() {
        return this.cacheKey;
    }

    @Override // com.fenriro.sdk.core.effects.EffectDrawable
    @NotNull
    public RenderParamsProvider getRenderParamsProvider() {
        return new MireFenProvider(0);
    }

    @Override // com.fenriro.sdk.core.effects.EffectDrawable
    public int getType() {
        return 0;
    }

    @Override // com.fenriro.sdk.core.effects.EffectDrawable
    @NotNull
    public UUID getUuid() {
        return this.uuid;
    }
}

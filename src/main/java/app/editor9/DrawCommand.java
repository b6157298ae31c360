package app.editor9;

import android.graphics.Paint;
import android.graphics.Path;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DrawCommand {
    @NotNull
    public final Paint paint;
    @NotNull
    public final Path path;
    @Nullable
    public final ArrowParams shape;
    /** The arrow drawn at the path's end, under the name the draw sheet's commit reads it by (DrawToolClickListener): shape. */
    @Nullable
    public final ArrowParams arrow;

    /**
     * shape may be null; path and paint reject null. All three are stored as the references passed
     * in.
     */
    public DrawCommand(@NotNull Path path, @NotNull Paint paint, @Nullable ArrowParams shape) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(paint, "paint");
        this.path = path;
        this.paint = paint;
        this.shape = shape;
        this.arrow = shape;
    }
}

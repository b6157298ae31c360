/*
 * Value holding offset, totalCount and count. Equality, hashing and the printed form all use all
 * three fields.
 */
package app.editor9;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AssetPathUtils;

public final class StickerPaginationResult {
    public final int count;
    public final int offset;
    public final int totalCount;

    /**
     * The constructor takes offset, totalCount, count, which is not the field declaration order;
     * swapped int arguments still compile, so check call sites.
     */
    public StickerPaginationResult(int offset, int totalCount, int count) {
        this.offset = offset;
        this.totalCount = totalCount;
        this.count = count;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StickerPaginationResult)) {
            return false;
        }
        StickerPaginationResult stickerPaginationResult = (StickerPaginationResult) other;
        if (this.offset != stickerPaginationResult.offset) {
            return false;
        }
        if (this.totalCount != stickerPaginationResult.totalCount) {
            return false;
        }
        return this.count == stickerPaginationResult.count;
    }

    @Override
    public int hashCode() {
        // For offset 20, totalCount 100 and count 10: 20*31+100 is 720, 720*31 is 22320, plus 10
        // gives 22330. Large values wrap around in int arithmetic.
        return (((this.offset * 31) + this.totalCount) * 31) + this.count;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder("StickerPaginationResult(offset=");
        sb.append(this.offset);
        sb.append(", totalCount=");
        sb.append(this.totalCount);
        sb.append(", count=");
        return AssetPathUtils.appendIntAndClose(this.count, ")", sb);
    }
}

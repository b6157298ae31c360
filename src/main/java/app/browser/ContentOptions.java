/*
 * Immutable bundle of six boolean flags and a trending-track count, built either field by field or
 * from a bit mask plus two flags. equals, hashCode and toString cover all seven fields in the same
 * fixed order: artists, playlists, trending count, categories-on-top, search, categories, tracks
 * header.
 */
package app.browser;

import util.HashCombiner;

import util.HashUtil;

public final class ContentOptions {
    public final boolean categoriesOnTop;
    public final boolean includeArtists;
    public final boolean includeCategories;
    public final boolean includePlaylists;
    public final boolean includeSearch;
    public final boolean includesTracksHeader;
    public final int numTrendingTracks;

    /**
     * Only bit value 8 of flags is read, and setting it clears categoriesOnTop: flags 0 or 7 give
     * true, while 8 or 12 give false. numTrendingTracks is fixed at 8, and includeSearch,
     * includeCategories and includesTracksHeader are always true.
     */
    public ContentOptions(int flags, boolean includeArtists, boolean includePlaylists) {
        this(includeArtists, includePlaylists, 8, (flags & 8) == 0, true, true, true);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean sameArtists;
        boolean samePlaylists;
        boolean sameTrending;
        boolean sameCategoriesOnTop;
        boolean sameSearch;
        boolean sameCategories;
        boolean sameTracksHeader;
        // Each same* result requires the one before it, so the chain ends true only when all seven
        // fields match. The identity test returns true early. null or any other class returns
        // false.
        if (this != obj) {
            if (obj instanceof ContentOptions) {
                ContentOptions contentOptions = (ContentOptions) obj;
                if (this.includeArtists == contentOptions.includeArtists) {
                    sameArtists = true;
                } else {
                    sameArtists = false;
                }
                if (sameArtists && this.includePlaylists == contentOptions.includePlaylists) {
                    samePlaylists = true;
                } else {
                    samePlaylists = false;
                }
                if (samePlaylists && this.numTrendingTracks == contentOptions.numTrendingTracks) {
                    sameTrending = true;
                } else {
                    sameTrending = false;
                }
                if (sameTrending && this.categoriesOnTop == contentOptions.categoriesOnTop) {
                    sameCategoriesOnTop = true;
                } else {
                    sameCategoriesOnTop = false;
                }
                if (sameCategoriesOnTop && this.includeSearch == contentOptions.includeSearch) {
                    sameSearch = true;
                } else {
                    sameSearch = false;
                }
                if (sameSearch && this.includeCategories == contentOptions.includeCategories) {
                    sameCategories = true;
                } else {
                    sameCategories = false;
                }
                if (sameCategories && this.includesTracksHeader == contentOptions.includesTracksHeader) {
                    sameTracksHeader = true;
                } else {
                    sameTracksHeader = false;
                }
                if (sameTracksHeader) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields innermost-first in equals order. It starts from
        // Boolean.hashCode(includeArtists) * 31 and applies multiplier 31 at each HashUtil step,
        // then adds includesTracksHeader as Boolean.hashCode, which is 1231 for true and 1237 for
        // false.
        return Boolean.hashCode(this.includesTracksHeader) + HashUtil.mixBoolean(HashUtil.mixBoolean(HashUtil.mixBoolean(HashUtil.mixInt(this.numTrendingTracks, HashUtil.mixBoolean(Boolean.hashCode(this.includeArtists) * 31, 31, this.includePlaylists), 31), 31, this.categoriesOnTop), 31, this.includeSearch), 31, this.includeCategories);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("ContentOptions(includeArtists=");
        sb2.append(this.includeArtists);
        sb2.append(", includePlaylists=");
        sb2.append(this.includePlaylists);
        sb2.append(", numTrendingTracks=");
        sb2.append(this.numTrendingTracks);
        sb2.append(", categoriesOnTop=");
        sb2.append(this.categoriesOnTop);
        sb2.append(", includeSearch=");
        sb2.append(this.includeSearch).append(", includeCategories=").append(this.includeCategories).append(", includesTracksHeader=");
        // HashCombiner.appendAndClose supplies the last flag and the closing parenthesis for the
        // returned text.
        return HashCombiner.appendAndClose(sb2, this.includesTracksHeader, ")");
    }

    /**
     * Full constructor. The short constructor depends on its argument order: the two include
     * flags, then the count, then categoriesOnTop, includeSearch, includeCategories and
     * includesTracksHeader.
     */
    public ContentOptions(boolean includeArtists, boolean includePlaylists, int numTrendingTracks, boolean categoriesOnTop, boolean includeSearch, boolean includeCategories, boolean includesTracksHeader) {
        this.includeArtists = includeArtists;
        this.includePlaylists = includePlaylists;
        this.numTrendingTracks = numTrendingTracks;
        this.categoriesOnTop = categoriesOnTop;
        this.includeSearch = includeSearch;
        this.includeCategories = includeCategories;
        this.includesTracksHeader = includesTracksHeader;
    }
}

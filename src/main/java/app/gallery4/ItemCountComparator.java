/*
 * Orders albums by item count, largest first, because o2 is compared against o1. With counts 3 and
 * 10, the album with 10 sorts first.
 */
package app.gallery4;

import java.util.Comparator;

import app.gallery3.Album;

import kotlin.comparisons.ComparisonsKt;

public final class ItemCountComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        return ComparisonsKt.compareValues(((Album) o2).itemsCount, ((Album) o1).itemsCount);
    }
}

/*
 * Picks one of a fixed set of bundled drawable icons at random and turns its resource ID into an
 * android.resource URI, so callers get artwork they can address by URI instead of a raw ID. Each
 * call draws on its own, so repeated calls may return the same icon.
 */
package app.parcel.route;

import android.content.Context;
import android.net.Uri;

import com.circliva.circliva.R;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.random.Random;

public abstract class ArtworkUtils {
    /**
     * Twenty drawable IDs. The list must stay non-empty, because random() throws on an empty list.
     */
    public static final List artworkIcons = CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.drawable.ic_icon1), Integer.valueOf(R.drawable.ic_icon2), Integer.valueOf(R.drawable.ic_icon3), Integer.valueOf(R.drawable.ic_icon4), Integer.valueOf(R.drawable.ic_icon5), Integer.valueOf(R.drawable.ic_icon6), Integer.valueOf(R.drawable.ic_icon7), Integer.valueOf(R.drawable.ic_icon8), Integer.valueOf(R.drawable.ic_icon9), Integer.valueOf(R.drawable.ic_icon10), Integer.valueOf(R.drawable.ic_icon11), Integer.valueOf(R.drawable.ic_icon12), Integer.valueOf(R.drawable.ic_icon13), Integer.valueOf(R.drawable.ic_icon14), Integer.valueOf(R.drawable.ic_icon15), Integer.valueOf(R.drawable.ic_icon16), Integer.valueOf(R.drawable.ic_icon17), Integer.valueOf(R.drawable.ic_icon18), Integer.valueOf(R.drawable.ic_icon19), Integer.valueOf(R.drawable.ic_icon20)});

    public static Uri randomArtworkUri(Context context) {
        // Throws NullPointerException at once when context is null.
        context.getClass();
        List icons = artworkIcons;
        int resId = ((Number) CollectionsKt.random(icons, Random.Default)).intValue();
        Uri.Builder builder = new Uri.Builder();
        Uri resourceUri = builder.scheme("android.resource").authority(context.getResources().getResourcePackageName(resId)).appendPath(context.getResources().getResourceTypeName(resId)).appendPath(context.getResources().getResourceEntryName(resId)).build();
        resourceUri.getClass();
        return resourceUri;
    }
}

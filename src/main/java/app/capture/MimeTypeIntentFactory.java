/*
 * Extends the platform's multiple-media picker contract so that the picker intent carries an
 * explicit MIME type list taken from EditorConfig. Image types are added when gallerySupportsImage
 * is set, and video types when gallerySupportsVideo is set. The pick limit passed to the parent
 * comes from settings.maxMediaSources.
 */
package app.capture;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import app.editor4.EditorConfig;

public final class MimeTypeIntentFactory extends ActivityResultContracts.PickMultipleVisualMedia {
    @NonNull
    public final EditorConfig settings;

    public MimeTypeIntentFactory(@NonNull EditorConfig settings) {
        super(settings.maxMediaSources);
        this.settings = settings;
    }

    @NonNull
    @Override
    public final Intent createIntent(@NonNull Context context, @NonNull PickVisualMediaRequest input) {
        // getClass() dereferences input, so a null request throws NullPointerException before any
        // intent is built.
        input.getClass();
        Intent intent = super.createIntent(context, input);
        ArrayList<String> acceptMimeTypes = new ArrayList();
        if (this.settings.gallerySupportsImage) {
            acceptMimeTypes.addAll(CollectionsKt.listOf(new String[]{"image/jpg", "image/gif", "image/heic", "image/png", "image/nef", "image/cr2", "image/jpeg", "image/raf", "image/bmp"}));
        }

        if (this.settings.gallerySupportsVideo) {
            acceptMimeTypes.addAll(CollectionsKt.listOf(new String[]{"video/mp4", "video/mov", "video/quicktime"}));
        }

        // The list goes under the standard EXTRA_MIME_TYPES key. With both flags off it is an
        // empty array; with video support only it holds three entries.
        intent.putExtra("android.intent.extra.MIME_TYPES", acceptMimeTypes.toArray(new String[0]));
        return intent;
    }
}

/*
 * Connects a Fragment host to the system photo picker. onStart registers an activity-result
 * launcher built on MimeTypeIntentFactory. launch stores the caller's callback and then starts a
 * pick of images and videos that opens on the photos tab. onStart must run before launch: with no
 * registered launcher, launch only replaces the callback and starts nothing. Picker results return
 * through launcherCallback, wrapped in a CallbackAdapter. createScreen hands back a RequestUi
 * around an empty Intent.
 */
package app.capture;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ext.SdkExtensions;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

import app.cover.CallbackAdapter;
import app.di.ServiceModules;
import app.editor4.EditorConfig;
import app.handlers.CallbackDispatcher;
import app.stories.RequestUi;
import app.stories.Screen;
import app.stories.ScreenProvider;

public final class PhotoPickerMediaProvider implements ScreenProvider {
    @NonNull
    public final EditorConfig settings;
    public ActivityResultLauncher pickerLauncher;
    @NonNull
    public Function1 callback;

    @NonNull
    public final CallbackDispatcher launcherCallback;

    public PhotoPickerMediaProvider(@NonNull EditorConfig settings) {
        this.settings = settings;
        this.callback = new ServiceModules(27);
        this.launcherCallback = new CallbackDispatcher(this, 25);
    }

    @Override
    public final String getName() {
        return "";
    }

    @NonNull
    @Override
    public final Screen createScreen(@NonNull Context context, @Nullable Bundle bundle) {
        return new RequestUi(new Intent());
    }

    @Override
    public final void onStart(@NonNull WeakReference weakReference) {
        // The host is held weakly; if it is gone, registration is skipped with a warning and
        // pickerLauncher keeps its previous value, which is null on a first call.
        Fragment host = (Fragment) weakReference.get();
        if (host == null) {
            Log.w("PhotoPickerMediaProvider", "Cannot use PhotoPicker: no host!", null);
        } else {
            // The Fragment API throws IllegalStateException if a result launcher is registered
            // once the fragment has reached STARTED or later.
            this.pickerLauncher = host.registerForActivityResult(new MimeTypeIntentFactory(this.settings), (androidx.activity.result.ActivityResultCallback) new CallbackAdapter(this.launcherCallback, 1));
        }
    }

    @Override
    public final void launch(WeakReference weakReference, Intent intent, Function1 callback) {
        // The callback is stored before the launcher check, so it is replaced even when nothing is
        // launched.
        this.callback = callback;
        ActivityResultLauncher launcher = this.pickerLauncher;
        if (launcher != null) {
            // The platform pick limit is read only on API 33 and up, or on API 30 and up when
            // the R extension version is at least 2. Otherwise the count is Integer.MAX_VALUE.
            int maxItems = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2 ? MediaStore.getPickImagesMaxLimit() : Integer.MAX_VALUE;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2) {
                MediaStore.getPickImagesMaxLimit();
            }

            PickVisualMediaRequest.Builder input = new PickVisualMediaRequest.Builder();
            PickVisualMedia.VisualMediaType type = PickVisualMedia.ImageAndVideo.INSTANCE; input.setMediaType(type);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2) {
                MediaStore.getPickImagesMaxLimit();
            }

            input.setMediaType(type);
            input.setMaxItems(maxItems);
            // The request always asks for images and videos, and MimeTypeIntentFactory then adds
            // the EditorConfig MIME list to the resulting intent.
            input.setDefaultTab(PickVisualMedia.DefaultTab.PhotosTab.INSTANCE);
            // The picked result is delivered to launcherCallback through the CallbackAdapter
            // registered in onStart.
            launcher.launch(input.build());
        }
    }
}

/*
 * Parameterless factory whose invoke() returns an object chosen by a fixed index: codecs,
 * preconfigured Paint objects, HTTP logging interceptors, a timestamp format, a random id, a
 * resource path string, or Unit for no-op actions. Callers hold an instance as a Function0, for
 * example as a lazy initializer or a callback action, and most cases build a new object on each
 * call.
 */
package unnamed;

import android.graphics.Paint;
import android.net.Uri;

import app.firebase.Assertions;
import app.firebase.ModelHandler;
import app.audio.GarneRexV2MainFragment;
import app.gallery3.ArEffectHelper;
import app.ui.helpers.ImageQualityParams;
import app.ui.tracks.TrackCallback;

import blur.BitmapCallback;

import com.fenriro.sdk.arcloud.data.source.model.ArEffect;
import com.fenriro.sdk.veui.ui.widget.DrawView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

import okhttp3.logging.HttpLoggingInterceptor.Level;
import okhttp3.logging.HttpLoggingInterceptor;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class ValueFactory implements Function0 {
    public final int index;

    public ValueFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        int kind = this.index;
        switch (kind) {
            case 0:
                return new PigeonCodec(0);
            case 1:
            case 2:
            case 3:
            case 4:
                // Indices 1–4 share the same anti-aliased stroke paint with default color and
                // width.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                return paint;
            case 5:
                Paint paint2 = new Paint();
                // -1 is 0xFFFFFFFF, opaque white.
                paint2.setColor(-1);
                return paint2;
            case 6:
                int drawState = DrawView.DEFAULT_STATE;
                Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
                // -65536 is 0xFFFF0000, opaque red, drawn as a 10-pixel stroke.
                paint3.setColor(-65536);
                paint3.setStyle(Paint.Style.STROKE);
                paint3.setStrokeWidth(10.0f);
                return paint3;
            case 7:
                return Unit.INSTANCE;
            case 8:
            case 9:
                return Unit.INSTANCE;
            case 10:
                return Boolean.TRUE;
            case 11:
                // Resolved from the Koin container rather than constructed here.
                return org.koin.java.KoinJavaComponent.get(BitmapCallback.class);
            case 12:
                HttpLoggingInterceptor message3 = new HttpLoggingInterceptor(new Assertions(8));
                message3.level(Level.BODY);
                return message3;
            case 13:
                GarneRexV2MainFragment.Companion helper = GarneRexV2MainFragment.Companion;
                // Returns a callback whose action is another factory at index 14, which just
                // returns Unit.
                return new TrackCallback(15, false, new ValueFactory(14));
            case 14:
                helper = GarneRexV2MainFragment.Companion;
                return Unit.INSTANCE;
            case 15:
                return Unit.INSTANCE;
            case 16:
                // nextInt(2147418112) yields 0..2147418111, so the result runs from 65536 up to
                // Integer.MAX_VALUE and is never below 65536.
                return Random.Default.nextInt(2147418112) + 65536;
            case 17:
            case 18:
                return Unit.INSTANCE;
            case 19:
                HttpLoggingInterceptor message = new HttpLoggingInterceptor();
                message.level(Level.BODY);
                return message;
            case 20:
            case 21:
            case 22:
            case 23:
                return Unit.INSTANCE;
            case 24:
                return new BaseMessageCodec(1);
            case 25:
                // Time fields are separated by hyphens, not colons, which keeps the text usable in
                // file names; Locale.US fixes the digits regardless of device locale.
                return new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss.SSS", Locale.US);
            case 26:
                return new ArEffect(0, null, null, null, null, false, 1001, null, 191, null);
            case 27:
                return new ImageQualityParams();
            case 28:
                // Yields the relative path bnb-resources/photo_editor/Beauty, since appendPath
                // joins each segment with a slash.
                return Uri.parse("bnb-resources").buildUpon().appendPath("photo_editor").appendPath("Beauty").build().toString();
            default:
                // Any index not listed, including 29 and above or a negative one, gets an
                // interceptor that logs headers only through a ModelHandler logger.
                ModelHandler logger = new ModelHandler(27);
                HttpLoggingInterceptor message4 = new HttpLoggingInterceptor(logger);
                message4.level(Level.HEADERS);
                return message4;
        }
    }

    public ValueFactory(BottomSheetDialogFragment owner, int index) {
        this.index = index;
    }
}

/*
 * Writes a mixed list of effects into one session JSON object and saves it to a file, acting as a
 * one-argument callback that receives the object to fill. The variant fixed at construction picks
 * which arrays are replaced. In each case the effects are sorted into arrays by their runtime type
 * and each array is put under its key, so sections the variant does not name keep what the object
 * already held. After the puts, the whole object is written to the file through
 * SessionFileRepository.writeJsonFile.
 */
package app.torridex;

import com.fenriro.sdk.veui.data.session.SerializableTimedEffect;
import com.google.android.gms.internal.play_billing.AppHelpers;

import java.io.File;
import java.util.ArrayList;

import app.text.ApplicationContextHelper;
import app.util.AppUtils;
import app.util4.CoreUtils;
import app.utils.CommonUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SessionEffectsWriter implements Function1 {
    /**
     * 0 selects the timed-effect branch; every other value selects the overlay branch.
     */
    public final int variant;
    public final SessionFileRepository repository;
    /**
     * May hold effects of several types; each branch picks out only the types it writes, and the
     * rest are ignored.
     */
    public final ArrayList effects;
    /**
     * Destination that each invoke rewrites in full.
     */
    public final File file;

    public SessionEffectsWriter(SessionFileRepository repository, ArrayList effects, File file, int variant) {
        this.variant = variant;
        this.repository = repository;
        this.effects = effects;
        this.file = file;
    }

    // Variant 0 writes timed effects, any other variant writes the overlay effects
    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.variant) {
                case 0:
                    // The argument must be a JSONObject, otherwise the cast throws
                    // ClassCastException before anything is written.
                    JSONObject timedJson = (JSONObject) obj;
                    Iterable<SerializableTimedEffect> listTimedEffects = CollectionsKt.filterIsInstance(this.effects, SerializableTimedEffect.class);
                    JSONArray timedEffectsJson = new JSONArray();
                    for (SerializableTimedEffect element : listTimedEffects) {
                        timedEffectsJson.put(CoreUtils.toJson(element));
                    }
                    // Replaces any earlier value under this key; with no timed effects in the list
                    // the key holds an empty array, clearing the saved ones.
                    timedJson.put("timedEffectsOnVideo", timedEffectsJson);
                    SessionFileRepository.writeJsonFile(this.file, timedJson);
                    return Unit.INSTANCE;
                default:
                    JSONObject overlaysJson = (JSONObject) obj;
                    Iterable<SerializableTextEffect> listTexts = CollectionsKt.filterIsInstance(this.effects, SerializableTextEffect.class);
                    JSONArray arrayTexts = new JSONArray();
                    for (SerializableTextEffect element2 : listTexts) {
                        arrayTexts.put(ApplicationContextHelper.toJson(element2));
                    }
                    // Keys match those parseSession reads back. Example: a list of two texts and
                    // one sticker gives textOnVideo with two entries, gifOnVideo with one, and
                    // empty drawOnVideo, lowerThirdOnVideo and pixelateOnVideo.
                    overlaysJson.put("textOnVideo", arrayTexts);
                    Iterable<SerializableDrawEffect> listDraws = CollectionsKt.filterIsInstance(this.effects, SerializableDrawEffect.class);
                    JSONArray arrayDraws = new JSONArray();
                    for (SerializableDrawEffect element3 : listDraws) {
                        arrayDraws.put(AppUtils.toJsonObject(element3));
                    }
                    overlaysJson.put("drawOnVideo", arrayDraws);
                    Iterable<SerializableLowerThirdEffect> listLowerThirds = CollectionsKt.filterIsInstance(this.effects, SerializableLowerThirdEffect.class);
                    JSONArray arrayLowerThirds = new JSONArray();
                    for (SerializableLowerThirdEffect element4 : listLowerThirds) {
                        arrayLowerThirds.put(CommonUtils.overlayToJson(element4));
                    }
                    overlaysJson.put("lowerThirdOnVideo", arrayLowerThirds);
                    Iterable<SerializableStickerEffect> listStickers = CollectionsKt.filterIsInstance(this.effects, SerializableStickerEffect.class);
                    JSONArray arrayStickers = new JSONArray();
                    for (SerializableStickerEffect element5 : listStickers) {
                        arrayStickers.put(app.util3.AppUtils.toJsonObject(element5));
                    }
                    overlaysJson.put("gifOnVideo", arrayStickers);
                    Iterable<SerializableBlurEffect> listPixelateEffects = CollectionsKt.filterIsInstance(this.effects, SerializableBlurEffect.class);
                    JSONArray arrayPixelates = new JSONArray();
                    for (SerializableBlurEffect element6 : listPixelateEffects) {
                        arrayPixelates.put(SessionJson.blurToJson(element6));
                    }
                    overlaysJson.put("pixelateOnVideo", arrayPixelates);
                    // Written once, after all five arrays are set, so a failure in any converter
                    // above leaves the file as it was.
                    SessionFileRepository.writeJsonFile(this.file, overlaysJson);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // The JSON calls can throw the checked JSONException, which Function1.invoke cannot
            // declare, so it is passed on unchanged to the caller.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable through; the declared return type only lets
        // callers write throw so the compiler sees the branch ends.
        throw (T) thrown;
    }
}

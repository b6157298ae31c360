/*
 * Lists the device's system fonts by reading Typeface's hidden static font map through reflection,
 * then pairing each name with a file under /system/fonts from an alias table. getFonts fills the
 * fonts list on its first successful call and returns that same list afterwards. If loading
 * throws, it logs the error and returns an empty list without filling fonts, so the next call
 * tries again.
 */
package font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import app.editor9.ModuleRegistrar;

import app.utils.CommonUtils;

public final class SystemTypefaceProvider {

    public final ArrayList<FontEntry> fonts;

    public SystemTypefaceProvider(Context context) {

        super();

        context.getClass();

        this.fonts = new ArrayList();
    }

    /**
     * Joins font entries with ", " for log output. A limit of -1 means no truncation, so the "..."
     * marker is not applied.
     */
    public static String joinNames(List fonts) {
        return CollectionsKt.joinToString(fonts, ", ", "", "", -1, "...", new ModuleRegistrar(7));
    }

    public final List<FontEntry> getFonts() {

        List installedFonts = this.fonts;

        if (fonts.isEmpty()) {

            try {

                Typeface systemTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);


                Class< ? > cls = systemTypeface.getClass();
                // sSystemFontMap is a private static field, so the Typeface instance passed to get
                // is ignored. A missing field or refused access ends in the catch below.
                Field f = cls.getDeclaredField("sSystemFontMap");
                f.setAccessible(true);
                Object o = f.get(systemTypeface);
                if (o == null) {
                    throw new NullPointerException("null cannot be cast to non-null type kotlin.collections.Map<kotlin.String, android.graphics.Typeface>");
                } else {
                    Map systemFonts = (Map) o;

                    Map systemFontAliases = CommonUtils.readSystemFontAliases();

                    ArrayList deviceFonts = new ArrayList();

                    // Entries whose key is not a String, or whose value is not a Typeface, are
                    // skipped.
                    for (Object entry : systemFonts.entrySet()) {

                        Object font;
                        String name;


                        if(((Map.Entry)entry).getKey() instanceof String)
                            name = (String) ((Map.Entry)entry).getKey();
                        else
                            name = null;

                        if (name != null) {

                            font = ((Map.Entry) entry).getValue();

                            Typeface typeface;
                            if (font instanceof Typeface)
                                typeface = (Typeface) font;
                            else
                                typeface = null;

                            if (typeface != null) {

                                // The family name is looked up in the alias table, and the file
                                // path becomes /system/fonts/<filename>.
                                Object filename = systemFontAliases.get(name);

                                // Default location for all system fonts
                                final String FONTS_DIR = "/system/fonts";

                                font = new FontEntry(name, typeface, new File(FONTS_DIR + "/" + filename), null);

                            } else font = null;

                        } else font = null;

                        if (font != null) deviceFonts.add(font);
                    }

                    // No extra fonts are supplied, so the ADDITIONAL log line reports 0 and the
                    // result holds only system fonts.
                    List currentFonts = CollectionsKt.emptyList();

                    Log.d("TypefaceProvider", "SYSTEM: " + deviceFonts.size() + "/[" + joinNames(deviceFonts) + "]");

                    Log.d("TypefaceProvider", "ADDITIONAL: " + currentFonts.size() + "/[" + joinNames(currentFonts) + "]");

                    // Additional fonts come first in the combined list, followed by the device
                    // fonts in the map's iteration order.
                    this.fonts.addAll(CollectionsKt.plus(currentFonts, deviceFonts));
                }

            } catch (Exception e) {

                Log.w("TypefaceProvider", "Error while loading system fonts", e);

                // Only this call gets the empty list. this.fonts stays empty, so a later call
                // retries the reflection.
                installedFonts = CollectionsKt.emptyList();
            }
        }

        installedFonts.size();
        joinNames(installedFonts);

        return installedFonts;
    }

}

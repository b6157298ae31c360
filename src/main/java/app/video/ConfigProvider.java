/*
 * A Function0 supplier that fetches the MediaProviderFactory from the global Koin container on
 * each invoke. VideoEditorUtils wraps it in a synchronized lazy.
 */
package app.video;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import app.provider.MediaProviderFactory;

import app.util4.CoreUtils;

public final class ConfigProvider implements Function0 {
    @Override
    public final Object invoke() {
        return CoreUtils.getKoin().get(Reflection.getOrCreateKotlinClass(MediaProviderFactory.class), null, null);
    }
}

/*
 * Implements several small callbacks in one Function1, with the behaviour picked by a kind number
 * in invoke. Kind 3 registers bean definitions into a module. Kinds 5 to 7 log a purchase
 * handler's error. Kinds 9 and 14 are predicates. Kinds 15, 16 and 21 build display or query
 * strings. Each branch casts its argument to the type that kind expects, so a caller has to pass
 * the matching object for the kind it created.
 */
package app.di;

// ServiceModules's kinds 5-7 (the in-app purchase plugin's handler-error logs), 9, 14, 16 and 21, and kind 3's
// definitions of app.di2.DefinitionFactory's kinds 0, 3, 5, 7 and 8, moved here verbatim: nothing creates or resolves
// them, and they read app.billing.HandlerResult, app.recorder.SegmentView, app.gallery3.GalleryItem,
// app.query.SortOrder, app.query.args.Placeholders, app.blur.BlurEffectsSource, app.gallery2.StorageSettings,
// app.pip.PipSettings, app.text.FontProvider and app.mic.MicConfig, which exist nowhere. ServiceModules keeps the
// roles that the program creates. Kind 15 as the first commit wrote it, also verbatim: it reads app.gallery3.EffectEntry
// and app.effects.model.EffectInfo, which exist nowhere; ServiceModules' kind 15 formats the CheckableData that its
// creator (CaptionsProcessor.notifyCheckableCaptions' log transform) hands it. This file stays out of the build
// (README, not-compiled.txt).

import com.fenriro.sdk.cameraui.ui.widget.TimeLineRecorderView;
import app.billing.HandlerResult;
import app.blur.BlurEffectsSource;
import app.effects.model.EffectInfo;
import app.gallery3.EffectEntry;
import app.gallery3.GalleryItem;
import app.mic.MicConfig;
import app.pip.PipSettings;
import app.query.SortOrder;
import app.query.args.PlaceholderSet;
import app.query.args.Placeholders;
import app.recorder.SegmentView;
import app.gallery2.StorageSettings;
import app.text.FontProvider;

final class ServiceModulesLibraryRoles {
public final class ServiceModules implements Function1 {
public final Object invoke(final Object obj) {
        try {
                return switch (this.kind) {
            // Each definition sits under the root scope qualifier, with no name and an empty list
            // of secondary types, and is indexed by its primary class. Definitions of
            // Kind.Singleton are wrapped in a SingleInstanceFactory, and definitions of
            // Kind.Factory in a FactoryInstanceFactory. The wrapper must match the Kind, or a
            // factory would be cached or a single rebuilt on every resolve. Each DefinitionFactory
            // number selects the builder for that class.
            case 3 -> {
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(PipSettings.class), null, new DefinitionFactory(5), Kind.Singleton, CollectionsKt.emptyList())));
                BeanDefinition blurEffectsSource = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(BlurEffectsSource.class), null, new DefinitionFactory(0), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(blurEffectsSource));
                BeanDefinition storageSettings = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(StorageSettings.class), null, new DefinitionFactory(3), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(storageSettings));
                BeanDefinition fontProvider = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(FontProvider.class), null, new DefinitionFactory(7), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(fontProvider));
                BeanDefinition micConfig = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MicConfig.class), null, new DefinitionFactory(8), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(micConfig));
            }
            // Kinds 5, 6 and 7 differ only in the callback named in the message. A null error logs
            // nothing, and every path yields Unit.
            case 5 -> {
                Throwable error = ((HandlerResult) obj).error;
                if (error != null) {
                    Log.e("IN_APP_PURCHASE", "userSelectedalternativeBilling handler error: " + error);
                }
                yield Unit.INSTANCE;
            }
            case 6 -> {
                Throwable error = ((HandlerResult) obj).error;
                if (error != null) {
                    Log.e("IN_APP_PURCHASE", "onBillingServiceDisconnected handler error: " + error);
                }
                yield Unit.INSTANCE;
            }
            case 7 -> {
                Throwable error = ((HandlerResult) obj).error;
                if (error != null) {
                    Log.e("IN_APP_PURCHASE", "onPurchaseUpdated handler error: " + error);
                }
                yield Unit.INSTANCE;
            }
            // True only when the view is a SegmentView. Any other view, including null, gives
            // false.
            case 9 -> {
                View view = (View) obj;
                int i = TimeLineRecorderView.D;
                yield view instanceof SegmentView;
            }
            // True when the item has no source set.
            case 14 -> ((GalleryItem) obj).source == null;
            // Joins the effect's name and the entry's value with " : ". For example, the name Blur
            // with the value 0.5 gives "Blur : 0.5".
            case 15 -> {
                EffectEntry entry = (EffectEntry) obj;
                yield ((EffectInfo) entry.effect).name + " : " + entry.value;
            }
            // Produces the column, a space and the direction. For example, column date with
            // ascending false gives "date desc", and ascending true gives "date asc".
            case 16 -> {
                SortOrder sortOrder = (SortOrder) obj;
                String direction = sortOrder.ascending ? "asc" : "desc";
                yield HashUtil.concat(sortOrder.column, " ", direction);
            }
            // Yields a single "?" bind placeholder whatever the argument is.
            case 21 -> {
                PlaceholderSet placeholders = Placeholders.DEFAULT;
                yield "?";
            }
        };
        } catch (Throwable undeclared) {
        }
    }
}
}

/*
 * One Function1 class serving several unrelated callbacks, with the branch chosen by the integer
 * kind given at construction. Kinds 0, 1, 6 and the default map an item to a value: an effect
 * title, a has-caption flag, a track key or a font tag. Kinds 2 and 5 only check their argument
 * and return Unit. Kinds 3 and 4 take a Koin Module and fill it with definitions, 3 for the
 * video-player types and 4 for the audio browser, music repositories and related services. Every
 * definition uses the root scope and no secondary types, and named qualifiers returned by
 * HashUtil.registerNamed link one definition to the next.
 */
package app.editor9;

import android.graphics.drawable.Drawable;

import app.audio.GarneRexViewModel;
import app.audio.BrowserViewModel;
import app.audio.TrackPlaybackViewModel;
import app.audio3.PlayerConfig;
import app.audio3.PlayerDependencies;
import app.audio3.VideoPreviewPlayer;
import app.browser.ErrorStateMapper;
import app.browser.MubertApiConfig;
import app.browser.RemoteFileFetcher;
import app.captions.ServiceHolder;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.registry.ScopeRegistry;
import app.di3.ModuleDefinition;
import app.di4.DependencyFactory;
import app.effects6.PlayerProvider;
import app.effects6.VideoPlayerPool;
import app.holder.Holder;
import app.injection.ContentLoader;
import app.injection.SessionHolder;
import app.injection.TemplateTrackLoader;
import app.parcel.route.MusicRepository;
import app.parcel.route.ResponseMapper;
import app.parcel.route.TrackItem;
import app.zalvaza.NetworkComponents;
import util.HashUtil;
import app.value.StringValue;
import com.fenriro.sdk.core.effects.Effect;
import font.FontEntry;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import video.player.VideoPlayer;

public final class ModuleRegistrar implements Function1 {
    /**
     * Fixed at construction; invoke reads it on every call, and any value outside 0 to 6 falls to
     * the default font-tag branch.
     */
    public final int kind;

    public ModuleRegistrar(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        // The switch dispatches on kind alone, so a given instance always runs the same branch.
        switch (this.kind) {
            case 0:
                // Kind 0 maps an Effect to its title.
                Effect it = (Effect) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                return it.getTitle();
            case 1:
                UndoRedoPair pair = (UndoRedoPair) obj;
                Intrinsics.checkNotNullParameter(pair, "it");
                // Kind 1 is true when the pair's snapshot carries a caption, boxed as Boolean
                // because Function1 returns Object.
                return Boolean.valueOf(pair.snapshot.getCaption() != null);
            case 2:
                // Kind 2 does nothing with the Boolean beyond rejecting null and returns Unit, so
                // it acts as a no-op listener.
                Intrinsics.checkNotNullParameter((Boolean) obj, "it");
                return unit;
            case 3:
                // Kind 3 receives the Koin Module being declared and builds six BeanDefinitions
                // for it.
                Module receiver = (Module) obj;
                Intrinsics.checkNotNullParameter(receiver, "$receiver");
                // Each ModuleDefinition instance is the definition Koin invokes to build the bound
                // type.
                ModuleDefinition moduleDefinition = new ModuleDefinition(25);
                Kind scope = Kind.Singleton;
                List ext = CollectionsKt.emptyList();
                KClass rootClass = Reflection.getOrCreateKotlinClass(VideoPlayerPool.class);
                // Every definition in this branch shares the root scope qualifier, so it resolves
                // from the global Koin scope.
                org.koin.core.qualifier.StringQualifier e = ScopeRegistry.Companion.getRootScopeQualifier();
                // VideoPlayerPool is a singleton: one instance is created on first request and
                // reused afterwards.
                BeanDefinition beanDefinition = new BeanDefinition(e, rootClass, null, moduleDefinition, scope, ext);
                // The scope in each definition matches its wrapper: Singleton scope goes into
                // SingleInstanceFactory and Factory scope goes into FactoryInstanceFactory.
                receiver.indexPrimaryType(new SingleInstanceFactory(beanDefinition));
                ModuleDefinition moduleDefinition2 = new ModuleDefinition(26);
                Kind scope2 = Kind.Factory;
                List ext2 = CollectionsKt.emptyList();
                // VideoPlayer and PlayerProvider are factories, so each resolution creates a new
                // instance.
                KClass rootClass2 = Reflection.getOrCreateKotlinClass(VideoPlayer.class);
                BeanDefinition beanDefinition2 = new BeanDefinition(e, rootClass2, null, moduleDefinition2, scope2, ext2);
                receiver.indexPrimaryType(new FactoryInstanceFactory(beanDefinition2));
                ModuleDefinition moduleDefinition3 = new ModuleDefinition(27);
                List ext3 = CollectionsKt.emptyList();
                KClass rootClass3 = Reflection.getOrCreateKotlinClass(PlayerProvider.class);
                BeanDefinition beanDefinition3 = new BeanDefinition(e, rootClass3, null, moduleDefinition3, scope2, ext3);
                receiver.indexPrimaryType(new FactoryInstanceFactory(beanDefinition3));
                ModuleDefinition moduleDefinition4 = new ModuleDefinition(28);
                List ext4 = CollectionsKt.emptyList();
                KClass rootClass4 = Reflection.getOrCreateKotlinClass(PlayerDependencies.class);
                BeanDefinition beanDefinition4 = new BeanDefinition(e, rootClass4, null, moduleDefinition4, scope, ext4);
                // PlayerDependencies is handed to HashUtil.registerNamed together with the module
                // and the name "previewExoPlayer". The StringValue it returns becomes the
                // qualifier of the VideoPreviewPlayer definition below, so this step must run
                // before that definition is built.
                StringValue previewExoPlayer = HashUtil.registerNamed(beanDefinition4, receiver, "previewExoPlayer");
                ModuleDefinition moduleDefinition5 = new ModuleDefinition(29);
                List ext5 = CollectionsKt.emptyList();
                KClass rootClass5 = Reflection.getOrCreateKotlinClass(VideoPreviewPlayer.class);
                // With that qualifier, VideoPreviewPlayer is resolved by type plus qualifier
                // rather than by type alone; as a factory, it gives a new player on each request.
                BeanDefinition beanDefinition5 = new BeanDefinition(e, rootClass5, previewExoPlayer, moduleDefinition5, scope2, ext5);
                receiver.indexPrimaryType(new FactoryInstanceFactory(beanDefinition5));
                DependencyFactory dependencyFactory = new DependencyFactory(0);
                List ext6 = CollectionsKt.emptyList();
                KClass rootClass6 = Reflection.getOrCreateKotlinClass(PlayerConfig.class);
                // PlayerConfig's definition comes from DependencyFactory(0) rather than a
                // ModuleDefinition, and is a singleton.
                BeanDefinition beanDefinition6 = new BeanDefinition(e, rootClass6, null, dependencyFactory, scope, ext6);
                receiver.indexPrimaryType(new SingleInstanceFactory(beanDefinition6));
                // Returns Unit after registering, because the Module argument is changed in place.
                return unit;
            case 4:
                // Kind 4 builds eighteen BeanDefinitions and passes each one to either
                // indexPrimaryType or registerNamed.
                Module receiver2 = (Module) obj;
                Intrinsics.checkNotNullParameter(receiver2, "$receiver");
                DependencyFactory dependencyFactory2 = new DependencyFactory(10);
                // scope4 marks the factory definitions (the view models, the Boolean flag and
                // TemplateTrackLoader); scope5 marks the singletons.
                Kind scope4 = Kind.Factory;
                List ext7 = CollectionsKt.emptyList();
                KClass rootClass7 = Reflection.getOrCreateKotlinClass(BrowserViewModel.class);
                org.koin.core.qualifier.StringQualifier e2 = ScopeRegistry.Companion.getRootScopeQualifier();
                BeanDefinition beanDefinition7 = new BeanDefinition(e2, rootClass7, null, dependencyFactory2, scope4, ext7);
                // BrowserViewModel is a factory, so each resolution creates a new view model.
                receiver2.indexPrimaryType(new FactoryInstanceFactory(beanDefinition7));
                DependencyFactory dependencyFactory3 = new DependencyFactory(1);
                Kind scope5 = Kind.Singleton;
                List ext8 = CollectionsKt.emptyList();
                KClass rootClass8 = Reflection.getOrCreateKotlinClass(RemoteFileFetcher.class);
                BeanDefinition beanDefinition8 = new BeanDefinition(e2, rootClass8, null, dependencyFactory3, scope5, ext8);
                receiver2.indexPrimaryType(new SingleInstanceFactory(beanDefinition8));
                DependencyFactory dependencyFactory4 = new DependencyFactory(2);
                List ext9 = CollectionsKt.emptyList();
                KClass rootClass9 = Reflection.getOrCreateKotlinClass(ErrorStateMapper.class);
                BeanDefinition beanDefinition9 = new BeanDefinition(e2, rootClass9, null, dependencyFactory4, scope5, ext9);
                // ErrorStateMapper goes to registerNamed, and the returned StringValue for
                // "remoteTrackLoader" qualifies the first MusicRepository definition.
                StringValue remoteTrackLoader = HashUtil.registerNamed(beanDefinition9, receiver2, "remoteTrackLoader");
                DependencyFactory dependencyFactory5 = new DependencyFactory(3);
                List ext10 = CollectionsKt.emptyList();
                KClass rootClass10 = Reflection.getOrCreateKotlinClass(MusicRepository.class);
                BeanDefinition beanDefinition10 = new BeanDefinition(e2, rootClass10, remoteTrackLoader, dependencyFactory5, scope5, ext10);
                // That MusicRepository is itself passed to registerNamed, which yields the
                // localTrackLoader qualifier for a second MusicRepository definition.
                StringValue localTrackLoader = HashUtil.registerNamed(beanDefinition10, receiver2, "localTrackLoader");
                DependencyFactory dependencyFactory6 = new DependencyFactory(4);
                List ext11 = CollectionsKt.emptyList();
                KClass rootClass11 = Reflection.getOrCreateKotlinClass(MusicRepository.class);
                // Two MusicRepository definitions exist with different qualifiers; Koin keys
                // definitions by type and qualifier, so the qualifier decides which one an
                // injection gets.
                BeanDefinition beanDefinition11 = new BeanDefinition(e2, rootClass11, localTrackLoader, dependencyFactory6, scope5, ext11);
                receiver2.indexPrimaryType(new SingleInstanceFactory(beanDefinition11));
                DependencyFactory dependencyFactory7 = new DependencyFactory(5);
                List ext12 = CollectionsKt.emptyList();
                KClass rootClass12 = Reflection.getOrCreateKotlinClass(ServiceHolder.class);
                BeanDefinition beanDefinition12 = new BeanDefinition(e2, rootClass12, null, dependencyFactory7, scope5, ext12);
                // The same chaining applies to ResponseMapper: ServiceHolder yields getPlayMusic
                // for the first ResponseMapper, that one yields requestTrack for the second, and
                // the second yields trackStatus for the third, which goes to indexPrimaryType
                // directly.
                StringValue getPlayMusic = HashUtil.registerNamed(beanDefinition12, receiver2, "getPlayMusic");
                DependencyFactory dependencyFactory8 = new DependencyFactory(6);
                List ext13 = CollectionsKt.emptyList();
                KClass rootClass13 = Reflection.getOrCreateKotlinClass(ResponseMapper.class);
                BeanDefinition beanDefinition13 = new BeanDefinition(e2, rootClass13, getPlayMusic, dependencyFactory8, scope5, ext13);
                StringValue requestTrack = HashUtil.registerNamed(beanDefinition13, receiver2, "requestTrack");
                DependencyFactory dependencyFactory9 = new DependencyFactory(7);
                List ext14 = CollectionsKt.emptyList();
                KClass rootClass14 = Reflection.getOrCreateKotlinClass(ResponseMapper.class);
                // Each registerNamed result feeds the next BeanDefinition, so these steps must
                // keep their order.
                BeanDefinition beanDefinition14 = new BeanDefinition(e2, rootClass14, requestTrack, dependencyFactory9, scope5, ext14);
                StringValue trackStatus = HashUtil.registerNamed(beanDefinition14, receiver2, "trackStatus");
                DependencyFactory dependencyFactory10 = new DependencyFactory(8);
                List ext15 = CollectionsKt.emptyList();
                KClass rootClass15 = Reflection.getOrCreateKotlinClass(ResponseMapper.class);
                BeanDefinition beanDefinition15 = new BeanDefinition(e2, rootClass15, trackStatus, dependencyFactory10, scope5, ext15);
                receiver2.indexPrimaryType(new SingleInstanceFactory(beanDefinition15));
                DependencyFactory dependencyFactory11 = new DependencyFactory(9);
                List ext16 = CollectionsKt.emptyList();
                KClass rootClass16 = Reflection.getOrCreateKotlinClass(MubertApiConfig.class);
                BeanDefinition beanDefinition16 = new BeanDefinition(e2, rootClass16, null, dependencyFactory11, scope5, ext16);
                // MubertApiConfig is registered through registerNamed under
                // useLocalAudioBrowserIfV1, and the returned qualifier tags the Boolean factory
                // below.
                StringValue useLocalGarneRexIfV1 = HashUtil.registerNamed(beanDefinition16, receiver2, "useLocalAudioBrowserIfV1");
                DependencyFactory dependencyFactory12 = new DependencyFactory(11);
                List ext17 = CollectionsKt.emptyList();
                KClass rootClass17 = Reflection.getOrCreateKotlinClass(Boolean.class);
                // This Boolean resolves only with that qualifier, and as a factory it is
                // recomputed on each request.
                BeanDefinition beanDefinition17 = new BeanDefinition(e2, rootClass17, useLocalGarneRexIfV1, dependencyFactory12, scope4, ext17);
                receiver2.indexPrimaryType(new FactoryInstanceFactory(beanDefinition17));
                DependencyFactory dependencyFactory13 = new DependencyFactory(12);
                List ext18 = CollectionsKt.emptyList();
                // Holder, NetworkComponents, ContentLoader and SessionHolder are plain singletons
                // with no qualifier.
                KClass rootClass18 = Reflection.getOrCreateKotlinClass(Holder.class);
                BeanDefinition beanDefinition18 = new BeanDefinition(e2, rootClass18, null, dependencyFactory13, scope5, ext18);
                receiver2.indexPrimaryType(new SingleInstanceFactory(beanDefinition18));
                DependencyFactory dependencyFactory14 = new DependencyFactory(13);
                List ext19 = CollectionsKt.emptyList();
                KClass rootClass19 = Reflection.getOrCreateKotlinClass(NetworkComponents.class);
                BeanDefinition beanDefinition19 = new BeanDefinition(e2, rootClass19, null, dependencyFactory14, scope5, ext19);
                receiver2.indexPrimaryType(new SingleInstanceFactory(beanDefinition19));
                DependencyFactory dependencyFactory15 = new DependencyFactory(14);
                List ext20 = CollectionsKt.emptyList();
                KClass rootClass20 = Reflection.getOrCreateKotlinClass(ContentLoader.class);
                BeanDefinition beanDefinition20 = new BeanDefinition(e2, rootClass20, null, dependencyFactory15, scope5, ext20);
                receiver2.indexPrimaryType(new SingleInstanceFactory(beanDefinition20));
                DependencyFactory dependencyFactory16 = new DependencyFactory(15);
                List ext21 = CollectionsKt.emptyList();
                // GarneRexViewModel, TrackPlaybackViewModel and TemplateTrackLoader are factories,
                // with a new instance per resolution.
                KClass rootClass21 = Reflection.getOrCreateKotlinClass(GarneRexViewModel.class);
                BeanDefinition beanDefinition21 = new BeanDefinition(e2, rootClass21, null, dependencyFactory16, scope4, ext21);
                receiver2.indexPrimaryType(new FactoryInstanceFactory(beanDefinition21));
                DependencyFactory dependencyFactory17 = new DependencyFactory(16);
                List ext22 = CollectionsKt.emptyList();
                KClass rootClass22 = Reflection.getOrCreateKotlinClass(TrackPlaybackViewModel.class);
                BeanDefinition beanDefinition22 = new BeanDefinition(e2, rootClass22, null, dependencyFactory17, scope4, ext22);
                receiver2.indexPrimaryType(new FactoryInstanceFactory(beanDefinition22));
                DependencyFactory dependencyFactory18 = new DependencyFactory(17);
                List ext23 = CollectionsKt.emptyList();
                KClass rootClass23 = Reflection.getOrCreateKotlinClass(SessionHolder.class);
                BeanDefinition beanDefinition23 = new BeanDefinition(e2, rootClass23, null, dependencyFactory18, scope5, ext23);
                receiver2.indexPrimaryType(new SingleInstanceFactory(beanDefinition23));
                DependencyFactory dependencyFactory19 = new DependencyFactory(18);
                List ext24 = CollectionsKt.emptyList();
                KClass rootClass24 = Reflection.getOrCreateKotlinClass(TemplateTrackLoader.class);
                BeanDefinition beanDefinition24 = new BeanDefinition(e2, rootClass24, null, dependencyFactory19, scope4, ext24);
                receiver2.indexPrimaryType(new FactoryInstanceFactory(beanDefinition24));
                return unit;
            case 5:
                // Kind 5 accepts a Drawable, rejects null and returns Unit without using it.
                Intrinsics.checkNotNullParameter((Drawable) obj, "<anonymous parameter 0>");
                return unit;
            case 6:
                TrackItem it2 = (TrackItem) obj;
                Intrinsics.checkNotNullParameter(it2, "it");
                // Kind 6 joins the track's URI and its selected and playing flags with slashes:
                // URI U, selected true and playing false give "U/true/false", and a null URI
                // prints as "null".
                return it2.trackData.getUri() + "/" + it2.selected + "/" + it2.playing;
            default:
                FontEntry it3 = (FontEntry) obj;
                Intrinsics.checkNotNullParameter(it3, "it");
                // Every kind not listed above casts obj to FontEntry and returns its tag.
                return it3.tag;
        }
    }
}

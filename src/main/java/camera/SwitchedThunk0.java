package camera;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Size;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.fragment.app.o0_2;
import androidx.lifecycle.q1_2;

import anim.SwitchedAnimatorListener;
import api.ApiService;
import app.camera.ar.PipHelper;
import app.camera.reset.CameraResetDialog;
import app.camera.reset.ResetDialogParams;
import app.torridex.EditorSessionV2;
import app.torridex.SerializableEditorEffects;
import app.capture.CameraExposureView;
import app.core2.ActionDispatcher;
import app.decoder.EditorUtils;
import app.di.EffectStore;
import app.dialog.AlertDialogFragment;
import app.dialog.AlertDialogParams;
import app.editor.ui.CaptionsColorAdapter;
import app.editor7.BaseTrimBottomSheet;
import app.editor7.CropVideoFragment;
import app.editor7.DrawBottomSheetFragment;
import app.editor7.EditorFragmentFactory;
import app.editor7.SpeedV2BottomSheet;
import app.editor7.VideoPreviewFragment;
import app.editor9.EffectsHolder;
import app.editor9.EffectsRepository;
import app.editor9.LoadingType;
import app.effects3.EffectInfo2;
import app.effects7.AspectRatioProvider2;
import app.files.ActivityHelper;
import app.files.NetworkModule;
import app.flow.CallbackAdapter;
import app.gallery.PhotoViewHolder;
import app.gallery3.ArEffectHelper;
import app.loading.LoadingDialogFragment;
import app.media.MediaSupport;
import app.parcel.base.VideoRecordRange;
import app.stories.BaseTimelineDialog;
import app.ui.binding2.TextEditorBinding2;
import audio.GarneRexCompanion;
import checks.Checks;
import converter.JsonConverterFactory;
import editor2.EditorViewModelFactory;
import editor2.TemplatePreviewFragment;
import okhttp3.OkHttpClient;
import http.TlsSession;
import http2.ConnectionError;
import http2.MultiplexedConnection;
import httputil.Durations;
import network.NetworkAvailabilityInterceptor;
import org.koin.core.parameter.ParametersHolder;
import providers.CoroutineDispatcherProvider;
import resolution.CameraResolutionProvider;
import rest.RestAdapterBuilder;
import text.Strings;

import com.fenriro.sdk.arcloud.data.source.local.EffectsDatabase_Impl;
import com.fenriro.sdk.cameraui.ui.widget.CameraGesturesView;
import com.fenriro.sdk.cameraui.ui.widget.WeathermanView;
import com.fenriro.sdk.core.ui.widget.RoundedImageView;
import com.fenriro.sdk.core.ui.widget.TitledImageView;
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider;
import com.fenriro.sdk.veui.data.templates.Template;
import com.circliva.circliva.R;

import java.io.IOException;
import java.io.Serializable;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * Zero-argument function whose behaviour is chosen by kind. owner must be the type that the
 * matching case casts to, or a ClassCastException follows. Any kind outside 0 to 28 runs the
 * default branch.
 */
public final class SwitchedThunk0 implements Function0
{
    public final int kind;
    public final Object owner;

    public SwitchedThunk0(Object object, int i)
    {
        this.kind = i;
        this.owner = object;
        return;
    }

    @Override
    public final Object invoke()
    {
        Object obj = null;
        int i = this.kind;
        Object object = this.owner;
        switch (i)
        {
            case 0:
            {
                // No arguments, no EXTRA_MODES, or a value that is not a List all give an empty
                // list, so null is never returned.
                CameraLayoutsDialog dialog = (CameraLayoutsDialog)object;
                SessionFactory companion = CameraLayoutsDialog.companion;
                Serializable value = null;
                Bundle arguments = dialog.y;
                if (arguments != null)
                {
                    value = arguments.getSerializable("EXTRA_MODES");
                }

                List list = null;
                if (value instanceof List)
                {
                    list = (List)value;
                }
                if (list == null)
                {
                    list = CollectionsKt.emptyList();
                }
                return list;
            }
            case 1:
                return new ParametersHolder(ArraysKt.toMutableList(new Object[]{((BaseTrimBottomSheet)object).o0()}), null);
            case 2:
            {
                // When there are no arguments or EXTRA_VIDEO is missing, this throws with
                // "Required value was null.". Otherwise the range is returned.
                CropVideoFragment cropVideoFragment = (CropVideoFragment)object;
                EditorFragmentFactory companion = CropVideoFragment.Companion;
                VideoRecordRange videoRecordRange = null;
                Bundle arguments2 = cropVideoFragment.y;
                if (arguments2 != null)
                {
                    videoRecordRange = (VideoRecordRange)arguments2.getParcelable("EXTRA_VIDEO");
                }

                if (videoRecordRange != null)
                {
                    obj = videoRecordRange;
                }
                else
                {
                    Checks.throwIllegalArgumentMessage("Required value was null.");
                }
                return obj;
            }
            case 3:
            {
                DrawBottomSheetFragment drawFragment = (DrawBottomSheetFragment)object;
                EditorFragmentFactory companion = DrawBottomSheetFragment.Companion;
                // The margin dimension is cut to whole pixels. The first entry of colors is both
                // applied as the draw colour and marked selected, so an empty colors list makes
                // first() throw.
                CaptionsColorAdapter captionsColorAdapter = new CaptionsColorAdapter((int)drawFragment.J().getDimension(R.dimen.draw_colors_margin), new CallbackAdapter(drawFragment, 8));
                List list = DrawBottomSheetFragment.colors;
                captionsColorAdapter.setColors(list);
                int colorFirst = ((Number)CollectionsKt.first(list)).intValue();
                drawFragment.setDrawColor(drawFragment.resolveColor(colorFirst));
                captionsColorAdapter.selectColor(colorFirst);
                return captionsColorAdapter;
            }
            case 4:
            {
                SpeedV2BottomSheet speedSheet = (SpeedV2BottomSheet)object;
                EditorFragmentFactory companion = SpeedV2BottomSheet.COMPANION;
                // Defaults to 1.0 when there are no arguments or EXTRA_SPEED is absent.
                float result = 1.0F;
                Bundle arguments3 = speedSheet.y;
                if (arguments3 != null)
                {
                    result = arguments3.getFloat("EXTRA_SPEED", 1.0F);
                }
                return Float.valueOf(result);
            }
            case 5:
            {
                o0_2 bottomSheetDialog = (o0_2)object;
                bottomSheetDialog.h();
                return Unit.INSTANCE;
            }
            case 6:
            {
                ActionDispatcher dispatch = (ActionDispatcher)object;
                View view = ((TextEditorBinding2)dispatch.primary).root;
                Context context = view.getContext();
                context.getClass();
                float dimension = context.getResources().getDimension(R.dimen.editor_text_background_padding);
                return Float.valueOf(dimension);
            }
            case 7:
            {
                VideoPreviewFragment videoPreviewFragment = (VideoPreviewFragment)object;
                EditorFragmentFactory companion = VideoPreviewFragment.companion;
                return new ParametersHolder(ArraysKt.toMutableList(new Object[]{videoPreviewFragment.o0()}), null);
            }
            case 8:
            {
                CameraResetDialog cameraResetDialog = (CameraResetDialog)object;
                GarneRexCompanion garneRexCompanion = CameraResetDialog.Companion;
                // A missing EXTRA_ALERT_PARAMS throws with the message below instead of returning
                // null.
                Parcelable parcelable2 = cameraResetDialog.n0().getParcelable("EXTRA_ALERT_PARAMS");
                if (parcelable2 != null)
                {
                    obj = (ResetDialogParams)parcelable2;
                }
                else
                {
                    Checks.throwIllegalArgumentMessage("'parcelable' data must be set!");
                }
                return obj;
            }
            case 9:
                return EditorUtils.toSerializableMusicList((ArrayList)object);
            case 10:
                // Cases 10 and 11 return owner unchanged, checked only by the cast.
                return (SerializableEditorEffects)object;
            case 11:
                return (EditorSessionV2)object;
            case 12:
            {
                // The list is sized from the iterable. Every peer certificate must be an
                // X509Certificate, or the cast throws, and a null element throws at getClass.
                Iterable iterable = ((TlsSession)object).peerCertificates();
                ArrayList arrayList = new ArrayList(CollectionsKt.j(iterable));
                Iterator iterator = iterable.iterator();
                while (iterator.hasNext())
                {
                    Certificate certificate = (Certificate)iterator.next();
                    certificate.getClass();
                    arrayList.add((X509Certificate)certificate);
                }
                return arrayList;
            }
            case 13:
            {
                EffectsDatabase_Impl effectsDatabase_Impl = (EffectsDatabase_Impl)object;
                // Builds a new store on every call. Nothing is cached here.
                return new EffectStore(effectsDatabase_Impl);
            }
            case 14:
            {
                LoadingDialogFragment loadingDialogFragment = (LoadingDialogFragment)object;
                MediaSupport companion = LoadingDialogFragment.COMPANION;
                // A missing PARAM_LOADING_TYPE_KEY throws NullPointerException at getClass instead
                // of returning null.
                Serializable serializable = loadingDialogFragment.n0().getSerializable("PARAM_LOADING_TYPE_KEY");
                serializable.getClass();
                return (LoadingType)serializable;
            }
            case 15:
            {
                CameraGesturesView gesturesView = (CameraGesturesView)object;
                CompositeCallback cameraCallback = gesturesView.getCameraGestureCallback();
                // Does nothing when no callback is set. The callback must be a CompositeCallback
                // whose target is a CameraFragment.
                if (cameraCallback != null)
                {
                    CameraFragment target = (CameraFragment)((CompositeCallback)cameraCallback).target;
                    SessionFactory companion = CameraFragment.Companion;
                    // Flips only when the config flag allows it. It does this by clicking the flip
                    // button, so the button's own handler does the work. A missing flip view or
                    // image view leaves the camera unchanged.
                    if (target.getViewModel().cameraConfig.flipCameraOnDoubleTap)
                    {
                        TitledImageView titledImageView = target.getBinding().cameraOverlay.getFlipView();
                        if (titledImageView != null)
                        {
                            View imageView = titledImageView.getImageView();
                            if (imageView != null)
                            {
                                imageView.performClick();
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 16:
            {
                WeathermanView weathermanView = (WeathermanView)object;
                int w = WeathermanView.w;
                float dimensionPixelSize = weathermanView.getResources().getDimensionPixelSize(R.dimen.weatherman_border_size);
                // getDimensionPixelSize already rounds to whole pixels. Multiplying by 1.0F only
                // converts the value to float.
                return Float.valueOf(1.0F * dimensionPixelSize);
            }
            case 17:
            {
                CoroutineDispatcherProvider coroutineDispatcherProvider = (CoroutineDispatcherProvider)object;
                RestAdapterBuilder builder = new RestAdapterBuilder(10);
                OkHttpClient.Builder client = new OkHttpClient().newBuilder();
                NetworkAvailabilityInterceptor interceptor = (NetworkAvailabilityInterceptor)coroutineDispatcherProvider.instance;
                // The interceptor is added before the client is built, so it runs on every request
                // of the returned service.
                client.interceptors.add(interceptor);
                TimeUnit unit = TimeUnit.SECONDS;
                // Each timeout is 30 seconds. Read and write are stored in milliseconds: 30 s
                // gives 30000.
                client.connectTimeout(30L, unit);
                client.readTimeout = Durations.toMillis(30L, unit);
                client.writeTimeout = Durations.toMillis(30L, unit);
                builder.client = new OkHttpClient(client);
                String baseUrl = "http://localhost/";
                builder.baseUrl(baseUrl);
                JsonConverterFactory converterFactory = JsonConverterFactory.create();
                builder.addConverterFactory(converterFactory);
                ApiService api = (ApiService)builder.build().create(ApiService.class);
                return api;
            }
            case 18:
            {
                CameraResolutionProvider resolutionProvider = (CameraResolutionProvider)object;
                // The resolution depends on both the configured facing and the current aspect
                // ratio, so it is worked out again on each call.
                Size deviceOptimalCameraResolution = resolutionProvider.resolutionSelector.selectResolution(resolutionProvider.cameraSettings.config.cameraFacing, ((AspectRatioProvider2)resolutionProvider.aspectRatioProvider).createAspectRatio());
                return new com.fenriro.sdk.core.effects.q_2(deviceOptimalCameraResolution);
            }
            case 19:
            {
                BaseTimelineDialog timelineDialog = (BaseTimelineDialog)object;
                // Gives 0 when MAX_HEIGHT is absent.
                int maxHeight = timelineDialog.requireArguments().getInt("MAX_HEIGHT", 0);
                return maxHeight;
            }
            case 20:
            {
                PhotoViewHolder viewHolder = (PhotoViewHolder)object;
                ((RoundedImageView)viewHolder.binding.photoView).setClickable(false);
                return Unit.INSTANCE;
            }
            case 21:
            {
                MultiplexedConnection connection = (MultiplexedConnection)object;
                connection.getClass();
                try
                {
                    connection.writer.writeControlFrame(2, 0, false);
                }
                catch (IOException e6)
                {
                    ConnectionError error = ConnectionError.PROTOCOL_ERROR;
                    // Any IOException while writing fails the whole connection with PROTOCOL_ERROR
                    // as both codes, keeping the cause.
                    connection.failConnection(error, error, e6);
                }
                return Unit.INSTANCE;
            }
            case 22:
            {
                AlertDialogFragment alertDialogFragment = (AlertDialogFragment)object;
                ArEffectHelper companion = AlertDialogFragment.Companion;
                Parcelable parcelable4 = alertDialogFragment.n0().getParcelable("EXTRA_ALERT_PARAMS");
                if (parcelable4 != null)
                {
                    obj = (AlertDialogParams)parcelable4;
                }
                else
                {
                    Checks.throwIllegalArgumentMessage("'parcelable' data must be set!");
                }
                return obj;
            }
            case 23:
            {
                q1_2 helper = (q1_2)object;
                Context primary = (Activity)helper.v;
                // Uses v when it is non-null and falls back to u otherwise. Example: package
                // com.example.app gives com.example.app.flutter.share_provider.
                String packageName = (primary == null ? (Context)helper.u : primary).getPackageName();
                String str = ".flutter.share_provider";
                return Strings.concat(packageName, str);
            }
            case 24:
            {
                CameraExposureView view4 = (CameraExposureView)object;
                // Timeline: the view shrinks from 1.0 to 0.25 over 0 to 150 ms, then overshoots up
                // to 0.5 over 150 to 500 ms.
                ObjectAnimator smallBubbleScaleAnimator = ObjectAnimator.ofFloat(view4.view, View.SCALE_X, new float[]{1.0F, 0.25F});
                ObjectAnimator duration2 = ObjectAnimator.ofFloat(view4.view, View.SCALE_Y, new float[]{1.0F, 0.25F});
                ObjectAnimator bigBubbleScaleAnimator = ObjectAnimator.ofFloat(view4.view, View.SCALE_X, new float[]{0.25F, 0.5F});
                ObjectAnimator bigBubbleScaleAnimator2 = ObjectAnimator.ofFloat(view4.view, View.SCALE_Y, new float[]{0.25F, 0.5F});
                AnimatorSet alphaAnimator = new AnimatorSet();
                alphaAnimator.playTogether(new Animator[]{smallBubbleScaleAnimator, duration2});
                alphaAnimator.setDuration(150L);
                AnimatorSet movePointAnimator = new AnimatorSet();
                movePointAnimator.playTogether(new Animator[]{bigBubbleScaleAnimator, bigBubbleScaleAnimator2});
                movePointAnimator.setInterpolator(new OvershootInterpolator());
                movePointAnimator.setDuration(350L);
                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.playSequentially(new Animator[]{alphaAnimator, movePointAnimator});
                ObjectAnimator alphaAnimatorHide = ObjectAnimator.ofFloat(view4.view, View.ALPHA, new float[]{1.0F, 0.0F});
                ObjectAnimator bigBubbleScaleAnimatorHide = ObjectAnimator.ofFloat(view4.view, View.SCALE_X, new float[]{0.5F, 1.0F});
                ObjectAnimator bigBubbleScaleAnimatorHide2 = ObjectAnimator.ofFloat(view4.view, View.SCALE_Y, new float[]{0.5F, 1.0F});
                AnimatorSet view5 = new AnimatorSet();
                view5.playTogether(new Animator[]{alphaAnimatorHide, bigBubbleScaleAnimatorHide, bigBubbleScaleAnimatorHide2});
                view5.setInterpolator(new AccelerateInterpolator());
                view5.setDuration(250L);
                AnimatorSet hideAnimation = new AnimatorSet();
                // The hide starts once both the 1000 ms delay and the 500 ms grow have finished,
                // so it runs from 1000 to 1250 ms. It fades alpha to 0 while scaling from 0.5 back
                // to 1.0.
                hideAnimation.play(view5).after(1000L).after(animatorSet2);
                hideAnimation.addListener(new SwitchedAnimatorListener(view4, 7));
                return hideAnimation;
            }
            case 25:
            {
                EffectsRepository repository = (EffectsRepository)object;
                // The none effect always comes first, followed by one transition per provider in
                // provider order. Example: three providers give four entries.
                List noneEffect = CollectionsKt.listOf(repository.effectsManager);
                Iterable providers = repository.storage.getTransitionProviders();
                ArrayList transitionEffects = new ArrayList(CollectionsKt.collectionSizeOrDefault(providers, 10));
                Iterator it = providers.iterator();

                while (it.hasNext())
                {
                    TransitionEffectProvider transitionEffectProvider = (TransitionEffectProvider)it.next();
                    transitionEffects.add(EditorUtils.createTransitionEffect(transitionEffectProvider, repository.appContext));
                }

                List effects = CollectionsKt.plus(noneEffect, transitionEffects);
                return effects;
            }
            case 26:
            {
                EffectsHolder effectsHolder = (EffectsHolder)object;
                com.fenriro.sdk.core.effects.Effect noneEffect2 = effectsHolder.noneEffect;
                Context context3 = effectsHolder.context;
                List noneEffect3 = CollectionsKt.listOf(noneEffect2);
                Iterable effectsSource = effectsHolder.effectsSource.effects;
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(effectsSource, 10));
                Iterator iterator2 = effectsSource.iterator();
                while (iterator2.hasNext())
                {
                    EffectInfo2 effectInfo2 = (EffectInfo2)iterator2.next();
                    Uri uri = ActivityHelper.uriForResource(context3, effectInfo2.getIconRes());
                    String string2 = context3.getString(effectInfo2.getNameRes());
                    string2.getClass();
                    Integer colorRes = Integer.valueOf(effectInfo2.getColorRes());
                    // The same icon uri fills both uri slots. The name comes from the effect's
                    // string resource.
                    com.fenriro.sdk.core.effects.Effect arEffect = new com.fenriro.sdk.core.effects.Effect(string2, 2001, null, uri, uri, effectInfo2, colorRes, null, false, null, 900);
                    arrayList2.add(arEffect);
                }

                // The none effect stays at index 0, ahead of every listed effect.
                List list3 = CollectionsKt.plus(noneEffect3, arrayList2);
                return list3;
            }
            case 27:
            {
                o0_2 bottomSheetDialog2 = (o0_2)object;
                bottomSheetDialog2.i();
                return Unit.INSTANCE;
            }
            case 28:
            {
                TemplatePreviewFragment templatePreviewFragment = (TemplatePreviewFragment)object;
                PipHelper pipHelper = TemplatePreviewFragment.helper;
                Template template = null;
                Bundle arguments7 = templatePreviewFragment.y;
                if (arguments7 != null)
                {
                    // A missing argTemplate, or no arguments at all, throws with "Required value
                    // was null.".
                    template = (Template)arguments7.getParcelable("argTemplate");
                }

                if (template != null)
                {
                    obj = template;
                }
                else
                {
                    Checks.throwIllegalArgumentMessage("Required value was null.");
                }
                return obj;
            }
            default:
            {
                NetworkModule networkModule = ((EditorViewModelFactory)object).settings;
                // ConnectivityManager throws IllegalArgumentException if this callback is not
                // currently registered, so it must run at most once per registration.
                networkModule.connectivityManager.unregisterNetworkCallback(networkModule.networkCallback);
                return Unit.INSTANCE;
            }
        }
    }
}

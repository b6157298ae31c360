/*
 * Shows one alert dialog fragment under the tag EditorAlertDialogFragment, removing any fragment
 * already under that tag first. show resolves string resources through the weakly held context,
 * packs them with the other Dimensions values into AlertDialogParams, passes those as a bundle
 * argument and attaches the three button callbacks. showWithDefaults can swap in default negative
 * and neutral actions based on mask bits before calling show.
 */
package app.dialog;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.core.os.BundleKt;
import app.effects7.Dimensions;
import app.files.ActivityHelper;
import app.loading.DefaultLayoutAction;

import java.lang.ref.WeakReference;
import java.util.Objects;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AlertDialogHelper {

  public static void show(
      WeakReference<Context> contextRef,
      FragmentManager fm,
      Dimensions params,
      Function0<Unit> onPositiveAction,
      Function0<Unit> onNegativeAction,
      Function0<Unit> onNeutralAction) {

    Objects.requireNonNull(fm);
    Objects.requireNonNull(params);
    Objects.requireNonNull(onPositiveAction);
    Objects.requireNonNull(onNegativeAction);
    Objects.requireNonNull(onNeutralAction);

    // The old dialog is removed before the context check, so even a call that returns early clears
    // it.
    Fragment previousDialog = fm.findFragmentByTag("EditorAlertDialogFragment");
    if (previousDialog != null) {
      androidx.fragment.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
      fragmentTransaction.remove(previousDialog);
      fragmentTransaction.commit();
    }

    // A collected context means no strings can be resolved, so nothing is shown.
    Context context = contextRef.get();
    if (context == null) {
      return;
    }

    // Three of the resolved strings pass through requireNonNull; the one from getMinWidth is
    // passed as returned.
    AlertDialogParams alertParams =
        new AlertDialogParams(
            false,
            false,
            85,
            new AlertTitleData(
                Objects.requireNonNull(context.getString(params.getStrokeWidth())),
                params.getPaddingLeft()),
            Objects.requireNonNull(context.getString(params.getPaddingTop())),
            Objects.requireNonNull(context.getString(params.getDefaultHeight())),
            context.getString(params.getMinWidth()),
            params.getDefaultWidth(),
            params.getAlpha(),
            params.getMinHeight(),
            params.getMaxHeight(),
            params.getMaxWidth(),
            params.getCornerRadius());

    AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
    alertDialogFragment.setArguments(
        BundleKt.bundleOf(new Pair[] {TuplesKt.to("EXTRA_ALERT_PARAMS", alertParams)}));

    alertDialogFragment.setPositiveAction(onPositiveAction);
    alertDialogFragment.setNegativeAction(onNegativeAction);
    alertDialogFragment.setNeutralAction(onNeutralAction);
    alertDialogFragment.show(fm, "EditorAlertDialogFragment");
  }

  public static void showWithDefaults(
      AlertDialogHelper _this,
      WeakReference context,
      FragmentManager fm,
      Dimensions params,
      Function0 onPositiveAction,
      Function0 onNegativeAction,
      Function0 onNeutralAction,
      int mask) {
    // Bit 0x20 swaps in DefaultLayoutAction(12) as the negative action and bit 0x40 swaps in
    // DefaultLayoutAction(13) as the neutral one; mask 0x60 replaces both, and the positive action
    // is always passed through.
    Function0 negativeAction =
        (mask & 0x20) != 0 ? new DefaultLayoutAction(12) : onNegativeAction;
    Function0 neutralAction =
        (mask & 0x40) != 0 ? new DefaultLayoutAction(13) : onNeutralAction;
    Objects.requireNonNull(_this);
    show(context, fm, params, onPositiveAction, negativeAction, neutralAction);
  }
}

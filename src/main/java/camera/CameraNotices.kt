package camera

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.dialog.AlertDialogHelper
import app.effects7.Dimensions
import java.lang.ref.WeakReference

/*
 * The camera view model's dialog helper (premiumBanner) shows a notice with its three button
 * actions, as CameraFragment.showPremiumFeature calls it on the instance; AlertDialogHelper.show
 * does the work. The actions may be Java Function0s (app.drafts.LazyProvider); their results are
 * ignored.
 */
fun AlertDialogHelper.show(
    context: WeakReference<Context?>,
    fragmentManager: FragmentManager,
    params: Dimensions,
    onPositive: Function0<*>,
    onNegative: Function0<*>,
    onNeutral: Function0<*>
) {
    AlertDialogHelper.show(
        context, fragmentManager, params,
        { onPositive.invoke(); Unit }, { onNegative.invoke(); Unit }, { onNeutral.invoke(); Unit }
    )
}

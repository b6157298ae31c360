/*
 * Shows a screen telling the user a permission is missing, with buttons leading to the app's
 * system settings page or out of the app. onCreateView inflates the layout and checks four
 * required children in a fixed order, building the binding only when all exist. onViewCreated then
 * wires the two buttons through that binding. onDestroyView drops the binding.
 */
package app.ui.permission

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.crypto.legacy.ErrorReporter
import app.layout.TwoViewBinding
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers

class PermissionNotGrantedFragment : Fragment() {
    private var binding: TwoViewBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_permission_not_granted, container, false)
        // Id of the required view currently being looked up, used in the error message
        var missingId = R.id.closeView
        val closeView = AppHelpers.findChildViewById(R.id.closeView, view) as ImageView?
        if (closeView != null) {
            // Each step moves missingId forward before its lookup, so on failure it names the
            // first absent view. For example, a missing settingsView leaves it at
            // R.id.settingsView.
            missingId = R.id.descriptionView
            // The description and title views are only checked for presence; the binding is built
            // from the close view and the settings button.
            if ((AppHelpers.findChildViewById(R.id.descriptionView, view) as TextView?) != null) {
                missingId = R.id.settingsView
                val settingsButton = AppHelpers.findChildViewById(R.id.settingsView, view) as AppCompatButton?
                if (settingsButton != null) {
                    missingId = R.id.titleView
                    if ((AppHelpers.findChildViewById(R.id.titleView, view) as TextView?) != null) {
                        // The inflated root is cast to ConstraintLayout, which is both the
                        // binding's root and the returned view.
                        val layout = view as ConstraintLayout
                        binding = TwoViewBinding(layout, closeView, settingsButton)
                        return layout
                    }
                }
            }
        }
        // Reached when any lookup fails. It reports the resource name of the view still pending,
        // and no view is returned.
        ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no references to views after they are destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding!! relies on onCreateView having built the binding. This button opens this app's
        // details page in system settings, then finishAffinity closes this activity and those
        // below it with the same affinity.
        binding!!.secondView.setOnClickListener {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireActivity().packageName, null))
            startActivity(intent)
            requireActivity().finishAffinity()
        }
        // This button only closes the activities, without opening settings.
        binding!!.firstView.setOnClickListener { requireActivity().finishAffinity() }
    }
}

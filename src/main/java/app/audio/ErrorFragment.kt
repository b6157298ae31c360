/*
 * Shows an audio browser error. When an ErrorAction with non-empty text arrives in the
 * "arg_action" argument, its text replaces the layout's description.
 */
package app.audio

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import viewbinding.viewBinding
import com.fenriro.sdk.garnerex.databinding.FragmentGarneRexV2ErrorBinding
import com.circliva.circliva.R

/**
 * The fragment implementation for displaying error in audio browser
 */
class ErrorFragment : Fragment(R.layout.fragment_audio_browser_v2_error) {
    var action: ParcelableBase? = null

    val binding: FragmentGarneRexV2ErrorBinding by viewBinding(FragmentGarneRexV2ErrorBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Read in onCreate so the action is ready before onViewCreated; without arguments it
            // stays null.
            action = it.getParcelable("arg_action")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // An action that is not an ErrorAction, or one with empty text, keeps the layout's default
        // description.
        val action = (action as? ErrorAction)
        action?.text?.let {
            if (it.isNotEmpty()) {
                binding.errorDescriptionView.text = it
            }
        }
    }
}

package delegates

import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.crypto.legacy.ErrorReporter
import app.ui.binding.EffectItemBinding
import app.ui.binding.HeaderBinding
import app.ui.binding2.PlayerScreenBinding
import app.ui.binding2.PreviewControls
import com.circliva.circliva.R
import com.fenriro.sdk.core.ui.widget.RoundedConstraintLayout
import com.fenriro.sdk.core.ui.widget.TitledImageView
import com.google.android.gms.internal.play_billing.AppHelpers
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlin.jvm.internal.Lambda

/**
 * Makes a fragment's view binding from the fragment (viewbinding.BindingDelegates.forFragment hands it
 * the fragment), as app.camera.reset.BindingFactory does for the other screens. The one kind created is
 * 8, the AI clipping screen (PrireNixFragment): its fragment_ai_clipping layout bound into
 * PlayerScreenBinding. When a required view is missing, its id is reported and null is returned.
 */
class BindingFunction(arity: Int, val bindingType: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    override fun invoke(fragment: Any?): Any? {
        require(bindingType == 8) { "No binding of kind $bindingType" }
        return bindAiClipping((fragment as Fragment).requireView())
    }

    private fun bindAiClipping(view: View): PlayerScreenBinding? {
        var missingId = 0
        // Each lookup remembers its id first, so the report names the view that was missing.
        fun find(id: Int): View? {
            missingId = id
            return AppHelpers.findChildViewById(id, view)
        }
        fun header(rootId: Int, endId: Int, startId: Int, titleId: Int): HeaderBinding? {
            val root = find(rootId) as ViewGroup? ?: return null
            val end = find(endId) ?: return null
            val start = find(startId) ?: return null
            val title = find(titleId) ?: return null
            return HeaderBinding(root, end, start, title)
        }
        val binding = run {
            val background = find(R.id.background) as ImageView? ?: return@run null
            val divider = find(R.id.divider) ?: return@run null
            val loader = find(R.id.loader) as CircularProgressIndicator? ?: return@run null
            val panel = find(R.id.panel) as RelativeLayout? ?: return@run null
            val header = find(R.id.header) as TextView? ?: return@run null
            val group = find(R.id.group) as Group? ?: return@run null
            val separator = find(R.id.separator) ?: return@run null
            val subtitle = find(R.id.subtitle) as TextView? ?: return@run null
            // The error panel: its retry button is the end control, the description the start
            // control, the title the title slot.
            val badge = header(R.id.errorLayout, R.id.errorSecondaryText, R.id.errorPrimaryText, R.id.errorTitleText)
                ?: return@run null
            val toolbarRoot = find(R.id.toolbar) ?: return@run null
            val toolbar = EffectItemBinding.bind(toolbarRoot) ?: return@run null
            val bottomBar = find(R.id.bottomBar) as ConstraintLayout? ?: return@run null
            val closeButton = find(R.id.closeButton) as AppCompatImageButton? ?: return@run null
            val actions = find(R.id.actions) as LinearLayout? ?: return@run null
            // The track adjust panel: a the artist, b the cover, c the start, d the track name, e the panel, f the
            // edit header, g the track cut view, h the length.
            val editHeader = header(R.id.editHeader, R.id.editHeaderSecondaryText, R.id.editHeaderPrimaryText,
                R.id.editHeaderTitleText) ?: return@run null
            val adjustArtist = find(R.id.adjustTrackArtist) as TextView? ?: return@run null
            val adjustCover = find(R.id.adjustTrackCover) ?: return@run null
            val adjustStart = find(R.id.adjustTrackStart) ?: return@run null
            val adjustName = find(R.id.adjustTrackName) as TextView? ?: return@run null
            val adjustPanel = find(R.id.preview) as ConstraintLayout? ?: return@run null
            val trackCut = find(R.id.trackCutView) ?: return@run null
            val adjustDuration = find(R.id.adjustTrackDuration) ?: return@run null
            val preview = PreviewControls(adjustArtist, adjustCover, adjustStart, adjustName, adjustPanel, editHeader,
                trackCut, adjustDuration)
            val logo = find(R.id.logo) as ImageView? ?: return@run null
            val cover = find(R.id.cover) as TitledImageView? ?: return@run null
            // The volume panel: a the music label, b the panel, c the volume header, d the music percent, e the music
            // seek bar, f the video seek bar, g the video percent, h the video label.
            val volumeHeader = header(R.id.volumeHeader, R.id.volumeHeaderSecondaryText, R.id.volumeHeaderPrimaryText,
                R.id.volumeHeaderTitleText) ?: return@run null
            val musicLabel = find(R.id.musicVolumeLabel) as TextView? ?: return@run null
            val volumePanel = find(R.id.controls) as ConstraintLayout? ?: return@run null
            val musicPercent = find(R.id.musicVolumePercent) as TextView? ?: return@run null
            val musicSeek = find(R.id.musicVolumeSeek) ?: return@run null
            val videoSeek = find(R.id.videoVolumeSeek) ?: return@run null
            val videoPercent = find(R.id.videoVolumePercent) ?: return@run null
            val videoLabel = find(R.id.videoVolumeLabel) ?: return@run null
            val controls = PreviewControls(musicLabel, volumePanel, volumeHeader, musicPercent, musicSeek, videoSeek,
                videoPercent, videoLabel)
            // The recommended sounds panel: the process and music buttons and the sounds list.
            val overlay = header(R.id.overlay, R.id.overlaySoundsList, R.id.overlayMusicButton, R.id.overlayProcessButton)
                ?: return@run null
            val card = find(R.id.card) as RoundedConstraintLayout? ?: return@run null
            val surface = find(R.id.surface) as SurfaceView? ?: return@run null
            val list = find(R.id.recyclerView) as RecyclerView? ?: return@run null
            val footerRoot = find(R.id.footer) as ViewGroup? ?: return@run null
            val footerEnd = find(R.id.footerSecondaryImage) ?: return@run null
            val footerStart = find(R.id.footerPrimaryText) ?: return@run null
            val footer = HeaderBinding(footerRoot, footerEnd, footerStart, null)
            val source = find(R.id.source) as ImageView? ?: return@run null
            PlayerScreenBinding(
                view as ConstraintLayout, background, divider, loader, panel, header, group, separator, subtitle,
                badge, toolbar, bottomBar, closeButton, actions, preview, logo, cover, controls, overlay, card,
                surface, list, footer
            ).also { it.source = source }
        }
        if (binding == null) {
            ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        return binding
    }
}

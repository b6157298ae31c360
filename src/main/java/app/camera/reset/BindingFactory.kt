/*
 * Builds a holder of typed child views from a Fragment's root view. The integer given at
 * construction picks which layout to expect: values 0 to 22 each have their own branch, and every
 * other value falls to the last one. Most branches look up a fixed list of ids in order. Before
 * each lookup they record the id being sought, and they go one nesting level deeper for each view
 * found, so the first absent view ends the walk with its id still recorded. On that path the id's
 * resource name goes to ErrorReporter.report and null comes back instead of a binding. Some
 * branches also build sub-bindings through HeaderBinding helpers or check an included layout with
 * a separate id tracker, and types 9 and 12 hand the whole view to
 * TimelineEffectEditorBinding.bind.
 */
package app.camera.reset

import android.view.SurfaceView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.fenriro.sdk.core.ui.widget.AutoSizeEditText
import com.fenriro.sdk.core.ui.widget.ColorSeekBar
import com.fenriro.sdk.core.ui.widget.CustomFrameLayout
import com.fenriro.sdk.core.ui.widget.EditorSearchView
import com.fenriro.sdk.core.ui.widget.PhotoshopColorPickerView
import com.fenriro.sdk.core.ui.widget.RoundedConstraintLayout
import com.fenriro.sdk.core.ui.widget.ThrobberView
import com.fenriro.sdk.core.ui.widget.WaitDialogView
import com.fenriro.sdk.core.ui.widget.blur.BlurView
import com.fenriro.sdk.veui.ui.editor.v2.EditorV2TextActionsView
import com.fenriro.sdk.veui.ui.widget.BoardView
import com.fenriro.sdk.veui.ui.widget.CursorPlaybackView
import com.fenriro.sdk.veui.ui.widget.EditorTextActionsView
import com.fenriro.sdk.veui.ui.widget.TemplateClipsView
import com.fenriro.sdk.veui.ui.widget.TrimmerView
import com.fenriro.sdk.veui.ui.widget.music.MediaTrimmerContainerView
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import com.google.android.material.tabs.TabLayout

import app.ui.binding.HeaderBinding
import app.ui.binding.EffectItemBinding as LoadingBinding
import app.ui.binding.TextFieldsBinding
import app.ui.binding.TwoRecyclerViewsBinding
import app.ui.binding.TwoTextViewsBinding
import app.crypto.legacy.ErrorReporter
import app.ui.bindings.ColorPickerBindings
import app.ui.bindings.InfoPanelBindings
import app.ui.bindings.TitleBindings
import app.ui.binding2.AudioTrackBinding
import app.ui.binding2.BoardPlayerBinding
import com.fenriro.sdk.veui.databinding.DialogEditEqualizerEffectsBinding as EditTrackBinding
import app.ui.binding2.EditorInteractionBinding
import app.ui.binding2.EditorTextBinding
import app.ui.binding2.EmptyListBinding
import app.ui.binding2.FragmentEditVolumeBinding
import app.ui.binding2.ImageRecyclerBinding
import app.ui.binding2.SearchBinding
import app.ui.binding2.SeekBarBinding
import app.ui.binding2.SingleTrimmerBinding
import app.ui.binding2.TemplateBinding
import app.ui.binding2.TextEditorBinding
import app.ui.binding2.TextStyleListBinding
import app.ui.binding2.TimelineEffectEditorBinding
import app.ui.binding3.PrireNixBinding
import app.ui.binding3.CardLayoutBinding
import app.ui.binding3.ListLayoutBinding
import app.layout.TwoViewBinding
import kotlin.jvm.internal.Lambda

/**
 * Looks up the views of a fragment's layout for the binding selected by [bindingType].
 * When a required view is missing, its id is reported and null is returned.
 */
class BindingFactory(arity: Int, val bindingType: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    /**
     * The parameter and return value are both Any?, so this object can be passed wherever a
     * one-argument function value is expected, and the caller must cast the result to the binding
     * class that matches bindingType. Every branch starts with a cast to Fragment and a call to
     * requireView(). requireView() throws IllegalStateException when the fragment's view has not
     * been created yet or has already been destroyed, so calls belong between those two points in
     * the fragment's view lifecycle. Outside type 9, type 12 and thrown exceptions, a branch ends
     * in one of two ways: it returns a fully built binding, or it reports one id and returns null.
     */
    override fun invoke(fragment: Any?): Any? {
        // bindingType is a val set once in the constructor, so a given instance takes the same
        // branch on every call. The branch order has no effect on matching, because Kotlin's when
        // on an Int compares each constant in turn and stops at the first equal one. Negative
        // values and values above 22 do not fail; they silently select the preview card branch at
        // the end, so a mistyped selector produces that binding or a report about
        // previewActionBtn.
        when (bindingType) {
            0 -> {
                // A null argument, or one that is not a Fragment, throws here. This happens before any
                // lookup, so nothing is reported.
                val view = (fragment as Fragment).requireView()
                // missingId is assigned before each lookup, not after a failure, so when the chain
                // breaks it already holds the id that came back null. Example: alertCancelButton
                // and alertDescriptionText are found but alertResetButton is not. The last
                // assignment was to alertResetButton, control falls out of the nested ifs, and the
                // report names that id. The variable needs its initial value because the report
                // line reads it even when the very first lookup fails.
                var missingId = R.id.alertCancelButton
                // The cast to TextView? lets a null result through to the check below. A view of
                // an unrelated class stored under this id does not count as missing: it throws
                // ClassCastException here and no report is made. Subclasses of TextView, such as
                // Button or AppCompatTextView, pass the cast.
                val cancelButton = AppHelpers.findChildViewById(R.id.alertCancelButton, view) as TextView?
                if (cancelButton != null) {
                    missingId = R.id.alertDescriptionText
                    val descriptionText = AppHelpers.findChildViewById(R.id.alertDescriptionText, view) as TextView?
                    if (descriptionText != null) {
                        // The root is cast to ConstraintLayout only after the first two lookups
                        // succeed. If either of those is missing, the report runs and the cast
                        // never happens. If both are present and the root is some other ViewGroup,
                        // this line throws instead of reporting. The cast's value is discarded
                        // because TextFieldsBinding never receives the root; the line only
                        // enforces the root type.
                        view as ConstraintLayout
                        missingId = R.id.alertResetButton
                        val resetButton = AppHelpers.findChildViewById(R.id.alertResetButton, view) as TextView?
                        if (resetButton != null) {
                            missingId = R.id.alertStartOverButton
                            val startOverButton = AppHelpers.findChildViewById(R.id.alertStartOverButton, view) as TextView?
                            if (startOverButton != null) {
                                missingId = R.id.alertTitleText
                                val titleText = AppHelpers.findChildViewById(R.id.alertTitleText, view) as TextView?
                                if (titleText != null) {
                                    // Both guidelines must exist for this branch to succeed, but
                                    // neither is passed to the binding; only their presence is
                                    // tested. Because of the Guideline? cast, an id that resolves
                                    // to a different view class throws rather than being reported.
                                    missingId = R.id.leftGuideline
                                    if ((AppHelpers.findChildViewById(R.id.leftGuideline, view) as Guideline?) != null) {
                                        missingId = R.id.rightGuideline
                                        if ((AppHelpers.findChildViewById(R.id.rightGuideline, view) as Guideline?) != null) {
                                            // All five arguments are TextViews, so the compiler
                                            // cannot catch a swap. The order cancel, description,
                                            // reset, start over, title must match the binding's
                                            // constructor exactly, or each field will point at the
                                            // wrong view at run time.
                                            return TextFieldsBinding(cancelButton, descriptionText, resetButton, startOverButton, titleText)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only by falling out of the nested ifs, that is, when some lookup
                // returned null; a successful walk has already returned. Resources.getResourceName
                // turns the id into package:type/entry form, so a missing title gives a message
                // ending in id/alertTitleText. That call throws Resources.NotFoundException if the
                // id does not resolve in the view's resources.
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                // Null is returned instead of an exception being thrown, so a layout that lacks a
                // view surfaces as a null binding. Every caller has to check for null before
                // touching any field.
                return null
            }

            // Type 1 binds a two-button alert. Cancel and discard are kept; the title text and
            // both dividers must exist but are only checked. The walk has the same shape as type
            // 0, with missingId updated before each of the five lookups.
            1 -> {
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.alertCancelButton
                val cancelButton = AppHelpers.findChildViewById(R.id.alertCancelButton, view) as TextView?
                if (cancelButton != null) {
                    missingId = R.id.alertDiscardButton
                    val discardButton = AppHelpers.findChildViewById(R.id.alertDiscardButton, view) as TextView?
                    if (discardButton != null) {
                        // The ConstraintLayout cast sits between lookups again. A root of another
                        // type throws only once both buttons have been found; if either button is
                        // missing, the report is made without the root ever being checked.
                        view as ConstraintLayout
                        missingId = R.id.alertTitleText
                        if ((AppHelpers.findChildViewById(R.id.alertTitleText, view) as TextView?) != null) {
                            missingId = R.id.buttonsDivider
                            // The divider lookups carry no cast, so any View subclass is accepted
                            // under buttonsDivider and verticalDivider. Only non-null matters, and
                            // a wrong view type here cannot throw.
                            if (AppHelpers.findChildViewById(R.id.buttonsDivider, view) != null) {
                                missingId = R.id.verticalDivider
                                if (AppHelpers.findChildViewById(R.id.verticalDivider, view) != null) {
                                    // TwoTextViewsBinding receives only the two buttons. The root,
                                    // the title and both dividers were checked to confirm the
                                    // layout's shape and are then dropped.
                                    return TwoTextViewsBinding(cancelButton, discardButton)
                                }
                            }
                        }
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 2 binds a panel with a close image, a description, a list and a title. The root
            // cast comes after all four lookups, just before the return, so a root of the wrong
            // type can only throw once every child has been found.
            2 -> {
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.editorInteractionsCloseBtn
                // The close control is looked up as ImageView, so an ImageButton or
                // AppCompatImageView under this id passes the cast, while a TextView-based button
                // throws.
                val closeButton = AppHelpers.findChildViewById(R.id.editorInteractionsCloseBtn, view) as ImageView?
                if (closeButton != null) {
                    missingId = R.id.editorInteractionsDesc
                    val descriptionText = AppHelpers.findChildViewById(R.id.editorInteractionsDesc, view) as TextView?
                    if (descriptionText != null) {
                        missingId = R.id.editorInteractionsRecyclerView
                        // Any RecyclerView subclass passes this cast. The list is handed to the
                        // binding without an adapter or layout manager, which the caller still has
                        // to set up.
                        val recyclerView = AppHelpers.findChildViewById(R.id.editorInteractionsRecyclerView, view) as RecyclerView?
                        if (recyclerView != null) {
                            missingId = R.id.editorInteractionsTitle
                            val titleText = AppHelpers.findChildViewById(R.id.editorInteractionsTitle, view) as TextView?
                            if (titleText != null) {
                                view as ConstraintLayout
                                // The argument order is close, description, list, title. The root
                                // was cast on the line above to enforce its type, but it is not
                                // part of ImageRecyclerBinding.
                                return ImageRecyclerBinding(closeButton, descriptionText, recyclerView, titleText)
                            }
                        }
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 3 collects six child views and the root for EditorInteractionBinding. Unlike
            // types 0 to 2, the cast root is kept in a variable and passed on. The lookup order
            // and the argument order match except that the root sits sixth.
            3 -> {
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.editorInteractionCancelBtn
                val cancelButton = AppHelpers.findChildViewById(R.id.editorInteractionCancelBtn, view) as TextView?
                if (cancelButton != null) {
                    missingId = R.id.editorInteractionDoneBtn
                    val doneButton = AppHelpers.findChildViewById(R.id.editorInteractionDoneBtn, view) as TextView?
                    if (doneButton != null) {
                        missingId = R.id.editorInteractionDrawableViewPager
                        // This is the androidx.viewpager ViewPager. ViewPager2 extends ViewGroup
                        // rather than ViewPager, so a ViewPager2 placed under this id would throw
                        // ClassCastException here instead of being reported.
                        val drawablePager = AppHelpers.findChildViewById(R.id.editorInteractionDrawableViewPager, view) as ViewPager?
                        if (drawablePager != null) {
                            missingId = R.id.editorInteractionFadeView
                            // The fade view is typed as ImageView, so whatever drawable or alpha
                            // effect it carries is set elsewhere; this branch only confirms it
                            // exists and stores it.
                            val fadeView = AppHelpers.findChildViewById(R.id.editorInteractionFadeView, view) as ImageView?
                            if (fadeView != null) {
                                missingId = R.id.editorInteractionViewContainer
                                val viewContainer = AppHelpers.findChildViewById(R.id.editorInteractionViewContainer, view) as FrameLayout?
                                if (viewContainer != null) {
                                    // The root is cast after the container is found and before the
                                    // last lookup. A missing interestRecyclerView is therefore
                                    // reported only when the root really is a ConstraintLayout;
                                    // otherwise this line throws first.
                                    val root = view as ConstraintLayout
                                    missingId = R.id.interactionInterestRecyclerView
                                    val interestRecyclerView = AppHelpers.findChildViewById(R.id.interactionInterestRecyclerView, view) as RecyclerView?
                                    if (interestRecyclerView != null) {
                                        // The seven arguments run cancel, done, pager, fade,
                                        // container, root, interest list. Root is sixth because it
                                        // was cast between the container and the last list, and
                                        // the constructor order has to match.
                                        return EditorInteractionBinding(cancelButton, doneButton, drawablePager, fadeView, viewContainer, root, interestRecyclerView)
                                    }
                                }
                            }
                        }
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 4 keeps two RecyclerViews and only checks the title text. A missing title still
            // makes the branch fail and report, even though the title would not be stored.
            4 -> {
                val view = (fragment as Fragment).requireView()
                // Worked case: both lists are present, so missingId advances to
                // pipSettingLayoutRecyclerView and then, after the cast, to pipSettingTitleText.
                // If the title lookup is null, the report line builds "Missing required view with
                // ID: " followed by the resource name ending in id/pipSettingTitleText.
                var missingId = R.id.pipSettingActionsRecyclerView
                val actionsRecyclerView = AppHelpers.findChildViewById(R.id.pipSettingActionsRecyclerView, view) as RecyclerView?
                if (actionsRecyclerView != null) {
                    missingId = R.id.pipSettingLayoutRecyclerView
                    val layoutRecyclerView = AppHelpers.findChildViewById(R.id.pipSettingLayoutRecyclerView, view) as RecyclerView?
                    if (layoutRecyclerView != null) {
                        // The root cast sits between the second list and the title. When the lists
                        // are present, a non-ConstraintLayout root throws before the title check
                        // can report anything.
                        view as ConstraintLayout
                        missingId = R.id.pipSettingTitleText
                        if ((AppHelpers.findChildViewById(R.id.pipSettingTitleText, view) as TextView?) != null) {
                            return TwoRecyclerViewsBinding(actionsRecyclerView, layoutRecyclerView)
                        }
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 5 binds a loading screen. Its progress indicator is looked up as
            // AppCompatSeekBar. A plain ProgressBar is not a subclass of AppCompatSeekBar, so one
            // placed under loadingScreenProgressView would throw rather than be reported as
            // missing.
            5 -> {
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.loadingScreenCancelButton
                val cancelButton = AppHelpers.findChildViewById(R.id.loadingScreenCancelButton, view) as TextView?
                if (cancelButton != null) {
                    missingId = R.id.loadingScreenDescriptionView
                    val descriptionView = AppHelpers.findChildViewById(R.id.loadingScreenDescriptionView, view) as TextView?
                    if (descriptionView != null) {
                        missingId = R.id.loadingScreenProgressView
                        val progressView = AppHelpers.findChildViewById(R.id.loadingScreenProgressView, view) as AppCompatSeekBar?
                        if (progressView != null) {
                            missingId = R.id.loadingScreenTitleView
                            val titleView = AppHelpers.findChildViewById(R.id.loadingScreenTitleView, view) as TextView?
                            if (titleView != null) {
                                view as ConstraintLayout
                                // The order is cancel, description, progress, title. The root was
                                // cast just before to check its type and is not stored.
                                return SeekBarBinding(cancelButton, descriptionView, progressView, titleView)
                            }
                        }
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 6 binds a track editor with close and done images, an equalizer list and the
            // track name. The binding class comes from the SDK's databinding package under an
            // aliased import, so the name used here is not the class's declared name.
            6 -> {
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.editTrackCloseBtn
                val closeButton = AppHelpers.findChildViewById(R.id.editTrackCloseBtn, view) as ImageView?
                if (closeButton != null) {
                    missingId = R.id.editTrackDoneBtn
                    val doneButton = AppHelpers.findChildViewById(R.id.editTrackDoneBtn, view) as ImageView?
                    if (doneButton != null) {
                        missingId = R.id.editTrackEqualizerRecyclerView
                        val equalizerRecyclerView = AppHelpers.findChildViewById(R.id.editTrackEqualizerRecyclerView, view) as RecyclerView?
                        if (equalizerRecyclerView != null) {
                            missingId = R.id.editTrackName
                            val trackName = AppHelpers.findChildViewById(R.id.editTrackName, view) as TextView?
                            if (trackName != null) {
                                view as ConstraintLayout
                                // The four arguments follow the lookup order exactly: close, done,
                                // equalizer list, name.
                                return EditTrackBinding(closeButton, doneButton, equalizerRecyclerView, trackName)
                            }
                        }
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 7 has eighteen lookups in one chain. It reuses the editTrackCloseBtn,
            // editTrackDoneBtn and editTrackName ids of type 6, so any layout that passes this
            // branch also contains every child view type 6 needs.
            7 -> {
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.audioDurationTextView
                val durationView = AppHelpers.findChildViewById(R.id.audioDurationTextView, view) as TextView?
                if (durationView != null) {
                    missingId = R.id.audioDurationTitleTextView
                    // The duration title is required but not stored. The same happens further down
                    // to the fade-in and fade-out titles, the volume label and the mid guideline:
                    // five views are checked without reaching the binding.
                    if ((AppHelpers.findChildViewById(R.id.audioDurationTitleTextView, view) as TextView?) != null) {
                        missingId = R.id.audioFadeInSeekBar
                        // The fade and volume controls are cast to the framework SeekBar, so
                        // AppCompatSeekBar and other subclasses pass. This differs from types 5
                        // and 8, which demand AppCompatSeekBar itself.
                        val fadeInSeek = AppHelpers.findChildViewById(R.id.audioFadeInSeekBar, view) as SeekBar?
                        if (fadeInSeek != null) {
                            missingId = R.id.audioFadeInTitleView
                            if ((AppHelpers.findChildViewById(R.id.audioFadeInTitleView, view) as TextView?) != null) {
                                missingId = R.id.audioFadeInValueView
                                val fadeInValueText = AppHelpers.findChildViewById(R.id.audioFadeInValueView, view) as TextView?
                                if (fadeInValueText != null) {
                                    missingId = R.id.audioFadeOutSeekBar
                                    val fadeOutSeek = AppHelpers.findChildViewById(R.id.audioFadeOutSeekBar, view) as SeekBar?
                                    if (fadeOutSeek != null) {
                                        missingId = R.id.audioFadeOutTitleView
                                        if ((AppHelpers.findChildViewById(R.id.audioFadeOutTitleView, view) as TextView?) != null) {
                                            missingId = R.id.audioFadeOutValueView
                                            val fadeOutValueText = AppHelpers.findChildViewById(R.id.audioFadeOutValueView, view) as TextView?
                                            if (fadeOutValueText != null) {
                                                missingId = R.id.audioPositionTextView
                                                val positionView = AppHelpers.findChildViewById(R.id.audioPositionTextView, view) as TextView?
                                                if (positionView != null) {
                                                    missingId = R.id.audioVolumeSeekBar
                                                    val volumeSeek = AppHelpers.findChildViewById(R.id.audioVolumeSeekBar, view) as SeekBar?
                                                    if (volumeSeek != null) {
                                                        // From here the chain reads the track editor ids
                                                        // shared with type 6. The local names differ from
                                                        // type 6's (closeBtn, doneBtn, musicName), but they
                                                        // point at the same ids.
                                                        missingId = R.id.editTrackCloseBtn
                                                        val closeBtn = AppHelpers.findChildViewById(R.id.editTrackCloseBtn, view) as ImageView?
                                                        if (closeBtn != null) {
                                                            missingId = R.id.editTrackDoneBtn
                                                            val doneBtn = AppHelpers.findChildViewById(R.id.editTrackDoneBtn, view) as ImageView?
                                                            if (doneBtn != null) {
                                                                missingId = R.id.editTrackName
                                                                val musicName = AppHelpers.findChildViewById(R.id.editTrackName, view) as TextView?
                                                                if (musicName != null) {
                                                                    missingId = R.id.editTrackVolumeLabelView
                                                                    if ((AppHelpers.findChildViewById(R.id.editTrackVolumeLabelView, view) as TextView?) != null) {
                                                                        missingId = R.id.editTrackVolumePercentView
                                                                        val volumePercentView = AppHelpers.findChildViewById(R.id.editTrackVolumePercentView, view) as TextView?
                                                                        if (volumePercentView != null) {
                                                                            missingId = R.id.groupOfFades
                                                                            // Group is a ConstraintLayout helper whose
                                                                            // visibility setting is applied to the views it
                                                                            // references. Unlike the guideline checked next, it
                                                                            // is stored and passed to the binding.
                                                                            val fadesGroup = AppHelpers.findChildViewById(R.id.groupOfFades, view) as Group?
                                                                            if (fadesGroup != null) {
                                                                                missingId = R.id.midGuideline
                                                                                if ((AppHelpers.findChildViewById(R.id.midGuideline, view) as Guideline?) != null) {
                                                                                    missingId = R.id.trimmerView
                                                                                    // The trimmer is an SDK container view. It is the
                                                                                    // last lookup, so it is found only after the
                                                                                    // seventeen views before it are confirmed present.
                                                                                    val trimmerView = AppHelpers.findChildViewById(R.id.trimmerView, view) as MediaTrimmerContainerView?
                                                                                    if (trimmerView != null) {
                                                                                        // The root cast comes after all eighteen lookups, so
                                                                                        // a wrong root type throws only when every child
                                                                                        // exists.
                                                                                        view as ConstraintLayout
                                                                                        // Thirteen arguments in a fixed order. The three
                                                                                        // SeekBars sit apart, but the eight TextView
                                                                                        // arguments share one type, so a reordering here
                                                                                        // would compile and silently mix up the duration,
                                                                                        // fade values, position, name and percent views.
                                                                                        return AudioTrackBinding(
                                                                                            durationView,
                                                                                            fadeInSeek,
                                                                                            fadeInValueText,
                                                                                            fadeOutSeek,
                                                                                            fadeOutValueText,
                                                                                            positionView,
                                                                                            volumeSeek,
                                                                                            closeBtn,
                                                                                            doneBtn,
                                                                                            musicName,
                                                                                            volumePercentView,
                                                                                            fadesGroup,
                                                                                            trimmerView
                                                                                        )
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Because every check in this branch is nested, at most one missing id is reported
                // per call, even when several views are absent. Fixing one missing view can expose
                // the next one on the following call.
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 8 binds a video volume editor. Its close and done images use volumeCloseButton
            // and volumeDoneButton rather than the editTrack ids of types 6 and 7, and both must
            // be AppCompatImageView or a subclass of it.
            8 -> {
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.videoVolumeSeekBar
                // The seek bar is looked up first and must be an AppCompatSeekBar, so a framework
                // SeekBar that is not that subclass throws here.
                val volumeSeek = AppHelpers.findChildViewById(R.id.videoVolumeSeekBar, view) as AppCompatSeekBar?
                if (volumeSeek != null) {
                    missingId = R.id.videoVolumeTitle
                    val volumeTitle = AppHelpers.findChildViewById(R.id.videoVolumeTitle, view) as TextView?
                    if (volumeTitle != null) {
                        missingId = R.id.videoVolumeValue
                        val volumeValue = AppHelpers.findChildViewById(R.id.videoVolumeValue, view) as TextView?
                        if (volumeValue != null) {
                            missingId = R.id.volumeCloseButton
                            val closeButton = AppHelpers.findChildViewById(R.id.volumeCloseButton, view) as AppCompatImageView?
                            if (closeButton != null) {
                                missingId = R.id.volumeDoneButton
                                val acceptBtn = AppHelpers.findChildViewById(R.id.volumeDoneButton, view) as AppCompatImageView?
                                if (acceptBtn != null) {
                                    // The cast comes last; the binding holds the root with the
                                    // five child views.
                                    view as ConstraintLayout
                                    // The argument order differs from the lookup order: root,
                                    // close, done, title, value, and the seek bar that was found
                                    // first goes last.
                                    return FragmentEditVolumeBinding(view, closeButton, acceptBtn, volumeTitle, volumeValue, volumeSeek)
                                }
                            }
                        }
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 9 passes the fragment's view straight to TimelineEffectEditorBinding.bind.
            // Which views that layout needs, and what happens when one is absent, are decided in
            // that method; the missingId report used by the other branches does not apply here.
            9 -> return TimelineEffectEditorBinding.bind((fragment as Fragment).requireView())

            // Type 10 expects a CustomFrameLayout root. The cast happens before any lookup, so a
            // root of another type throws before anything can be reported, unlike the
            // ConstraintLayout branches where the cast comes partway through the chain.
            10 -> {
                val view = (fragment as Fragment).requireView()
                val root = view as CustomFrameLayout
                var missingId = R.id.bottomActionsView
                // The bottom bar is found as a plain View, with no cast, and passed at once to
                // HeaderBinding.bindTitleBar. The sub-binding is built before the remaining
                // lookups run, and it is thrown away if any of them fails.
                val bottomActionsView = AppHelpers.findChildViewById(R.id.bottomActionsView, view)
                if (bottomActionsView != null) {
                    val bottomActions = HeaderBinding.bindTitleBar(bottomActionsView)
                    missingId = R.id.colorSeekBar
                    val colorSeekBar = AppHelpers.findChildViewById(R.id.colorSeekBar, view) as ColorSeekBar?
                    if (colorSeekBar != null) {
                        missingId = R.id.containerView
                        // containerView must be a ConstraintLayout, and snackbarAnchor must exist
                        // as any view type. Neither reaches ColorPickerBindings; both are checked
                        // only to confirm the layout.
                        if ((AppHelpers.findChildViewById(R.id.containerView, view) as ConstraintLayout?) != null) {
                            missingId = R.id.gradientPaletteView
                            val paletteView = AppHelpers.findChildViewById(R.id.gradientPaletteView, view) as PhotoshopColorPickerView?
                            if (paletteView != null) {
                                missingId = R.id.snackbarAnchor
                                if (AppHelpers.findChildViewById(R.id.snackbarAnchor, view) != null) {
                                    // The root cast at the top of the branch is reused here as the
                                    // first argument, followed by the title bar sub-binding, the
                                    // color seek bar and the palette.
                                    return ColorPickerBindings(root, bottomActions, colorSeekBar, paletteView)
                                }
                            }
                        }
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 11 is the shortest lookup chain, with two views. It shares alertDescriptionText
            // with types 0 and 13, so these layouts all use that id for their description text.
            11 -> {
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.alertDescriptionText
                val descriptionText = AppHelpers.findChildViewById(R.id.alertDescriptionText, view) as TextView?
                if (descriptionText != null) {
                    // The root is cast between the two lookups. If the description exists but the
                    // root is not a ConstraintLayout, this throws before allowButton is sought.
                    view as ConstraintLayout
                    missingId = R.id.allowButton
                    val allowButton = AppHelpers.findChildViewById(R.id.allowButton, view) as TextView?
                    if (allowButton != null) {
                        // Only the description and the allow button are kept; the root was cast to
                        // check its type and is then dropped.
                        return TitleBindings(descriptionText, allowButton)
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 12 runs the same delegation as type 9. Both selector values return the result
            // of the same TimelineEffectEditorBinding.bind call on the fragment's view.
            12 -> return TimelineEffectEditorBinding.bind((fragment as Fragment).requireView())

            // Type 13 binds an alert with negative, okay and positive buttons, a description and a
            // title, and requires a mid guideline that is not stored.
            13 -> {
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.alertDescriptionText
                val descriptionText = AppHelpers.findChildViewById(R.id.alertDescriptionText, view) as TextView?
                if (descriptionText != null) {
                    missingId = R.id.alertNegativeButton
                    val negativeButton = AppHelpers.findChildViewById(R.id.alertNegativeButton, view) as TextView?
                    if (negativeButton != null) {
                        missingId = R.id.alertOkayButton
                        val okayButton = AppHelpers.findChildViewById(R.id.alertOkayButton, view) as TextView?
                        if (okayButton != null) {
                            // The root is cast and kept after the okay button is found. Both later
                            // lookups, the positive button and the title, depend on the root
                            // really being a ConstraintLayout.
                            val root = view as ConstraintLayout
                            missingId = R.id.alertPositiveButton
                            val positiveButton = AppHelpers.findChildViewById(R.id.alertPositiveButton, view) as TextView?
                            if (positiveButton != null) {
                                missingId = R.id.alertTitleText
                                val titleText = AppHelpers.findChildViewById(R.id.alertTitleText, view) as TextView?
                                if (titleText != null) {
                                    missingId = R.id.midGuideline
                                    if ((AppHelpers.findChildViewById(R.id.midGuideline, view) as Guideline?) != null) {
                                        // The root is the fourth of six arguments, between the
                                        // okay and positive buttons, to match the binding's
                                        // constructor. The guideline checked just above is not
                                        // included.
                                        return InfoPanelBindings(descriptionText, negativeButton, okayButton, root, positiveButton, titleText)
                                    }
                                }
                            }
                        }
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 14 uses two id trackers. missingId follows the views under the root;
            // childMissingId follows the views inside the included no-connection layout, and each
            // failure is reported against the tracker that was current at that point.
            14 -> {
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.editorStickersContentParentView
                val contentParentView = AppHelpers.findChildViewById(R.id.editorStickersContentParentView, view) as FrameLayout?
                if (contentParentView != null) {
                    missingId = R.id.editorStickersNoConnection
                    // The no-connection view is found without a cast because it is the root of an
                    // included layout. It is cast to ConstraintLayout only after its three
                    // children have been confirmed.
                    val noConnectionView = AppHelpers.findChildViewById(R.id.editorStickersNoConnection, view)
                    if (noConnectionView != null) {
                        // The no-connection layout is checked on its own and reports against its own resources
                        var childMissingId = R.id.noConnectionMessageView
                        if ((AppHelpers.findChildViewById(R.id.noConnectionMessageView, noConnectionView) as TextView?) == null) {
                            // A failure inside the included layout reports with the included
                            // view's resources and returns at once. That skips the outer report at
                            // the end of the branch, so each call still produces at most one
                            // message.
                            ErrorReporter.report("Missing required view with ID: " + noConnectionView.resources.getResourceName(childMissingId))
                            return null
                        }
                        childMissingId = R.id.noConnectionRetryButton
                        val retryButton = AppHelpers.findChildViewById(R.id.noConnectionRetryButton, noConnectionView) as Button?
                        if (retryButton == null) {
                            ErrorReporter.report("Missing required view with ID: " + noConnectionView.resources.getResourceName(childMissingId))
                            return null
                        }
                        childMissingId = R.id.noConnectionTitleView
                        if ((AppHelpers.findChildViewById(R.id.noConnectionTitleView, noConnectionView) as TextView?) == null) {
                            ErrorReporter.report("Missing required view with ID: " + noConnectionView.resources.getResourceName(childMissingId))
                            return null
                        }
                        // If the included root is not a ConstraintLayout, this cast throws even
                        // though all three of its children were found.
                        val noConnectionLayout = noConnectionView as ConstraintLayout
                        // TwoViewBinding keeps only the included root and the retry button. The
                        // message and title views were checked but are not stored.
                        val noConnection = TwoViewBinding(noConnectionLayout, retryButton)
                        missingId = R.id.editorStickersNoStickers
                        // missingId resumes here with the outer views. It still held
                        // editorStickersNoConnection from before the inner checks, which never
                        // changed it.
                        val noStickersView = AppHelpers.findChildViewById(R.id.editorStickersNoStickers, view) as TextView?
                        if (noStickersView != null) {
                            missingId = R.id.editorStickersPolicyView
                            val policyView = AppHelpers.findChildViewById(R.id.editorStickersPolicyView, view) as ImageView?
                            if (policyView != null) {
                                missingId = R.id.editorStickersRv
                                val stickersRecyclerView = AppHelpers.findChildViewById(R.id.editorStickersRv, view) as RecyclerView?
                                if (stickersRecyclerView != null) {
                                    missingId = R.id.editorStickersSearch
                                    val searchView = AppHelpers.findChildViewById(R.id.editorStickersSearch, view) as EditorSearchView?
                                    if (searchView != null) {
                                        missingId = R.id.snackbarAnchor
                                        // The snackbar anchor is taken as a plain View with no
                                        // type check, and unlike in type 10 it is stored in the
                                        // binding.
                                        val snackbarAnchor = AppHelpers.findChildViewById(R.id.snackbarAnchor, view)
                                        if (snackbarAnchor != null) {
                                            // This branch's root must be a LinearLayout, not a
                                            // ConstraintLayout, and it is cast last, after every
                                            // lookup and the nested binding have succeeded.
                                            val root = view as LinearLayout
                                            // The eight arguments run content parent,
                                            // no-connection sub-binding, no-stickers text, policy
                                            // image, stickers list, search view, anchor, root,
                                            // which is lookup order with the root appended.
                                            return SearchBinding(contentParentView, noConnection, noStickersView, policyView, stickersRecyclerView, searchView, snackbarAnchor, root)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 15 builds the largest tree in the file. It makes sub-bindings through
            // HeaderBinding.bindErrorView, LoadingBinding.bind and HeaderBinding.bindNavBar, and
            // it checks the playback and text editor layouts inline with their own trackers, all
            // before the final BoardPlayerBinding is built.
            15 -> {
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.actionsRecyclerView
                val actionsRecyclerView = AppHelpers.findChildViewById(R.id.actionsRecyclerView, view) as RecyclerView?
                if (actionsRecyclerView != null) {
                    missingId = R.id.boardView
                    val boardView = AppHelpers.findChildViewById(R.id.boardView, view) as BoardView?
                    if (boardView != null) {
                        missingId = R.id.errorView
                        val errorView = AppHelpers.findChildViewById(R.id.errorView, view)
                        if (errorView != null) {
                            // bindErrorView runs as soon as errorView is found, before the later
                            // lookups. If a later view is missing, the error sub-binding built
                            // here is dropped along with everything else and null is returned.
                            val error = HeaderBinding.bindErrorView(errorView)
                            missingId = R.id.loadingView
                            val loadingView = AppHelpers.findChildViewById(R.id.loadingView, view)
                            if (loadingView != null) {
                                // LoadingBinding is an aliased import. Its bind runs on the
                                // loading view found just above, before the root is cast, so any
                                // exception it throws comes before the root type is checked.
                                val loading = LoadingBinding.bind(loadingView)
                                // The root is cast here and kept, after the error and loading
                                // sub-bindings exist. A root of another type throws at this point,
                                // after those two bind calls have already run.
                                val root = view as ConstraintLayout
                                missingId = R.id.playbackView
                                val playbackView = AppHelpers.findChildViewById(R.id.playbackView, view)
                                if (playbackView != null) {
                                    // The playback layout is checked on its own and reports against its own resources
                                    var childMissingId = R.id.durationView
                                    // durationView is looked up inside playbackView, not the root.
                                    // Type 16 looks up the same id directly under its root, so the
                                    // id refers to different views depending on where the search
                                    // starts.
                                    val durationView = AppHelpers.findChildViewById(R.id.durationView, playbackView) as TextView?
                                    if (durationView == null) {
                                        ErrorReporter.report("Missing required view with ID: " + playbackView.resources.getResourceName(childMissingId))
                                        return null
                                    }
                                    childMissingId = R.id.playButton
                                    // The play button must be an AppCompatImageButton. The surface
                                    // play button further down is only required to be an
                                    // ImageView.
                                    val playButton = AppHelpers.findChildViewById(R.id.playButton, playbackView) as AppCompatImageButton?
                                    if (playButton == null) {
                                        ErrorReporter.report("Missing required view with ID: " + playbackView.resources.getResourceName(childMissingId))
                                        return null
                                    }
                                    childMissingId = R.id.seekBar
                                    val seekBar = AppHelpers.findChildViewById(R.id.seekBar, playbackView) as AppCompatSeekBar?
                                    if (seekBar == null) {
                                        ErrorReporter.report("Missing required view with ID: " + playbackView.resources.getResourceName(childMissingId))
                                        return null
                                    }
                                    // The included playback root is cast only after its three
                                    // children are found, the same order as the no-connection
                                    // layout in type 14.
                                    val playbackLayout = playbackView as ConstraintLayout
                                    // HeaderBinding is built here through its constructor, from
                                    // the playback layout, the duration text, the play button and
                                    // the seek bar. Everywhere else in the file it is used through
                                    // its bindTitleBar, bindErrorView and bindNavBar functions.
                                    val playback = HeaderBinding(playbackLayout, durationView, playButton, seekBar)
                                    missingId = R.id.surfaceContainer
                                    // missingId picks up again with the outer views. The playback
                                    // checks used childMissingId and left missingId at
                                    // playbackView.
                                    val surfaceContainer = AppHelpers.findChildViewById(R.id.surfaceContainer, view) as RoundedConstraintLayout?
                                    if (surfaceContainer != null) {
                                        missingId = R.id.surfacePlayButton
                                        val surfacePlayButton = AppHelpers.findChildViewById(R.id.surfacePlayButton, view) as ImageView?
                                        if (surfacePlayButton != null) {
                                            missingId = R.id.surfaceView
                                            val surfaceView = AppHelpers.findChildViewById(R.id.surfaceView, view) as SurfaceView?
                                            if (surfaceView != null) {
                                                missingId = R.id.textContainer
                                                val textContainer = AppHelpers.findChildViewById(R.id.textContainer, view)
                                                if (textContainer != null) {
                                                    // The text editor layout is checked on its own and reports against its own resources
                                                    var textMissingId = R.id.doneButton
                                                    // This doneButton is a TextView inside the text
                                                    // container. Type 21 looks up the same id under its
                                                    // own root and casts it to ImageView, so the id
                                                    // stands for different view classes in different
                                                    // layouts.
                                                    val doneButton = AppHelpers.findChildViewById(R.id.doneButton, textContainer) as TextView?
                                                    if (doneButton == null) {
                                                        ErrorReporter.report("Missing required view with ID: " + textContainer.resources.getResourceName(textMissingId))
                                                        return null
                                                    }
                                                    textMissingId = R.id.editTextView
                                                    // The edit field must be the SDK's AutoSizeEditText;
                                                    // a framework EditText under this id throws rather
                                                    // than being reported.
                                                    val editTextView = AppHelpers.findChildViewById(R.id.editTextView, textContainer) as AutoSizeEditText?
                                                    if (editTextView == null) {
                                                        ErrorReporter.report("Missing required view with ID: " + textContainer.resources.getResourceName(textMissingId))
                                                        return null
                                                    }
                                                    textMissingId = R.id.scrollView
                                                    val scrollView = AppHelpers.findChildViewById(R.id.scrollView, textContainer) as NestedScrollView?
                                                    if (scrollView == null) {
                                                        ErrorReporter.report("Missing required view with ID: " + textContainer.resources.getResourceName(textMissingId))
                                                        return null
                                                    }
                                                    textMissingId = R.id.textActionsView
                                                    val textActionsView = AppHelpers.findChildViewById(R.id.textActionsView, textContainer) as EditorV2TextActionsView?
                                                    if (textActionsView == null) {
                                                        ErrorReporter.report("Missing required view with ID: " + textContainer.resources.getResourceName(textMissingId))
                                                        return null
                                                    }
                                                    textMissingId = R.id.textColorsRecyclerView
                                                    val colorsRecyclerView = AppHelpers.findChildViewById(R.id.textColorsRecyclerView, textContainer) as RecyclerView?
                                                    if (colorsRecyclerView == null) {
                                                        ErrorReporter.report("Missing required view with ID: " + textContainer.resources.getResourceName(textMissingId))
                                                        return null
                                                    }
                                                    textMissingId = R.id.textTypefacesRecyclerView
                                                    val typefacesRecyclerView = AppHelpers.findChildViewById(R.id.textTypefacesRecyclerView, textContainer) as RecyclerView?
                                                    if (typefacesRecyclerView == null) {
                                                        ErrorReporter.report("Missing required view with ID: " + textContainer.resources.getResourceName(textMissingId))
                                                        return null
                                                    }
                                                    // The text container is cast only once all six of
                                                    // its children are confirmed, so a wrong container
                                                    // type throws after a complete inner layout has been
                                                    // found.
                                                    val textLayout = textContainer as ConstraintLayout
                                                    // The seven TextEditorBinding arguments put the
                                                    // container first and then the children in lookup
                                                    // order.
                                                    val textEditor = TextEditorBinding(
                                                        textLayout,
                                                        doneButton,
                                                        editTextView,
                                                        scrollView,
                                                        textActionsView,
                                                        colorsRecyclerView,
                                                        typefacesRecyclerView
                                                    )
                                                    // The outer tracker resumes with topContainer;
                                                    // textMissingId and childMissingId never touch
                                                    // missingId.
                                                    missingId = R.id.topContainer
                                                    val topContainer = AppHelpers.findChildViewById(R.id.topContainer, view)
                                                    if (topContainer != null) {
                                                        // bindNavBar is called on the top container before
                                                        // the last lookup. Its result is dropped if
                                                        // videoThumbsRecyclerView turns out to be missing.
                                                        val navBar = HeaderBinding.bindNavBar(topContainer)
                                                        missingId = R.id.videoThumbsRecyclerView
                                                        val thumbsRecyclerView = AppHelpers.findChildViewById(R.id.videoThumbsRecyclerView, view) as RecyclerView?
                                                        if (thumbsRecyclerView != null) {
                                                            // The root is passed twice, as the first and the
                                                            // sixth argument, and the thirteen arguments must
                                                            // stay in this order. The four sub-bindings (error,
                                                            // loading, playback, text editor) and the nav bar
                                                            // sit among the plain views.
                                                            return BoardPlayerBinding(
                                                                root,
                                                                actionsRecyclerView,
                                                                boardView,
                                                                error,
                                                                loading,
                                                                root,
                                                                playback,
                                                                surfaceContainer,
                                                                surfacePlayButton,
                                                                surfaceView,
                                                                textEditor,
                                                                navBar,
                                                                thumbsRecyclerView
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Only outer failures reach this line. Failures inside the playback or text
                // containers have already reported against those views' resources and returned.
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 16 binds a template preview with thirteen lookups. clipsContainer is required
            // but not stored, and the top container is turned into a nav bar sub-binding at the
            // end.
            16 -> {
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.actionButton
                val actionButton = AppHelpers.findChildViewById(R.id.actionButton, view) as Button?
                if (actionButton != null) {
                    missingId = R.id.clipsContainer
                    // clipsContainer must be a FrameLayout but is only checked. The clips view
                    // found next is stored in its place.
                    if ((AppHelpers.findChildViewById(R.id.clipsContainer, view) as FrameLayout?) != null) {
                        missingId = R.id.clipsView
                        val clipsView = AppHelpers.findChildViewById(R.id.clipsView, view) as TemplateClipsView?
                        if (clipsView != null) {
                            missingId = R.id.cursorPlaybackView
                            val cursorPlaybackView = AppHelpers.findChildViewById(R.id.cursorPlaybackView, view) as CursorPlaybackView?
                            if (cursorPlaybackView != null) {
                                missingId = R.id.durationView
                                val durationView = AppHelpers.findChildViewById(R.id.durationView, view) as TextView?
                                if (durationView != null) {
                                    missingId = R.id.nameView
                                    val nameView = AppHelpers.findChildViewById(R.id.nameView, view) as TextView?
                                    if (nameView != null) {
                                        missingId = R.id.numClipsView
                                        val numClipsView = AppHelpers.findChildViewById(R.id.numClipsView, view) as TextView?
                                        if (numClipsView != null) {
                                            // The root is cast after numClipsView and before
                                            // playButton, so the last four lookups depend on the
                                            // root being a ConstraintLayout.
                                            val root = view as ConstraintLayout
                                            missingId = R.id.playButton
                                            val playButton = AppHelpers.findChildViewById(R.id.playButton, view) as ImageView?
                                            if (playButton != null) {
                                                missingId = R.id.progressBar
                                                // The progress bar is cast to ProgressBar, so
                                                // SeekBar-based views also pass, since they extend
                                                // ProgressBar.
                                                val progressBar = AppHelpers.findChildViewById(R.id.progressBar, view) as ProgressBar?
                                                if (progressBar != null) {
                                                    missingId = R.id.surfaceView
                                                    val surfaceView = AppHelpers.findChildViewById(R.id.surfaceView, view) as SurfaceView?
                                                    if (surfaceView != null) {
                                                        missingId = R.id.topContainer
                                                        val child = AppHelpers.findChildViewById(R.id.topContainer, view)
                                                        if (child != null) {
                                                            // The nav bar sub-binding is built last, so
                                                            // bindNavBar runs only when every other view in the
                                                            // branch is present.
                                                            val headerBinding = HeaderBinding.bindNavBar(child)
                                                            // The root appears as both the first and the eighth
                                                            // argument. The twelve arguments must keep this
                                                            // order because several neighbours share the
                                                            // TextView type.
                                                            return TemplateBinding(
                                                                root,
                                                                actionButton,
                                                                clipsView,
                                                                cursorPlaybackView,
                                                                durationView,
                                                                nameView,
                                                                numClipsView,
                                                                root,
                                                                playButton,
                                                                progressBar,
                                                                surfaceView,
                                                                headerBinding
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 17 binds a list screen with an empty-state title, an error sub-binding, a
            // progress bar, a list and a nav bar.
            17 -> {
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.emptyTitleView
                val emptyTitleView = AppHelpers.findChildViewById(R.id.emptyTitleView, view) as TextView?
                if (emptyTitleView != null) {
                    missingId = R.id.errorView
                    val errorView = AppHelpers.findChildViewById(R.id.errorView, view)
                    if (errorView != null) {
                        // The error sub-binding is built before the root cast, so bindErrorView
                        // has already run when a wrong root type throws on the next line.
                        val error = HeaderBinding.bindErrorView(errorView)
                        val root = view as ConstraintLayout
                        missingId = R.id.progressBar
                        val progressBar = AppHelpers.findChildViewById(R.id.progressBar, view) as ProgressBar?
                        if (progressBar != null) {
                            missingId = R.id.recyclerView
                            val recyclerView = AppHelpers.findChildViewById(R.id.recyclerView, view) as RecyclerView?
                            if (recyclerView != null) {
                                missingId = R.id.topContainer
                                val topContainer = AppHelpers.findChildViewById(R.id.topContainer, view)
                                if (topContainer != null) {
                                    val navBar = HeaderBinding.bindNavBar(topContainer)
                                    // The root appears first and fourth among the seven arguments,
                                    // and the two sub-bindings sit third and seventh.
                                    return EmptyListBinding(root, emptyTitleView, error, root, progressBar, recyclerView, navBar)
                                }
                            }
                        }
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 18 starts with a Barrier, a ConstraintLayout helper that is positioned from the
            // views it references and draws nothing itself. Unlike the barriers in type 22, this
            // one is stored and passed to the binding.
            18 -> {
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.bottomBarrier
                val bottomBarrier = AppHelpers.findChildViewById(R.id.bottomBarrier, view) as Barrier?
                if (bottomBarrier != null) {
                    missingId = R.id.editorTextActionsView
                    val textActionsView = AppHelpers.findChildViewById(R.id.editorTextActionsView, view) as EditorTextActionsView?
                    if (textActionsView != null) {
                        missingId = R.id.editorTextColorLabel
                        if ((AppHelpers.findChildViewById(R.id.editorTextColorLabel, view) as TextView?) != null) {
                            missingId = R.id.editorTextColorParentView
                            val colorParentView = AppHelpers.findChildViewById(R.id.editorTextColorParentView, view) as LinearLayout?
                            if (colorParentView != null) {
                                missingId = R.id.editorTextColorRecyclerView
                                val colorRecyclerView = AppHelpers.findChildViewById(R.id.editorTextColorRecyclerView, view) as RecyclerView?
                                if (colorRecyclerView != null) {
                                    missingId = R.id.editorTextInputText
                                    val inputText = AppHelpers.findChildViewById(R.id.editorTextInputText, view) as AutoSizeEditText?
                                    if (inputText != null) {
                                        missingId = R.id.editorTextKeyboardSpace
                                        // Space is a framework view that takes up layout room and
                                        // draws nothing. It is stored so the binding can reach it.
                                        val keyboardSpace = AppHelpers.findChildViewById(R.id.editorTextKeyboardSpace, view) as Space?
                                        if (keyboardSpace != null) {
                                            // The cast's value is dropped, and EditorTextBinding
                                            // gets eight child views and no root. The cast only
                                            // makes the later lookups depend on the root type.
                                            view as ConstraintLayout
                                            missingId = R.id.editorTextTypefaceLabel
                                            if ((AppHelpers.findChildViewById(R.id.editorTextTypefaceLabel, view) as TextView?) != null) {
                                                missingId = R.id.editorTextTypefaceParentView
                                                val typefaceParentView = AppHelpers.findChildViewById(R.id.editorTextTypefaceParentView, view) as LinearLayout?
                                                if (typefaceParentView != null) {
                                                    missingId = R.id.editorTextTypefaceRecyclerView
                                                    val typefaceRecyclerView = AppHelpers.findChildViewById(R.id.editorTextTypefaceRecyclerView, view) as RecyclerView?
                                                    if (typefaceRecyclerView != null) {
                                                        // The eight arguments follow the stored lookups in
                                                        // order; the two label text views checked above are
                                                        // left out.
                                                        return EditorTextBinding(
                                                            bottomBarrier,
                                                            textActionsView,
                                                            colorParentView,
                                                            colorRecyclerView,
                                                            inputText,
                                                            keyboardSpace,
                                                            typefaceParentView,
                                                            typefaceRecyclerView
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 19 binds a gallery list. The throbber id is read as loadingTrobber, exactly as
            // it appears in the generated R class.
            19 -> {
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.galleryEmptyTitleView
                val emptyTitleView = AppHelpers.findChildViewById(R.id.galleryEmptyTitleView, view) as TextView?
                if (emptyTitleView != null) {
                    missingId = R.id.galleryEmptyView
                    val emptyView = AppHelpers.findChildViewById(R.id.galleryEmptyView, view) as LinearLayout?
                    if (emptyView != null) {
                        // The root is cast and kept after the empty-state container is found, then
                        // passed third, between that container and the list.
                        val root = view as ConstraintLayout
                        missingId = R.id.galleryRecyclerView
                        val recyclerView = AppHelpers.findChildViewById(R.id.galleryRecyclerView, view) as RecyclerView?
                        if (recyclerView != null) {
                            missingId = R.id.loadingTrobber
                            val throbber = AppHelpers.findChildViewById(R.id.loadingTrobber, view) as ThrobberView?
                            if (throbber != null) {
                                return ListLayoutBinding(emptyTitleView, emptyView, root, recyclerView, throbber)
                            }
                        }
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 20 has twenty lookups, the most of any branch. The root is cast after
            // galleryBackView, so the last nine lookups depend on the root being a
            // ConstraintLayout.
            20 -> {
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.prireNixButtonView
                val clippingButton = AppHelpers.findChildViewById(R.id.prireNixButtonView, view) as TextView?
                if (clippingButton != null) {
                    missingId = R.id.prireNixButtonsContainer
                    val buttonsContainer = AppHelpers.findChildViewById(R.id.prireNixButtonsContainer, view) as LinearLayout?
                    if (buttonsContainer != null) {
                        missingId = R.id.prireNixDescriptionView
                        val descriptionView = AppHelpers.findChildViewById(R.id.prireNixDescriptionView, view) as TextView?
                        if (descriptionView != null) {
                            missingId = R.id.prireNixNextButtonView
                            val clippingNextButton = AppHelpers.findChildViewById(R.id.prireNixNextButtonView, view) as TextView?
                            if (clippingNextButton != null) {
                                missingId = R.id.prireNixOrTemplatesRecyclerView
                                val templatesRecyclerView = AppHelpers.findChildViewById(R.id.prireNixOrTemplatesRecyclerView, view) as RecyclerView?
                                if (templatesRecyclerView != null) {
                                    missingId = R.id.bottomContainer
                                    val bottomContainer = AppHelpers.findChildViewById(R.id.bottomContainer, view) as LinearLayout?
                                    if (bottomContainer != null) {
                                        missingId = R.id.fullWidthActionButton
                                        // fullWidthActionButton is a LinearLayout, not a Button.
                                        // The tap target is the container, and the image and title
                                        // that follow are its content views.
                                        val fullWidthActionButton = AppHelpers.findChildViewById(R.id.fullWidthActionButton, view) as LinearLayout?
                                        if (fullWidthActionButton != null) {
                                            missingId = R.id.fullWidthActionImageView
                                            val fullWidthActionImageView = AppHelpers.findChildViewById(R.id.fullWidthActionImageView, view) as ImageView?
                                            if (fullWidthActionImageView != null) {
                                                missingId = R.id.fullWidthActionTitleView
                                                // The title must be an AppCompatTextView or a
                                                // subclass, which is stricter than the plain
                                                // TextView casts used for the other texts in this
                                                // branch.
                                                val fullWidthActionTitleView = AppHelpers.findChildViewById(R.id.fullWidthActionTitleView, view) as AppCompatTextView?
                                                if (fullWidthActionTitleView != null) {
                                                    missingId = R.id.galleryAlbumsListContainer
                                                    val albumsListContainer = AppHelpers.findChildViewById(R.id.galleryAlbumsListContainer, view) as FrameLayout?
                                                    if (albumsListContainer != null) {
                                                        missingId = R.id.galleryBackView
                                                        val galleryBackView = AppHelpers.findChildViewById(R.id.galleryBackView, view) as AppCompatImageView?
                                                        if (galleryBackView != null) {
                                                            val root = view as ConstraintLayout
                                                            missingId = R.id.galleryNextButtonView
                                                            val nextButton = AppHelpers.findChildViewById(R.id.galleryNextButtonView, view) as TextView?
                                                            if (nextButton != null) {
                                                                missingId = R.id.galleryTabs
                                                                val galleryTabs = AppHelpers.findChildViewById(R.id.galleryTabs, view) as TabLayout?
                                                                if (galleryTabs != null) {
                                                                    missingId = R.id.galleryTitleArrowView
                                                                    val galleryTitleArrowView = AppHelpers.findChildViewById(R.id.galleryTitleArrowView, view) as ImageView?
                                                                    if (galleryTitleArrowView != null) {
                                                                        missingId = R.id.galleryTitleView
                                                                        val galleryTitleView = AppHelpers.findChildViewById(R.id.galleryTitleView, view) as TextView?
                                                                        if (galleryTitleView != null) {
                                                                            missingId = R.id.galleryTitleViewContainer
                                                                            val titleViewContainer = AppHelpers.findChildViewById(R.id.galleryTitleViewContainer, view) as LinearLayout?
                                                                            if (titleViewContainer != null) {
                                                                                missingId = R.id.galleryViewPager
                                                                                // Here the pager is a ViewPager2, unlike the older
                                                                                // ViewPager required by type 3; the two classes do
                                                                                // not share a pager base class, so each branch
                                                                                // accepts only its own.
                                                                                val viewPager = AppHelpers.findChildViewById(R.id.galleryViewPager, view) as ViewPager2?
                                                                                if (viewPager != null) {
                                                                                    missingId = R.id.normalModeContainerView
                                                                                    val normalModeContainer = AppHelpers.findChildViewById(R.id.normalModeContainerView, view) as RelativeLayout?
                                                                                    if (normalModeContainer != null) {
                                                                                        missingId = R.id.normalModeRecyclerView
                                                                                        val normalModeRecyclerView = AppHelpers.findChildViewById(R.id.normalModeRecyclerView, view) as RecyclerView?
                                                                                        if (normalModeRecyclerView != null) {
                                                                                            missingId = R.id.normalModeSelectedMediaTitleView
                                                                                            val selectedMediaTitleView = AppHelpers.findChildViewById(R.id.normalModeSelectedMediaTitleView, view) as TextView?
                                                                                            if (selectedMediaTitleView != null) {
                                                                                                // Twenty-one arguments: the twenty views in lookup
                                                                                                // order, with the root inserted twelfth, right after
                                                                                                // galleryBackView, where it was cast.
                                                                                                return PrireNixBinding(
                                                                                                    clippingButton,
                                                                                                    buttonsContainer,
                                                                                                    descriptionView,
                                                                                                    clippingNextButton,
                                                                                                    templatesRecyclerView,
                                                                                                    bottomContainer,
                                                                                                    fullWidthActionButton,
                                                                                                    fullWidthActionImageView,
                                                                                                    fullWidthActionTitleView,
                                                                                                    albumsListContainer,
                                                                                                    galleryBackView,
                                                                                                    root,
                                                                                                    nextButton,
                                                                                                    galleryTabs,
                                                                                                    galleryTitleArrowView,
                                                                                                    galleryTitleView,
                                                                                                    titleViewContainer,
                                                                                                    viewPager,
                                                                                                    normalModeContainer,
                                                                                                    normalModeRecyclerView,
                                                                                                    selectedMediaTitleView
                                                                                                )
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 21 casts the root to CustomFrameLayout before any lookup and discards the
            // result. A root of another type throws before a report is possible, and the root is
            // not stored in the binding.
            21 -> {
                val view = (fragment as Fragment).requireView()
                view as CustomFrameLayout
                var missingId = R.id.bottomActionsView
                val bottomActionsView = AppHelpers.findChildViewById(R.id.bottomActionsView, view)
                if (bottomActionsView != null) {
                    // The bottom bar becomes a title bar sub-binding at once, as in type 10, so
                    // bindTitleBar runs even if a later lookup fails.
                    val bottomActions = HeaderBinding.bindTitleBar(bottomActionsView)
                    missingId = R.id.closeButton
                    val closeButton = AppHelpers.findChildViewById(R.id.closeButton, view) as ImageView?
                    if (closeButton != null) {
                        missingId = R.id.container
                        val container = AppHelpers.findChildViewById(R.id.container, view) as LinearLayout?
                        if (container != null) {
                            missingId = R.id.doneButton
                            // doneButton here is an ImageView, whereas type 15's text container
                            // requires a TextView under the same id.
                            val doneButton = AppHelpers.findChildViewById(R.id.doneButton, view) as ImageView?
                            if (doneButton != null) {
                                missingId = R.id.textStyleGroupList
                                val styleGroupList = AppHelpers.findChildViewById(R.id.textStyleGroupList, view) as RecyclerView?
                                if (styleGroupList != null) {
                                    missingId = R.id.textStyleList
                                    val styleList = AppHelpers.findChildViewById(R.id.textStyleList, view) as RecyclerView?
                                    if (styleList != null) {
                                        missingId = R.id.v1TopContainer
                                        // The top container must be a RelativeLayout and is the
                                        // last of the six lookups after the bottom bar.
                                        val topContainer = AppHelpers.findChildViewById(R.id.v1TopContainer, view) as RelativeLayout?
                                        if (topContainer != null) {
                                            // Seven arguments: the title bar sub-binding followed
                                            // by the six views in lookup order, with no root.
                                            return TextStyleListBinding(
                                                bottomActions,
                                                closeButton,
                                                container,
                                                doneButton,
                                                styleGroupList,
                                                styleList,
                                                topContainer
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            // Type 22 binds a trimmer screen with nineteen lookups. Three of them are Barrier ids
            // that are checked but not stored: trimmerActionsBarrier,
            // trimmerContentBackgroundBarrier and trimmerContentBarrier.
            22 -> {
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.singleTrimmerCurrentTimeView
                val currentTimeView = AppHelpers.findChildViewById(R.id.singleTrimmerCurrentTimeView, view) as TextView?
                if (currentTimeView != null) {
                    missingId = R.id.singleTrimmerTotalTimeView
                    val totalTimeView = AppHelpers.findChildViewById(R.id.singleTrimmerTotalTimeView, view) as TextView?
                    if (totalTimeView != null) {
                        missingId = R.id.singleTrimmerView
                        val trimmerView = AppHelpers.findChildViewById(R.id.singleTrimmerView, view) as TrimmerView?
                        if (trimmerView != null) {
                            missingId = R.id.trimAspectBtn
                            // The aspect button is an AppCompatImageView, and the play button that
                            // follows must be an AppCompatImageButton. They are different classes,
                            // so swapping the two ids in a layout would throw.
                            val aspectButton = AppHelpers.findChildViewById(R.id.trimAspectBtn, view) as AppCompatImageView?
                            if (aspectButton != null) {
                                missingId = R.id.trimPlayButton
                                val playButton = AppHelpers.findChildViewById(R.id.trimPlayButton, view) as AppCompatImageButton?
                                if (playButton != null) {
                                    missingId = R.id.trimSurfaceView
                                    val surfaceView = AppHelpers.findChildViewById(R.id.trimSurfaceView, view) as SurfaceView?
                                    if (surfaceView != null) {
                                        missingId = R.id.trimmerActionCancelButton
                                        val cancelButton = AppHelpers.findChildViewById(R.id.trimmerActionCancelButton, view) as TextView?
                                        if (cancelButton != null) {
                                            missingId = R.id.trimmerActionDoneButton
                                            val doneButton = AppHelpers.findChildViewById(R.id.trimmerActionDoneButton, view) as TextView?
                                            if (doneButton != null) {
                                                missingId = R.id.trimmerActionsBarrier
                                                if ((AppHelpers.findChildViewById(R.id.trimmerActionsBarrier, view) as Barrier?) != null) {
                                                    missingId = R.id.trimmerAspectsRecyclerView
                                                    val aspectsRecyclerView = AppHelpers.findChildViewById(R.id.trimmerAspectsRecyclerView, view) as RecyclerView?
                                                    if (aspectsRecyclerView != null) {
                                                        missingId = R.id.trimmerContentBackgroundBarrier
                                                        if ((AppHelpers.findChildViewById(R.id.trimmerContentBackgroundBarrier, view) as Barrier?) != null) {
                                                            missingId = R.id.trimmerContentBarrier
                                                            if ((AppHelpers.findChildViewById(R.id.trimmerContentBarrier, view) as Barrier?) != null) {
                                                                // The root is cast after the third barrier and kept.
                                                                // The seven lookups after it depend on the root
                                                                // being a ConstraintLayout.
                                                                val root = view as ConstraintLayout
                                                                missingId = R.id.trimmerSurfaceParentView
                                                                val surfaceParentView = AppHelpers.findChildViewById(R.id.trimmerSurfaceParentView, view) as FrameLayout?
                                                                if (surfaceParentView != null) {
                                                                    missingId = R.id.trimmerThumbsHintText
                                                                    val thumbsHintText = AppHelpers.findChildViewById(R.id.trimmerThumbsHintText, view) as TextView?
                                                                    if (thumbsHintText != null) {
                                                                        missingId = R.id.trimmerThumbsRecyclerView
                                                                        val thumbsRecyclerView = AppHelpers.findChildViewById(R.id.trimmerThumbsRecyclerView, view) as RecyclerView?
                                                                        if (thumbsRecyclerView != null) {
                                                                            missingId = R.id.trimmerTimelineActionButtonsRecyclerView
                                                                            val actionButtonsRecyclerView = AppHelpers.findChildViewById(R.id.trimmerTimelineActionButtonsRecyclerView, view) as RecyclerView?
                                                                            if (actionButtonsRecyclerView != null) {
                                                                                missingId = R.id.trimmerTimelineView
                                                                                val timelineView = AppHelpers.findChildViewById(R.id.trimmerTimelineView, view) as TimelineContainerView?
                                                                                if (timelineView != null) {
                                                                                    missingId = R.id.trimmerTransitionsRecyclerView
                                                                                    val transitionsRecyclerView = AppHelpers.findChildViewById(R.id.trimmerTransitionsRecyclerView, view) as RecyclerView?
                                                                                    if (transitionsRecyclerView != null) {
                                                                                        missingId = R.id.trimmerWaitDialog
                                                                                        // The wait dialog is an SDK view inside the layout,
                                                                                        // not a separate window. It is the last lookup in
                                                                                        // the chain.
                                                                                        val waitDialog = AppHelpers.findChildViewById(R.id.trimmerWaitDialog, view) as WaitDialogView?
                                                                                        if (waitDialog != null) {
                                                                                            // Seventeen arguments in lookup order with the
                                                                                            // barriers removed and the root inserted tenth,
                                                                                            // after the aspects list. Many share TextView or
                                                                                            // RecyclerView types, so the order must match the
                                                                                            // constructor exactly.
                                                                                            return SingleTrimmerBinding(
                                                                                                currentTimeView,
                                                                                                totalTimeView,
                                                                                                trimmerView,
                                                                                                aspectButton,
                                                                                                playButton,
                                                                                                surfaceView,
                                                                                                cancelButton,
                                                                                                doneButton,
                                                                                                aspectsRecyclerView,
                                                                                                root,
                                                                                                surfaceParentView,
                                                                                                thumbsHintText,
                                                                                                thumbsRecyclerView,
                                                                                                actionButtonsRecyclerView,
                                                                                                timelineView,
                                                                                                transitionsRecyclerView,
                                                                                                waitDialog
                                                                                            )
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            else -> {
                // Every bindingType outside 0 to 22 lands here, including negatives, and binds a
                // preview card. A mistaken selector therefore yields either a CardLayoutBinding or
                // a report naming previewActionBtn.
                val view = (fragment as Fragment).requireView()
                var missingId = R.id.previewActionBtn
                val actionButton = AppHelpers.findChildViewById(R.id.previewActionBtn, view) as TextView?
                if (actionButton != null) {
                    missingId = R.id.previewBlurView
                    // BlurView is the SDK's blur widget, stored without any setup; what it blurs
                    // and how is configured elsewhere.
                    val blurView = AppHelpers.findChildViewById(R.id.previewBlurView, view) as BlurView?
                    if (blurView != null) {
                        missingId = R.id.previewContainer
                        val previewContainer = AppHelpers.findChildViewById(R.id.previewContainer, view) as RoundedConstraintLayout?
                        if (previewContainer != null) {
                            missingId = R.id.previewImageView
                            val imageView = AppHelpers.findChildViewById(R.id.previewImageView, view) as ImageView?
                            if (imageView != null) {
                                missingId = R.id.previewVideoSurface
                                val videoSurface = AppHelpers.findChildViewById(R.id.previewVideoSurface, view) as SurfaceView?
                                if (videoSurface != null) {
                                    // The root is cast only after all five lookups succeed and is
                                    // then passed as the first argument of the binding.
                                    val root = view as ConstraintLayout
                                    return CardLayoutBinding(root, actionButton, blurView, previewContainer, imageView, videoSurface)
                                }
                            }
                        }
                    }
                }
                // As in every branch, only the first missing id is named. A call that passes none
                // of the checks reports previewActionBtn and nothing more.
                ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }
        }
    }
}

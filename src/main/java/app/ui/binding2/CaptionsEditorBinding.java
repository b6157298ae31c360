/*
 * Turns an inflated caption-editor layout into one object that holds typed references to its
 * views. The static bind method takes the root view and looks up each required child by resource
 * id in a fixed order. Only when every lookup succeeds does it pass them all to the constructor,
 * which stores them in final public fields. A lookup that comes back null stops the chain: the id
 * being searched is reported by its resource name, and bind then returns null. Callers read the
 * fields directly after bind, and nothing is looked up again later.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.core.ui.widget.CustomFrameLayout;
import com.fenriro.sdk.veui.ui.captions.CaptionsStyleActionView;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.crypto.legacy.ErrorReporter;
import binding.LayoutBinding;

/**
 * Every field is assigned once in the constructor and never changes, so a binding stays tied to
 * the view tree it was built from; a fresh inflation needs a fresh bind call.
 */
public final class CaptionsEditorBinding implements LayoutBinding {
    /**
     * Comes from the child with id captionProgressTV, not from an id matching this field's name.
     */
    public final TextView captionProgressText;
    public final RecyclerView captionsLanguagesList;
    public final RecyclerView captionsPreviewList;
    /**
     * Comes from the child with id captionsTextColorRecyclerView.
     */
    public final RecyclerView captionsTextColorList;
    /**
     * Comes from the child with id captionsTextTypefaceRecyclerView.
     */
    public final RecyclerView captionsTextTypefaceList;
    /**
     * Comes from the child with id checkYourConnectionTV.
     */
    public final TextView checkYourConnectionText;
    public final ImageView clearButton;
    public final ImageView closeButton;
    /**
     * The lookup casts this child to ConstraintLayout, so the layout must declare it as one or a
     * subclass of it.
     */
    public final ConstraintLayout container;
    public final TextView creatingCaptions;
    /**
     * Found without a cast, so any view class is accepted for this id.
     */
    public final View divider;
    public final ImageView doneButton;
    public final ImageView editButton;
    /**
     * Comes from the child with id languageTV.
     */
    public final TextView languageText;
    /**
     * Comes from the child with id noInternetConnectionTV.
     */
    public final TextView noInternetConnectionText;
    /**
     * Comes from the child with id noSpeechRecognizedTV.
     */
    public final TextView noSpeechRecognizedText;
    public final ImageView playButton;
    /**
     * Found without a cast, like divider, so its view class is not constrained.
     */
    public final View snackbarAnchor;
    public final ImageView styleButton;
    /**
     * The lookup casts to CaptionsStyleActionView, so the layout must declare this custom class
     * for the textActionsView id.
     */
    public final CaptionsStyleActionView textActionsView;
    public final RecyclerView textStyleGroupList;
    public final RecyclerView textStyleList;
    public final TextView tryAgainButton;
    /**
     * Comes from the child whose id is simply view; it is the last lookup in bind.
     */
    public final View viewArea;
    /**
     * Holds the very view handed to bind, cast to CustomFrameLayout, rather than a child found by
     * id.
     */
    public final CustomFrameLayout rootView;
    /**
     * Comes from the child with id captionProgress, the first one bind searches for.
     */
    public final CircularProgressIndicator captionProgress;

    /**
     * Arguments are positional and many share a type, so bind must pass them in exactly this
     * order: root, progress indicator, then the rest as listed. Swapping two RecyclerView or
     * TextView arguments would still compile but would put a view in the wrong field. This order
     * differs from the field declarations, which put rootView and captionProgress last.
     */
    public CaptionsEditorBinding(final CustomFrameLayout rootView, final CircularProgressIndicator captionProgress, final TextView captionProgressText, final RecyclerView captionsLanguagesList, final RecyclerView captionsPreviewList, final RecyclerView captionsTextColorList, final RecyclerView captionsTextTypefaceList, final TextView checkYourConnectionText, final ImageView clearButton, final ImageView closeButton, final ConstraintLayout container, final TextView creatingCaptions, final View divider, final ImageView doneButton, final ImageView editButton, final TextView languageText, final TextView noInternetConnectionText, final TextView noSpeechRecognizedText, final ImageView playButton, final View snackbarAnchor, final ImageView styleButton, final CaptionsStyleActionView textActionsView, final RecyclerView textStyleGroupList, final RecyclerView textStyleList, final TextView tryAgainButton, final View viewArea) {
        this.rootView = rootView;
        this.captionProgress = captionProgress;
        this.captionProgressText = captionProgressText;
        this.captionsLanguagesList = captionsLanguagesList;
        this.captionsPreviewList = captionsPreviewList;
        this.captionsTextColorList = captionsTextColorList;
        this.captionsTextTypefaceList = captionsTextTypefaceList;
        this.checkYourConnectionText = checkYourConnectionText;
        this.clearButton = clearButton;
        this.closeButton = closeButton;
        this.container = container;
        this.creatingCaptions = creatingCaptions;
        this.divider = divider;
        this.doneButton = doneButton;
        this.editButton = editButton;
        this.languageText = languageText;
        this.noInternetConnectionText = noInternetConnectionText;
        this.noSpeechRecognizedText = noSpeechRecognizedText;
        this.playButton = playButton;
        this.snackbarAnchor = snackbarAnchor;
        this.styleButton = styleButton;
        this.textActionsView = textActionsView;
        this.textStyleGroupList = textStyleGroupList;
        this.textStyleList = textStyleList;
        this.tryAgainButton = tryAgainButton;
        this.viewArea = viewArea;
    }

    /**
     * Expects the root of the caption-editor layout. Each lookup below searches under this view,
     * and the cast that follows requires it to be a CustomFrameLayout.
     */
    public static CaptionsEditorBinding bind(final View view) {
        // This cast runs before any lookup, so a root of another class fails here with
        // ClassCastException instead of reaching the missing-view report.
        final CustomFrameLayout rootView = (CustomFrameLayout) view;
        // Id of the view being looked up, reported when it is missing
        int missingId = R.id.captionProgress;
        // Each lookup result is cast before its null check. A null passes the cast, but a view of
        // the wrong class throws ClassCastException rather than being reported as missing.
        final CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) AppHelpers.findChildViewById(R.id.captionProgress, view);
        if (circularProgressIndicator != null) {
            // Setting missingId just before each search keeps it pointing at the first view not
            // found. For example, if captionProgress and captionProgressTV exist but
            // captionsLanguagesList does not, the chain stops at the next check with missingId
            // still equal to R.id.captionsLanguagesList.
            missingId = R.id.captionProgressTV;
            final TextView textView = (TextView) AppHelpers.findChildViewById(R.id.captionProgressTV, view);
            if (textView != null) {
                missingId = R.id.captionsLanguagesList;
                final RecyclerView recyclerView = (RecyclerView) AppHelpers.findChildViewById(R.id.captionsLanguagesList, view);
                if (recyclerView != null) {
                    missingId = R.id.captionsPreviewList;
                    final RecyclerView recyclerView2 = (RecyclerView) AppHelpers.findChildViewById(R.id.captionsPreviewList, view);
                    if (recyclerView2 != null) {
                        missingId = R.id.captionsTextColorRecyclerView;
                        final RecyclerView recyclerView3 = (RecyclerView) AppHelpers.findChildViewById(R.id.captionsTextColorRecyclerView, view);
                        if (recyclerView3 != null) {
                            missingId = R.id.captionsTextTypefaceRecyclerView;
                            final RecyclerView recyclerView4 = (RecyclerView) AppHelpers.findChildViewById(R.id.captionsTextTypefaceRecyclerView, view);
                            if (recyclerView4 != null) {
                                missingId = R.id.checkYourConnectionTV;
                                final TextView textView2 = (TextView) AppHelpers.findChildViewById(R.id.checkYourConnectionTV, view);
                                if (textView2 != null) {
                                    missingId = R.id.clearButton;
                                    final ImageView imageView = (ImageView) AppHelpers.findChildViewById(R.id.clearButton, view);
                                    if (imageView != null) {
                                        missingId = R.id.closeButton;
                                        final ImageView imageView2 = (ImageView) AppHelpers.findChildViewById(R.id.closeButton, view);
                                        if (imageView2 != null) {
                                            missingId = R.id.container;
                                            // If the container is absent, missingId is already
                                            // R.id.container here, and the report at the end names
                                            // container.
                                            final ConstraintLayout constraintLayout = (ConstraintLayout) AppHelpers.findChildViewById(R.id.container, view);
                                            if (constraintLayout != null) {
                                                missingId = R.id.creatingCaptions;
                                                final TextView textView3 = (TextView) AppHelpers.findChildViewById(R.id.creatingCaptions, view);
                                                if (textView3 != null) {
                                                    missingId = R.id.divider;
                                                    // Assigned to a plain View with no cast, so this
                                                    // check only tests for presence.
                                                    final View view2 = AppHelpers.findChildViewById(R.id.divider, view);
                                                    if (view2 != null) {
                                                        // divider2 must exist, but its view is not kept in
                                                        // any field. Removing it from the layout still makes
                                                        // bind fail.
                                                        missingId = R.id.divider2;
                                                        if (AppHelpers.findChildViewById(R.id.divider2, view) != null) {
                                                            missingId = R.id.doneButton;
                                                            final ImageView imageView3 = (ImageView) AppHelpers.findChildViewById(R.id.doneButton, view);
                                                            if (imageView3 != null) {
                                                                missingId = R.id.editButton;
                                                                final ImageView imageView4 = (ImageView) AppHelpers.findChildViewById(R.id.editButton, view);
                                                                if (imageView4 != null) {
                                                                    missingId = R.id.languageTV;
                                                                    final TextView textView4 = (TextView) AppHelpers.findChildViewById(R.id.languageTV, view);
                                                                    if (textView4 != null) {
                                                                        missingId = R.id.noInternetConnectionTV;
                                                                        final TextView textView5 = (TextView) AppHelpers.findChildViewById(R.id.noInternetConnectionTV, view);
                                                                        if (textView5 != null) {
                                                                            missingId = R.id.noSpeechRecognizedTV;
                                                                            final TextView textView6 = (TextView) AppHelpers.findChildViewById(R.id.noSpeechRecognizedTV, view);
                                                                            if (textView6 != null) {
                                                                                missingId = R.id.playButton;
                                                                                final ImageView imageView5 = (ImageView) AppHelpers.findChildViewById(R.id.playButton, view);
                                                                                if (imageView5 != null) {
                                                                                    missingId = R.id.snackbarAnchor;
                                                                                    final View view3 = AppHelpers.findChildViewById(R.id.snackbarAnchor, view);
                                                                                    if (view3 != null) {
                                                                                        missingId = R.id.styleButton;
                                                                                        final ImageView imageView6 = (ImageView) AppHelpers.findChildViewById(R.id.styleButton, view);
                                                                                        if (imageView6 != null) {
                                                                                            missingId = R.id.textActionsView;
                                                                                            // A view declared with another class under this id
                                                                                            // throws ClassCastException here rather than
                                                                                            // producing the missing-view report.
                                                                                            final CaptionsStyleActionView captionsStyleActionView = (CaptionsStyleActionView) AppHelpers.findChildViewById(R.id.textActionsView, view);
                                                                                            if (captionsStyleActionView != null) {
                                                                                                missingId = R.id.textStyleGroupList;
                                                                                                final RecyclerView recyclerView5 = (RecyclerView) AppHelpers.findChildViewById(R.id.textStyleGroupList, view);
                                                                                                if (recyclerView5 != null) {
                                                                                                    missingId = R.id.textStyleList;
                                                                                                    final RecyclerView recyclerView6 = (RecyclerView) AppHelpers.findChildViewById(R.id.textStyleList, view);
                                                                                                    if (recyclerView6 != null) {
                                                                                                        missingId = R.id.tryAgainButton;
                                                                                                        // Cast to TextView, so the layout may use any
                                                                                                        // TextView subclass for this id, a Button for
                                                                                                        // instance.
                                                                                                        final TextView textView7 = (TextView) AppHelpers.findChildViewById(R.id.tryAgainButton, view);
                                                                                                        if (textView7 != null) {
                                                                                                            missingId = R.id.view;
                                                                                                            // The final required child; once it is found, no
                                                                                                            // lookup result is null.
                                                                                                            final View view5 = AppHelpers.findChildViewById(R.id.view, view);
                                                                                                            if (view5 != null) {
                                                                                                                // Reached only when every lookup, divider2 included,
                                                                                                                // returned a view, so no field of the new binding is
                                                                                                                // null.
                                                                                                                return new CaptionsEditorBinding(rootView, circularProgressIndicator, textView, recyclerView, recyclerView2, recyclerView3, recyclerView4, textView2, imageView, imageView2, constraintLayout, textView3, view2, imageView3, imageView4, textView4, textView5, textView6, imageView5, view3, imageView6, captionsStyleActionView, recyclerView5, recyclerView6, textView7, view5);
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
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full name of the form package:id/entry. A
        // missing container therefore reports the message prefix followed by that full name ending
        // in id/container.
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        // This line runs only if the report call returns normally, so callers of bind must handle
        // a null result.
        return null;
    }
}

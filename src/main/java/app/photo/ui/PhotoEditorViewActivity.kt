package app.photo.ui

import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.editor8.TransformationState
import app.layout.MixedBinding
import com.fenriro.sdk.core.ui.cropper.CropImageView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The photo editor's transform sheet: the crop view over the photo, with cancel and apply (PhotoEditorClickListener
 * kinds 0 and 1). Apply hands the new transformation and whether it changed to [resultCallback]; cancel hands null.
 * Whoever opens it sets [transformationState], [imageSize] and the crop view's image.
 */
class PhotoEditorViewActivity : BottomSheetDialogFragment() {
    lateinit var resultCallback: (TransformationState?, Boolean) -> Unit
    var transformationState: TransformationState? = null
    var imageSize: Size = Size(0, 0)
    lateinit var binding: MixedBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = ConstraintLayout(context)
        val cropView = CropImageView(context).apply { id = View.generateViewId() }
        val cancel = TextView(context).apply {
            id = View.generateViewId()
            setText(android.R.string.cancel)
        }
        val apply = TextView(context).apply {
            id = View.generateViewId()
            setText(android.R.string.ok)
        }
        val height = (context.resources.displayMetrics.heightPixels * 0.6f).toInt()
        root.addView(cropView, ConstraintLayout.LayoutParams(0, height).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        })
        root.addView(cancel, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topToBottom = cropView.id
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        })
        root.addView(apply, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topToBottom = cropView.id
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        })
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        cancel.setPadding(padding, padding, padding, padding)
        apply.setPadding(padding, padding, padding, padding)
        cancel.setOnClickListener(PhotoEditorClickListener(this, 0))
        apply.setOnClickListener(PhotoEditorClickListener(this, 1))
        // The binding's two lists are the sheet's aspect and tool rows; nothing here fills them, so they stay out of
        // the layout.
        binding = MixedBinding(root, RecyclerView(context), cancel, RecyclerView(context), cropView, apply)
        return root
    }

    /** Closes the sheet before its result is handed on. */
    fun dismissDialog() = dismiss()
}

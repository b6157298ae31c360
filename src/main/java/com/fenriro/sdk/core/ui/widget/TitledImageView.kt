/*
 * Compound widget that inflates an image, a title, a text container and a subtitle into a
 * LinearLayout and configures them from the TitledImageView styleable attributes. Construction
 * fails with a NullPointerException naming the first missing view; otherwise the views are kept in
 * binding, and every later method goes through it. The descriptionPosition attribute sets the
 * orientation and, through reorderChildren, whether the container comes before or after the image;
 * a NONE value also keeps the title and subtitle hidden. Callers register icons with setStateIcons
 * before setActive switches between them, and the permanent flag, fixed at construction, locks the
 * content description.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.circliva.circliva.R
import androidx.core.content.res.ResourcesCompat
import app.stories.StyleableAttrs
import app.ui.bindings.BadgeBindings
import app.ui.widget.ModeEnum

open class TitledImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read once from attributes; when true, setContentDescription(Int) is ignored so the
     * description set in init is kept.
     */
    private val permanent: Boolean
    val binding: BadgeBindings

    /**
     * Resource ids filled by setStateIcons and read by setActive; null until set.
     */
    private var nonActiveIconRes: Int? = null
    private var activeIconRes: Int? = null

    var subtitleAvailable = false

    /**
     * Must be read from attributes before setDescription and setSubtitle run in init, because both
     * hide their text while this is NONE.
     */
    private var descriptionPosition: ModeEnum = ModeEnum.NONE

    init {
        LayoutInflater.from(context).inflate(R.layout.view_control, this)

        // Find and init all views
        val imageView = findViewById<PermanentImageView>(R.id.titledImageImage)
        val titleTextView = findViewById<TextView>(R.id.titledImageText)
        val descriptionViewContainer = findViewById<LinearLayout>(R.id.titledImageTextContainer)
        val subtitleView = findViewById<TextView>(R.id.titledImageTextSubtitle)
        // Views are checked in a fixed order, so if several are missing the message names only the
        // first: image, title, container, then subtitle.
        if (imageView == null || titleTextView == null || descriptionViewContainer == null || subtitleView == null) {
            val missingViewId = when {
                imageView == null -> R.id.titledImageImage
                titleTextView == null -> R.id.titledImageText
                descriptionViewContainer == null -> R.id.titledImageTextContainer
                else -> R.id.titledImageTextSubtitle
            }
            throw NullPointerException("Missing required view with ID: ${resources.getResourceName(missingViewId)}")
        }
        binding = BadgeBindings(imageView, titleTextView, descriptionViewContainer, subtitleView)

        // Default orientation; the UP, START and END branches below set it again.
        orientation = VERTICAL

        // Process styleable attributes
        val array = context.obtainStyledAttributes(attrs, R.styleable.TitledImageView)
        // Read outside array.run because the val must be assigned directly in init.
        permanent = array.getBoolean(0, false)
        array.run {
            val drawable = getDrawable(13)
            val imageWidth = getDimensionPixelOffset(12, 0)
            val imageHeight = getDimensionPixelOffset(11, 0)

            // Set image width and height
            imageView.apply {
                // Width and height fall back to 0 px when the attributes are absent.
                layoutParams = layoutParams.apply {
                    this.width = imageWidth
                    this.height = imageHeight
                }

                drawable?.let { setImageDrawable(it) }

                permanentState = permanent
                if (permanent) {
                    this@TitledImageView.contentDescription = context.getString(R.string.titled_image_icon_cd_permanent)
                }
            }

            val paddingStart = getDimensionPixelSize(7, 0)
            val paddingEnd = getDimensionPixelSize(6, 0)
            // Attributes are read here, before setDescription and setSubtitle are called below, so
            // their visibility check sees the final position.
            descriptionPosition = ModeEnum.fromIndex(getInt(8, 3))

            // Process 'descriptionPosition'
            when (descriptionPosition) {
                ModeEnum.UP -> {
                    orientation = VERTICAL
                    reorderChildren(false)
                    // With relative padding, paddingStart is used as the top padding and
                    // paddingEnd as the bottom.
                    descriptionViewContainer.setPaddingRelative(0, paddingStart, 0, paddingEnd)
                }

                ModeEnum.START -> {
                    orientation = HORIZONTAL
                    reorderChildren(true)
                    // Absolute padding: paddingStart goes on the left and paddingEnd on the right.
                    descriptionViewContainer.setPadding(paddingStart, 0, paddingEnd, 0)
                    (imageView.layoutParams as LayoutParams).apply {
                        // The cast needs the image to be a direct LinearLayout child; reassigning
                        // layoutParams makes the new gravity take effect.
                        gravity = Gravity.CENTER_VERTICAL
                        imageView.layoutParams = this
                    }
                }

                ModeEnum.END -> {
                    orientation = HORIZONTAL
                    reorderChildren(false)
                    descriptionViewContainer.setPaddingRelative(paddingStart, 0, paddingEnd, 0)
                    (imageView.layoutParams as LayoutParams).apply {
                        gravity = Gravity.CENTER_VERTICAL
                        imageView.layoutParams = this
                    }
                }

                ModeEnum.NONE -> {
                    // Only logs; orientation stays VERTICAL, and setDescription and setSubtitle
                    // will keep both texts GONE.
                    Log.w("TitledImageView", "setDescriptionPosition: unhandled state - $descriptionPosition", null)
                }
            }

            // Process 'descriptionText'
            setDescription(getString(1).orEmpty())

            // Process 'descriptionSize'
            titleTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getDimensionPixelSize(9, 0).toFloat()
            )

            // Process 'descriptionColor'
            titleTextView.setTextColor(
                getColorStateList(5)
                    ?: ColorStateList.valueOf(Color.WHITE)
            )

            // Process 'descriptionFont'
            getResourceId(10, 0).let { fontId ->
                if (fontId != 0) {
                    // A resource id of 0 means no font attribute, so the default typeface is kept.
                    titleTextView.typeface = ResourcesCompat.getFont(context, fontId)
                }
            }

            // Process 'descriptionShadow'
            if (getBoolean(4, false)) {
                titleTextView.setShadowLayer(2f, 1f, 1f, Color.parseColor("#4c000000"))
            }

            // Process 'descriptionMarquee'
            if (getBoolean(3, false)) {
                titleTextView.apply {
                    // A marquee only scrolls on a single-line, selected TextView; a repeat limit
                    // of -1 makes it repeat indefinitely.
                    this.setSingleLine()
                    this.ellipsize = TextUtils.TruncateAt.MARQUEE
                    marqueeRepeatLimit = -1
                    isHorizontalFadingEdgeEnabled = true
                    setFadingEdgeLength(16)
                    isSelected = true
                }
            }

            // Process 'descriptionAlignment'
            titleTextView.setTextAlignment(getInteger(2, 0))

            // Process 'subtitleText'
            setSubtitle(getString(14).orEmpty())

            // Process 'subtitleAvailable'
            subtitleAvailable = getBoolean(17, false)

            // Process 'subtitleSize'
            subtitleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getDimensionPixelSize(19, 0).toFloat()
            )

            // Process 'subtitleColor'
            subtitleView.setTextColor(
                getColorStateList(18)
                    ?: ColorStateList.valueOf(Color.WHITE)
            )

            // Process 'subtitleFont'
            getResourceId(20, 0).let { fontId ->
                if (fontId != 0) {
                    subtitleView.typeface = ResourcesCompat.getFont(context, fontId)
                }
            }

            // Process 'subtitleShadow'
            if (getBoolean(16, false)) {
                subtitleView.setShadowLayer(2f, 1f, 1f, Color.parseColor("#4c000000"))
            }

            // Process 'subtitleMarquee'
            if (getBoolean(15, false)) {
                subtitleView.apply {
                    this.setSingleLine()
                    this.ellipsize = TextUtils.TruncateAt.MARQUEE
                    marqueeRepeatLimit = -1
                    isHorizontalFadingEdgeEnabled = true
                    setFadingEdgeLength(16)
                    isSelected = true
                }
            }

            // Every attribute read must come before this, since the TypedArray cannot be used
            // after recycling.
            recycle()
        }
    }

    /**
     * Set icon images for active & non-active states
     */
    fun setStateIcons(nonActiveStateIcon: Int, activeStateIcon: Int, disabledStateIcon: Int? = null) {
        // Only these two ids are stored; setActive reads them later.
        nonActiveIconRes = nonActiveStateIcon
        activeIconRes = activeStateIcon
    }

    /**
     * Puts the description container first or not, reversing the children order when needed
     */
    fun reorderChildren(descriptionFirst: Boolean) {
        // Compares the first child with the container by identity to decide whether the current
        // order is already correct.
        if ((descriptionFirst && getChildAt(0) != binding.container) // description should be first, but is not
            || (!descriptionFirst && getChildAt(0) == binding.container) // description is first, but should not be
        ) {
            // Moving children from last to first to the end reverses their order
            for (i in (childCount - 1) downTo 0) {
                // Example with children A, B, C: i=2 moves C to the end (A, B, C), i=1 moves B (A,
                // C, B), i=0 moves A (C, B, A).
                val view = getChildAt(i)
                removeViewAt(i)
                addView(view)
            }
        }
    }

    /**
     * Sets the title enabled and visible, or disabled and invisible.
     *
     * @param enabled status of the title
     */
    fun setTitleEnabled(enabled: Boolean) {
        with(binding.labelText) {
            isEnabled = enabled
            // INVISIBLE rather than GONE keeps the title's space, so the image does not shift when
            // the title is hidden.
            visibility = if (enabled) {
                VISIBLE
            } else {
                INVISIBLE
            }
        }
    }

    /**
     * Return control's description
     */
    fun getDescription() = binding.labelText.text

    /**
     * Return control's image
     */
    fun getImageView(): ImageView = binding.iconView

    /**
     * Return control's description TextView
     */
    fun getTitleView(): TextView = binding.labelText

    /**
     * Sets the active state and shows the matching state icon
     *
     * @param active state of the control
     */
    fun setActive(active: Boolean) {
        // Enabled is forced true on every call, so setActive also undoes an earlier disable; the
        // title text is reset to white.
        isEnabled = true
        isActivated = active
        binding.labelText.setTextColor(context.getColor(R.color.white))
        if (active) {
            // If setStateIcons was not called first, the icon is left unchanged and only a warning
            // is logged.
            activeIconRes?.let {
                setImageResource(it)
            } ?: run {
                Log.w("TitledImageView", "activeStateIcon not found", null)
            }
        } else {
            nonActiveIconRes?.let {
                setImageResource(it)
            } ?: run {
                Log.w("TitledImageView", "nonActiveStateIcon not found", null)
            }
        }
    }

    fun setContentDescription(contentDescription: Int) {
        if (!permanent) {
            // Delegates to the View CharSequence overload after resolving the string resource.
            setContentDescription(getContext().getString(contentDescription))
        }
    }

    /**
     * Set description text
     */
    fun setDescription(description: String) {
        binding.labelText.apply {
            val isDescriptionEmpty = description.isEmpty()
            // Example: setDescription("") gives GONE; setDescription("Hi") gives VISIBLE unless
            // descriptionPosition is NONE.
            val descriptionVisibility = when {
                descriptionPosition == ModeEnum.NONE -> View.GONE
                isDescriptionEmpty -> View.GONE
                else -> View.VISIBLE
            }

            visibility = descriptionVisibility
            // The text is stored even when hidden, so getDescription still returns it.
            text = description
        }
    }

    /**
     * Set description's gravity
     */
    fun setDescriptionGravity(gravity: Int) {
        binding.container.gravity = gravity
    }

    fun setDescriptionVisibility(isVisible: Boolean) {
        // GONE removes the container from layout, unlike setTitleEnabled, which uses INVISIBLE.
        binding.container.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setImageBackgroundResource(imageResId: Int) {
        binding.iconView.setBackgroundResource(imageResId)
    }

    fun setImageResource(resId: Int) {
        binding.iconView.setImageResource(resId)
    }

    /**
     * Set subtitle (bottom) description of control
     */
    fun setSubtitle(subtitle: String) {
        binding.countText.apply {
            val isSubtitleEmpty = subtitle.isEmpty()
            // Visibility depends only on descriptionPosition and on whether the text is empty.
            val subtitleVisibility = when {
                descriptionPosition == ModeEnum.NONE -> View.GONE
                isSubtitleEmpty -> View.GONE
                else -> View.VISIBLE
            }

            visibility = subtitleVisibility
            text = subtitle
        }
    }

    companion object {
        const val ZERO = 0
    }
}

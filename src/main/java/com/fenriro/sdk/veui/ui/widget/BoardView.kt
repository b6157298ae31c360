/*
 * Hosts one child view per object effect on a board and keeps those views in step with the effect
 * set, the screen viewport and a timeline position, then draws four edge guidelines over them.
 * applyEffects waits for layout, drops views whose effect left the set, updates or creates a view
 * per effect type, orders z by set order and, given a position, passes it to setPosition for
 * visibility. Each child carries its effect as a view tag, and every lookup reads it back through
 * effectOf. Geometry needs screenViewport and the surface size from onActionCallback, so both must
 * be set before views are built; assigning a new viewport re-lays out every current effect.
 */
package com.fenriro.sdk.veui.ui.widget

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import app.blur.SessionCallbackPrimary
import app.blur.SessionCallbackSecondary
import app.blur.ZoomableBlurView
import effectutils.describe
import app.editor.ObjectEffectController
import app.editor.OverlayTouchListener
import app.editor.ViewBounds
import app.editor.ViewGestureHandler
import app.editor9.Guidelines
import effects3.BlurEffect
import effects3.CoordinatedEffect
import effects3.DrawEffect
import effects3.InteractionEffect
import effects3.LowerThirdEffect
import effects3.ObjectEffect
import effects3.StickerEffect
import effects3.TextEffect
import app.effects7.ImageLoading
import app.gesture.ActionConfig
import app.layout.applyPixelParams
import app.layout.createLayoutParams
import app.layout.createPixelParams
import app.viewport.ScreenViewport
import com.fenriro.sdk.veui.ui.widget.BoardBlurCallback as TaskRunnable
import androidx.appcompat.view.ContextThemeWrapper
import app.touch.MotionEventSink
import app.ui.ViewAnimations.animateAlpha
import app.ui.binding2.ImageOnlyBinding
import app.ui.ViewAnimations.playSequence
import app.ui.AppUi.resolveThemeResource
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.a_2
import com.fenriro.sdk.veui.domain.effects.b_2
import com.circliva.circliva.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Board on which object effects are laid out as child views.
 */
class BoardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Two background colors read from the styleable in init, with styleable index 0 stored in slot
     * 1 and index 1 in slot 0; animateBackgroundColor picks slot 1 for transparent == true and
     * slot 0 otherwise.
     */
    var guidelineColors: IntArray = IntArray(0)
        private set

    /**
     * Created on first use without synchronization, so it must be touched from one thread only;
     * each animation frame writes the interpolated ARGB value straight into the background color.
     */
    private val backgroundColorAnimator: ValueAnimator by lazy(LazyThreadSafetyMode.NONE) {
        ValueAnimator().apply {
            duration = 250L
            setEvaluator(ArgbEvaluator())
            addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
        }
    }

    /**
     * Evaluated once, on first access, from the delete icon's hit rect and never refreshed.
     * Negative insets grow it by a full width and height on each side, e.g. a 40x40 rect at
     * (100,100)-(140,140) becomes (60,60)-(180,180), 120x120.
     */
    internal val deleteImageViewRect: Rect by lazy(LazyThreadSafetyMode.NONE) {
        val rect = Rect()
        deleteImageView.getHitRect(rect)
        rect.inset(-rect.width(), -rect.height())
        rect
    }

    /**
     * Reused by onLayout so each layout pass sets clip bounds without allocating a new Rect.
     */
    private val clipRect = Rect()

    /**
     * Initializers run in declaration order, so this inflation must stay above deleteImageBinding,
     * which binds views from the inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_editor_board, this)
    }

    /**
     * Must be initialized before the next init block, which sets the delete icon's image through
     * deleteImageView.
     */
    val deleteImageBinding: ImageOnlyBinding = ImageOnlyBinding.bind(this)
    internal val deleteImageView get() = deleteImageBinding.image

    private val guidelinesStartPaint by lazy(LazyThreadSafetyMode.NONE) { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val guidelinesTopPaint by lazy(LazyThreadSafetyMode.NONE) { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val guidelinesEndPaint by lazy(LazyThreadSafetyMode.NONE) { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val guidelinesBottomPaint by lazy(LazyThreadSafetyMode.NONE) { Paint(Paint.ANTI_ALIAS_FLAG) }

    /**
     * Assigned once in init from the styleable; when false, animateDeleteVisibility returns at
     * once and leaves the delete icon as it is.
     */
    private val animationsEnabled: Boolean

    /**
     * Forces left-to-right so the pixel placement and the start and end guidelines do not mirror
     * in right-to-left locales.
     */
    init {
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        val boardTypedArray = context.obtainStyledAttributes(attrs, R.styleable.BoardView)
        guidelineColors = IntArray(2).also { array ->
            array[1] = boardTypedArray.getColor(0, 0)
            array[0] = boardTypedArray.getColor(1, 0)
        }
        deleteImageView.apply {
            setImageResource(
                boardTypedArray.getResourceId(
                    5, R.drawable.ic_default
                )
            )
        }
        // The styleable default is true, so the delete animation runs unless the attribute turns
        // it off.
        animationsEnabled = boardTypedArray.getBoolean(4, true)
        // The TypedArray is released only after every attribute above has been read.
        boardTypedArray.recycle()
    }

    /**
     * Supplies the surface size through drawSize and receives selection and removal reports; any
     * path that builds or places a view fails while this is null.
     */
    var onActionCallback: ObjectEffectController? = null

    /**
     * Renamed on the JVM so this explicit setter does not clash with the property's generated
     * setOnActionCallback; the gesturesEnabled setter below is renamed for the same reason.
     */
    @JvmName("changeOnActionCallback")
    fun setOnActionCallback(callback: ObjectEffectController?) { onActionCallback = callback }
    /**
     * Read by onInterceptTouchEvent; false makes the board claim every touch before its children
     * see it.
     */
    var gesturesEnabled: Boolean = true

    @JvmName("changeGesturesEnabled")
    fun setGesturesEnabled(enabled: Boolean) { gesturesEnabled = enabled }

    /**
     * Scaled bounds of the element being dragged; onDraw draws no guidelines while this is null.
     */
    var bounds: ViewBounds? = null
    var activeImageView: ImageView? = null
    /**
     * Cleared when setImageEffect removes an empty-text view.
     */
    var pendingZ: Float? = null
    private var imageLoader: ImageLoading? = null
    /**
     * Replaced by applyEffects with a copy of its input; the viewport setter rebuilds views from
     * it and applyEffects uses its iteration order for z.
     */
    var currentEffects: Set<ObjectEffect> = setOf()

    /**
     * Editor's board size in pixels.
     */
    private val boardSize
        get() = Size(width, height)

    /**
     * Surface size in pixels provided by the action callback.
     */
    internal val drawSize
        get() = requireActionCallback.getSurfaceSize()

    /**
     * Throws IllegalStateException when no callback is set, which makes drawSize, and so every
     * view creation or re-layout, depend on the callback being set first.
     */
    private val requireActionCallback: ObjectEffectController
        get() = onActionCallback ?: error("Callback must not be null")

    /**
     * Shows only the effect views whose timeline range contains [position].
     *
     * @param position milliseconds.
     */
    fun setPosition(position: Long) {
        // Untagged children such as the delete icon are skipped. The range is inclusive at both
        // ends: start 1000 and duration 500 show the view for positions 1000 through 1500 and hide
        // it at 1501.
        children
            .filter { it.getTag(R.id.tag_object_effect) != null }
            .mapNotNull {
                val effect = effectOf(it)
                if (effect != null) it to effect else null
            }
            .forEach { (view, effect) ->
                view.isVisible = position in effect.startOnTimelineMs..
                        (effect.startOnTimelineMs + effect.effectDurationMs)
            }
    }

    /**
     * Set current guidelines data to draw it inside of the view.
     */
    var guidelines: Guidelines? = null
        set(value) {
            // Paints are only configured when a value is set; a null value leaves them as they
            // were, and onDraw then skips drawing.
            field = value
            value?.let {
                val strokeWidth = it.strokeWidth
                // All four paints get the same width and white color; onDraw sets each one's alpha
                // separately on every frame.
                guidelinesStartPaint.apply {
                    this.strokeWidth = strokeWidth
                    color = Color.WHITE
                }
                guidelinesTopPaint.apply {
                    this.strokeWidth = strokeWidth
                    color = Color.WHITE
                }
                guidelinesEndPaint.apply {
                    this.strokeWidth = strokeWidth
                    color = Color.WHITE
                }
                guidelinesBottomPaint.apply {
                    this.strokeWidth = strokeWidth
                    color = Color.WHITE
                }
            }
            // Redraws so the new guidelines, or their absence, appear on the next frame.
            invalidate()
        }

    /**
     * Holds the running delete-icon animation so a new request can cancel it before starting its
     * own.
     */
    private var animatorSet: AnimatorSet? = null

    var screenViewport: ScreenViewport? = null
        set(viewport) {
            field = viewport
            // Clip bounds depend on the viewport, so a layout pass is requested for onLayout to
            // reapply them.
            requestLayout()
            // Each current effect is matched to its view by stableUuid, so a view is reused even
            // when the effect's other fields changed. Views are re-laid out or created, but none
            // are removed here. Setting null while currentEffects is non-empty makes checkNotNull
            // throw.
            currentEffects
                .forEach { effect ->
                    val childView = children
                        .firstOrNull { effectOf(it)?.stableUuid == effect.stableUuid }
                    val isDraw = effect is DrawEffect

                    if (childView != null) {
                        // Image views get both layout params and pixel params with the last two
                        // flags true.
                        if (childView is ImageView) {
                            childView.layoutParams = createLayoutParams(
                                checkNotNull(field),
                                drawSize,
                                effect.coordinatesParams,
                                isDraw
                            )
                            childView.applyPixelParams(
                                createPixelParams(
                                    checkNotNull(field),
                                    drawSize,
                                    effect.coordinatesParams,
                                    isDraw,
                                    boardSize,
                                    true,
                                    true
                                )
                            )
                        } else if (childView is ZoomableBlurView) {
                            // For blur views only the content layer gets the layout params, while
                            // the pixel params go on the outer view with both trailing flags
                            // false.
                            childView.contentLayer.layoutParams =
                                createLayoutParams(
                                    checkNotNull(field),
                                    drawSize,
                                    effect.coordinatesParams,
                                    false
                                )
                            childView.applyPixelParams(
                                createPixelParams(
                                    checkNotNull(field),
                                    drawSize,
                                    effect.coordinatesParams,
                                    isDraw,
                                    boardSize,
                                    false,
                                    false
                                )
                            )
                        }
                    } else {
                        // New views start hidden; they appear only once setPosition places the
                        // position inside their range.
                        val newView: View = when (effect) {
                            is TextEffect -> createCoordinatedView(this, effect as CoordinatedEffect)
                            is DrawEffect -> createCoordinatedView(this, effect as CoordinatedEffect)
                            is LowerThirdEffect -> createCoordinatedView(this, effect as CoordinatedEffect)
                            is StickerEffect -> createStickerView(this, effect)
                            is InteractionEffect -> createInteractionView(this, effect)
                            is BlurEffect -> createBlurView(effect)
                            // ObjectEffect is abstract so that its Java subclasses compile; this is the throw that the sealed form compiled to.
                            else -> throw NoWhenBranchMatchedException()
                        }
                        addView(newView)
                    }
                }
        }

    /**
     * Stickers request their image through this loader, so it must be set before sticker effects
     * arrive or they get no image.
     */
    fun setImageLoader(imageLoader: ImageLoading) {
        this.imageLoader = imageLoader
    }

    /**
     * Converts a view's board position and size into effect coordinates on the draw surface.
     */
    fun toEffectCoordinates(
        viewport: ScreenViewport,
        width: Int,
        height: Int,
        x: Float,
        y: Float,
        rotation: Float,
        scale: Float,
        isDraw: Boolean,
    ): ObjectEffectCoordinatesParams {
        // Maps board pixels to surface pixels. Drawing effects only shift x by the viewport origin
        // and keep their size. Other effects scale by surface/viewport and add half the overflow
        // offset. With surface 1080x1920, viewport 540x960 and board 600x1000, offsetX = 1080 -
        // 1200 = -120 and offsetY = 1920 - 2000 = -80, so x=100 maps to 200 - 60 = 140, y=200 maps
        // to 400 - 40 = 360, and width 50 maps to 100.
        val size = drawSize
        val (drawWidth, drawHeight) = size.width.toFloat() to size.height.toFloat()
        val (viewportWidth, viewportHeight) = viewport.width.toFloat() to viewport.height.toFloat()
        val offsetX = drawWidth - this.width * drawWidth / viewportWidth
        val offsetY = drawHeight - this.height * drawHeight / viewportHeight
        val effectX = if (isDraw) x - viewport.x else x * drawWidth / viewportWidth + offsetX / 2
        val effectY = if (isDraw) y else y * drawHeight / viewportHeight + offsetY / 2
        val effectWidth = if (isDraw) width.toFloat() else width * drawWidth / viewportWidth
        val effectHeight = if (isDraw) height.toFloat() else height * drawHeight / viewportHeight
        // Scale and rotation pass through unchanged, in that order.
        return ObjectEffectCoordinatesParams(effectX, effectY, effectWidth, effectHeight, scale, rotation)
    }

    private fun removeStaleViews(views: Sequence<View>, effects: Set<ObjectEffect>) {
        // Copied to a list first because removeView would otherwise change children while they are
        // being iterated.
        val snapshot = views.toList()
        val uuids = effects.map { it.uuid }.toSet()
        for (view in snapshot) {
            val effect = effectOf(view)
            // Blur views are kept while their effect's uuid is still in the set. Other views are
            // kept only if their tagged effect equals a set member, so whether an edited effect
            // keeps its view depends on ObjectEffect equality. Any untagged child counts as stale,
            // because contains(null) is false.
            val isStale = if (effect is BlurEffect) {
                !uuids.contains(effect.uuid)
            } else {
                !effects.contains(effect)
            }
            // Only the delete icon is exempt by id; every other stale child is removed.
            if (view.id != deleteImageView.id && isStale) {
                effectOf(view)?.describe()
                removeView(view)
            }
        }
    }

    /**
     * Builds a hidden image view for a coordinated effect, places it from the viewport and surface
     * size, and routes its touches through ViewGestureHandler, MotionEventSink and
     * OverlayTouchListener, all bound to this board.
     */
    private fun createCoordinatedView(
        board: BoardView,
        effect: CoordinatedEffect,
    ): ImageView {
        val imageView = ImageView(context)
        imageView.id = View.generateViewId()
        // A CoordinatedEffect that is not an ObjectEffect is tagged with null, which effectOf and
        // setPosition then ignore.
        imageView.setTag(R.id.tag_object_effect, effect as? ObjectEffect)
        imageView.layoutParams = createLayoutParams(
            checkNotNull(screenViewport),
            drawSize,
            effect.coordinatesParams,
            effect is DrawEffect
        )
        imageView.setImageBitmap(effect.bitmap)
        imageView.applyPixelParams(
            createPixelParams(
                checkNotNull(screenViewport),
                drawSize,
                effect.coordinatesParams,
                effect is DrawEffect,
                boardSize,
                true,
                true
            )
        )
        // Drawing effects pass false as the first ActionConfig argument and every other
        // coordinated effect passes true.
        val actionConfig = ActionConfig(effect !is DrawEffect, 14)
        val gestureHandlerCreated = ViewGestureHandler(board, imageView)
        val recognizer = MotionEventSink(gestureHandlerCreated, actionConfig)
        imageView.setOnTouchListener(OverlayTouchListener(0, board, recognizer))
        imageView.isVisible = false
        return imageView
    }

    /**
     * Builds the same hidden, gesture-wired image view as createCoordinatedView, but always with
     * the non-drawing geometry.
     */
    private fun createInteractionView(
        board: BoardView,
        effect: InteractionEffect,
    ): ImageView {
        val imageView = ImageView(context)
        imageView.id = View.generateViewId()
        imageView.setTag(R.id.tag_object_effect, effect)
        imageView.layoutParams = createLayoutParams(
            checkNotNull(screenViewport),
            drawSize,
            effect.coordinatesParams,
            false
        )
        imageView.setImageBitmap(effect.bitmap)
        imageView.applyPixelParams(
            createPixelParams(
                checkNotNull(screenViewport),
                drawSize,
                effect.coordinatesParams,
                false,
                boardSize,
                true,
                true
            )
        )
        // Same ActionConfig as stickers, with false as the first argument.
        val actionConfig = ActionConfig(false, 15)
        val gestureHandlerCreated = ViewGestureHandler(board, imageView)
        val recognizer = MotionEventSink(gestureHandlerCreated, actionConfig)
        imageView.setOnTouchListener(OverlayTouchListener(0, board, recognizer))
        imageView.isVisible = false
        return imageView
    }

    private fun createStickerView(
        board: BoardView,
        sticker: StickerEffect,
    ): ImageView {
        val imageView = ImageView(context)
        imageView.id = View.generateViewId()
        val coordinates = sticker.coordinatesParams
        imageView.setTag(R.id.tag_object_effect, sticker)
        imageView.layoutParams =
            createLayoutParams(checkNotNull(screenViewport), drawSize, coordinates, false)
        // Requests the image at the effect's size rounded to whole pixels, e.g. 199.6 by 120.4
        // becomes 200 by 120. Nothing is requested when no loader has been set.
        imageLoader?.loadInto(
            imageView,
            sticker.uri,
            sticker.isHiRes,
            coordinates.width.roundToInt(),
            coordinates.height.roundToInt()
        )
        imageView.applyPixelParams(
            createPixelParams(
                checkNotNull(screenViewport),
                drawSize,
                sticker.coordinatesParams,
                false,
                boardSize,
                true,
                true
            )
        )
        val actionConfig = ActionConfig(false, 15)
        val gestureHandlerCreated = ViewGestureHandler(board, imageView)
        val recognizer = MotionEventSink(gestureHandlerCreated, actionConfig)
        imageView.setOnTouchListener(OverlayTouchListener(0, board, recognizer))
        imageView.isVisible = false
        return imageView
    }

    /**
     * Wraps the context in the theme resolved from blurEffectViewStyle and picks a session
     * callback by the effect's type. The when has no else, so the effect type's hierarchy is
     * exhaustively covered by these two branches.
     */
    fun createBlurView(effect: BlurEffect): ZoomableBlurView {
        effect.describe()
        val instance =
            when (effect.type) {
                is a_2 -> SessionCallbackPrimary.INSTANCE

                is b_2 -> SessionCallbackSecondary.INSTANCE
            }
        val contextWrapper =
            ContextThemeWrapper(context, resolveThemeResource(context, R.attr.blurEffectViewStyle))
        val layoutParams = createLayoutParams(
            checkNotNull(screenViewport),
            drawSize,
            effect.coordinatesParams,
            false
        )
        // The layout params go to the constructor here, whereas the viewport setter later writes
        // them to contentLayer.
        val zoomableBlurView = ZoomableBlurView(contextWrapper, instance, layoutParams)
        zoomableBlurView.id = View.generateViewId()
        zoomableBlurView.setTag(R.id.tag_object_effect, effect)
        zoomableBlurView.applyPixelParams(
            createPixelParams(
                checkNotNull(screenViewport),
                drawSize,
                effect.coordinatesParams,
                false,
                boardSize,
                false,
                false
            )
        )
        zoomableBlurView.isVisible = false
        // Unlike the image views, blur views get no touch listener here; their actions go through
        // this callback instead.
        zoomableBlurView.setActionCallback(TaskRunnable(10, this, zoomableBlurView))
        // Copies the effect's selection; setBlurEffect keeps it current on later updates.
        zoomableBlurView.isSelected = effect.selected
        return zoomableBlurView
    }

    /**
     * Only ACTION_DOWN is inspected. When no child's hit rect contains the point, the callback
     * gets onObjectRemoved(null). Hit rects ignore visibility, so hidden children and the delete
     * icon still count as hits.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            val rect = Rect()
            val childAtTouchPoint = children.firstOrNull { childAt ->
                childAt.getHitRect(rect)
                rect.contains(x, y)
            }
            if (childAtTouchPoint == null) {
                onActionCallback?.onObjectRemoved(null)
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning true claims the whole gesture for the board, so child touch listeners get
        // nothing while gestures are disabled.
        return if (gesturesEnabled) super.onInterceptTouchEvent(ev) else true
    }

    fun animateDeleteVisibility(visible: Boolean) {
        if (!animationsEnabled) return

        // Cancels any running animation before starting another, so a quick show-then-hide does
        // not leave two animations fighting over alpha.
        animatorSet?.cancel()

        val targetAlpha = if (visible) 1f else 0f
        val animators = arrayOf<ValueAnimator>(animateAlpha(deleteImageView, targetAlpha))
        // The icon is made visible at the start so a fade-in can be seen, and at the end it takes
        // the requested visibility, so a fade-out ends with it hidden.
        animatorSet = playSequence(
            animators,
            250L,
            { deleteImageView.isVisible = true },
            { deleteImageView.isVisible = visible },
            {},
            null,
            0x20
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        screenViewport?.let {
            // The viewport's rectangle becomes the clip, e.g. x=30, y=0, 540x960 gives
            // (30,0)-(570,960). With no viewport, the previous clip bounds stay.
            clipRect.set(it.x, it.y, it.x + it.width, it.y + it.height)
            setClipBounds(clipRect)
        } ?: return
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Guidelines, bounds and viewport must all be set, or nothing extra is drawn.
        val guidelines = guidelines ?: return
        val bounds = bounds ?: return
        val viewport = screenViewport ?: return
        val viewportX = viewport.x.toFloat()
        val viewportY = viewport.y.toFloat()
        val viewportWidth = viewport.width.toFloat()
        val viewportHeight = viewport.height.toFloat()

        // Lines sit at 10% and 90% of the width and 6% and 92% of the height. The 10% insets are
        // also the fade ranges for all four lines.
        val insetX = 0.1f * viewportWidth
        val insetY = 0.1f * viewportHeight
        val startX: Float = viewportX + insetX
        val topY: Float = viewportY + 0.06f * viewportHeight
        val endX: Float = viewportX + 0.9f * viewportWidth
        val bottomY: Float = viewportY + 0.92f * viewportHeight

        // The bounds are scaled about their center: x=100, width=200 and scale 0.5 give l = 100 +
        // 0.5*200/2 = 150 and r = 150 + 100 = 250.
        val l = bounds.x + (1.0f - bounds.scale) * bounds.width / 2.0f
        val t = bounds.y + (1.0f - bounds.scale) * bounds.height / 2.0f
        val r = l + bounds.width * bounds.scale
        val b = t + bounds.height * bounds.scale
        // With viewport x=0 and width 1000, startX is 100 and the range is 100. l=50 gives full
        // alpha 255, l=150 gives ratio 0.5 and alpha 127, and l=250 gives 0.
        guidelinesStartPaint.alpha = computeAlpha(startX, l, insetX, false)
        guidelinesTopPaint.alpha = computeAlpha(topY, t, insetY, false)
        guidelinesEndPaint.alpha = computeAlpha(endX, r, insetX, true)
        guidelinesBottomPaint.alpha = computeAlpha(bottomY, b, insetY, true)
        canvas.drawLine(startX, viewportY, startX, viewportY + viewportHeight, guidelinesStartPaint)
        canvas.drawLine(viewportX, topY, viewportX + viewportWidth, topY, guidelinesTopPaint)
        canvas.drawLine(endX, viewportY, endX, viewportY + viewportHeight, guidelinesEndPaint)
        canvas.drawLine(
            viewportX, bottomY, viewportX + viewportWidth, bottomY, guidelinesBottomPaint
        )
    }

    fun animateBackgroundColor(transparent: Boolean?) {
        // Starts from the animator's current value when it has one, so an interrupted fade
        // continues from its mid color without a jump. Otherwise it starts from the ColorDrawable
        // background, or transparent.
        val values = intArrayOf(
            backgroundColorAnimator.animatedValue as? Int
                ?: (background as? ColorDrawable)?.color ?: Color.TRANSPARENT,
            guidelineColors[if (transparent == true) 1 else 0]
        )
        backgroundColorAnimator.apply {
            // Cancelled before new values are set, so the old run cannot overwrite colors after
            // the restart.
            cancel()
            setIntValues(*values)
            start()
        }
    }

    /**
     * Syncs child views to the given effects, then sets z and, when serial is non-null, visibility
     * from it.
     */
    fun applyEffects(set: Set<ObjectEffect>, serial: Long?) {
        // Runs now when already laid out, otherwise after the next layout pass.
        doOnLayout {
            // Stored even without a viewport, so setting screenViewport later can build views from
            // this copy.
            currentEffects = set.toSet()
            // Without a viewport nothing is removed, created or reordered.
            if (screenViewport != null) {
                removeStaleViews(children, set)
                set.forEach { effect ->
                    when (effect) {
                        is TextEffect,
                        is DrawEffect,
                        is LowerThirdEffect -> setImageEffect(effect)

                        is StickerEffect -> setStickerEffect(effect)
                        is InteractionEffect -> setInteractionEffect(effect)
                        is BlurEffect -> setBlurEffect(effect)
                    }
                }
                // Z follows the set's iteration order: effects [A, B, C] get z 0, 1 and 2, so
                // later effects draw on top. Untagged children sort first with index -1 and keep
                // their z.
                var zOrder = 0f
                children
                    .sortedBy { currentEffects.indexOf(effectOf(it)) }
                    .forEach { view ->
                        if (effectOf(view) != null) {
                            view.z = zOrder
                            zOrder += 1f
                        }
                    }
                // New views start hidden, so this pass is what first shows them at the given
                // position.
                serial?.let { setPosition(it) }
            }
        }
    }

    private fun setImageEffect(effect: ObjectEffect) {
        // The child is found by effect equality, not by uuid.
        val child =
            children.firstOrNull { effectOf(it) == effect } as? ImageView
        when {
            // An empty text removes the matching view, clears pendingZ and reports the removed
            // effect through onObjectSelected. With no matching view, nothing happens and no view
            // is created.
            effect is TextEffect && effect.appearanceParams.text.isEmpty() -> {
                when {
                    child != null -> {
                        removeView(child)
                        pendingZ = null
                        effectOf(child)?.let {
                            onActionCallback?.onObjectSelected(it)
                        }
                    }
                }
            }
            // An effect that is not a CoordinatedEffect falls through with no change.
            effect is CoordinatedEffect -> {
                val isDraw = effect is DrawEffect
                if (child != null) {
                    child.setImageBitmap(effect.bitmap)
                    // The tag is replaced so effectOf returns the newest effect instance for later
                    // equality lookups.
                    child.setTag(R.id.tag_object_effect, effect)
                    child.layoutParams = createLayoutParams(
                        checkNotNull(screenViewport),
                        drawSize,
                        effect.coordinatesParams,
                        isDraw
                    )
                    child.applyPixelParams(
                        createPixelParams(
                            checkNotNull(screenViewport),
                            drawSize,
                            effect.coordinatesParams,
                            isDraw,
                            boardSize,
                            true,
                            true
                        )
                    )
                } else {
                    addView(createCoordinatedView(this, effect))
                }
            }
        }
    }

    private fun setStickerEffect(effect: StickerEffect) {
        val target = children.firstOrNull { effectOf(it) == effect }
        val child = target as? ImageView
        when {
            child != null -> {
                // The cast throws if the matched view carries a non-sticker tag.
                val current = effectOf(child) as StickerEffect
                val coordinatesParams = effect.coordinatesParams
                when {
                    // The image is reloaded only when the uri or hi-res flag differs from the
                    // tagged effect. Coordinates are not reapplied here; they only size the
                    // request.
                    current.uri != effect.uri || current.isHiRes != effect.isHiRes -> {
                        imageLoader?.loadInto(
                            child,
                            effect.uri,
                            effect.isHiRes,
                            coordinatesParams.width.roundToInt(),
                            coordinatesParams.height.roundToInt()
                        )
                    }
                }
                child.setTag(R.id.tag_object_effect, effect)
            }
            else -> {
                addView(createStickerView(this, effect))
            }
        }
    }

    private fun setInteractionEffect(effect: InteractionEffect) {
        val view = children.firstOrNull { effectOf(it) == effect }
        when {
            // An existing image view is left untouched, so interaction effects update only through
            // recreation.
            view is ImageView -> Unit
            else -> addView(createInteractionView(this, effect))
        }
    }

    private fun setBlurEffect(effect: BlurEffect) {
        // Matches the view's stableUuid against the incoming effect's uuid, so a blur view is
        // found even after other effect fields change.
        val target = children
            .firstOrNull { view -> effectOf(view)?.stableUuid == effect.uuid }
        when {
            // An existing blur view only gets the new tag and selection; its geometry is updated
            // by the screenViewport setter.
            target is ZoomableBlurView -> {
                effect.describe()
                target.setTag(R.id.tag_object_effect, effect)
                target.isSelected = effect.selected
            }
            else -> {
                addView(createBlurView(effect))
            }
        }
    }

    companion object {
        /**
         * Returns null for untagged views or tags that are not ObjectEffect; every lookup in this
         * class relies on it.
         */
        @JvmStatic
        fun effectOf(view: View): ObjectEffect? =
            view.getTag(R.id.tag_object_effect) as? ObjectEffect

        /**
         * Guideline alpha: opaque while [edge] has not reached [guideline], fading out over [range].
         */
        private fun computeAlpha(guideline: Float, edge: Float, range: Float, reversed: Boolean): Int {
            // For start and top lines the edge moves inward past the guideline; for end and bottom
            // the sign is flipped. Any edge at or outside the line gives 255. Inside, alpha falls
            // linearly, e.g. distance 25 over range 100 gives (1 - 0.25) * 255 = 191, reaching 0
            // at the full range.
            val distance = if (reversed) guideline - edge else edge - guideline
            val ratio = abs(distance / range)
            if (distance <= 0f) return 255
            if (ratio > 1f) return 0
            return ((1f - ratio) * 255).toInt()
        }
    }
}

/** An effect's placement on the board, as ObjectEffect declares it (each effect's coordinatesParams). */
private val ObjectEffect.coordinatesParams get() = getCoordinatesParams2()

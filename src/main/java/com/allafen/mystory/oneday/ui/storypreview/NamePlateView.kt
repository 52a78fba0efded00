/*
 * Draws an animated name plate: a translucent black panel, a colored bar and one or two lines of
 * text, laid out on a 1280x720 reference frame scaled to the view's real size. Coordinates can
 * only be worked out once the view has a height, so setViewCoordinates runs lazily from onDraw or
 * resetViewTo. The first draw builds four ValueAnimators and plays them one after another over a
 * 6000 ms timeline; their update listeners write the shared coordinate and alpha fields and call
 * invalidate. resetViewTo seeks that timeline, and a seek requested before layout is held until
 * the next draw.
 */
package com.allafen.mystory.oneday.ui.storypreview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog

class NamePlateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val glassyPaint: Paint = Paint()
    private val colorPaint: Paint = Paint()
    private val primaryTextPaint: TextPaint = TextPaint()
    private val secondaryTextPaint: TextPaint = TextPaint()
    /**
     * Vertical bounds of the plate in pixels; endX and endY stay 0 until the view has a size, and
     * several methods treat 0 as "not laid out yet".
     */
    private var startY: Int = 0
    private var endY: Int = 0
    private var glassyStartX: Int = 0
    private var glassyEndX: Int = 0
    private var glassyStartY: Int = 0
    private var glassyEndY: Int = 0
    private var colorStartX: Int = 0
    private var colorEndX: Int = 0
    private var colorStartY: Int = 0
    private var colorEndY: Int = 0
    private var primaryTextStartX: Float = 0f
    private var primaryTextStartY: Float = 0f
    private var secondaryTextStartX: Float = 0f
    private var secondaryTextStartY: Float = 0f
    private var primaryTextSize: Float = 0f
    private var secondaryTextSize: Float = 0f
    private val glassyRect: Rect = Rect()
    private val colorRect: Rect = Rect()
    /**
     * Alpha (0..255) applied to both text paints on each draw; the animators drive it.
     */
    private var textFade: Int = 0
    private var textWidth: Float = 0f

    /**
     * Holds the four phase animators in timeline order: slide in, shrink to strip with text
     * fade-in, grow back with text fade-out, slide out. resetViewTo indexes into it by phase.
     */
    private val animList: ArrayList<ValueAnimator> = ArrayList()
    private var animSet: AnimatorSet? = null
    /**
     * A seek requested before layout, replayed on the next onDraw; null means nothing is waiting.
     */
    private var pendingPlayTime: Long? = null
    private var pendingIsPlaying: Boolean = true

    private var startX: Int = 0
    private var endX: Int = 0
    /**
     * Right edge of the narrow colored strip left beside the text while the plate is fully shown.
     */
    private var stripEndX: Int = 0

    var namePlateColor = ContextCompat.getColor(context, R.color.colorAccent)

    /**
     * Setting text after layout moves the baselines at once, because the primary size and position
     * depend on whether secondary text is empty.
     */
    var primaryText: String = ""
        set(value) {
            field = value
            if (endX != 0 || endY != 0) {
                validateTextSizes()
            }
        }
    var secondaryText: String = ""
        set(value) {
            field = value
            if (endX != 0 || endY != 0) {
                validateTextSizes()
            }
        }
    /**
     * Recomputes all coordinates because the plate is narrower when a logo is shown. In init the
     * view has no height yet, so this leaves the coordinates at 0.
     */
    var isLogoAvailable: Boolean = false
        set(value) {
            field = value
            setViewCoordinates()
        }

    @Suppress("MemberVisibilityCanBePrivate")
    companion object {
        /**
         * Sizes below are in units of the 1280x720 reference frame and are scaled by
         * getWidthDimension and getHeightDimension.
         */
        const val NAME_PLATE_WIDTH = 1180F
        const val NAME_PLATE_BOTTOM_MARGIN = 100F
        const val NAME_PLATE_LEFT_MARGIN = 50F
        const val NAME_PLATE_HEIGHT = 100F
        const val NAME_PLATE_TEXT_LEFT_MARGIN = 50F
        const val NAME_PLATE_TEXT_TOP_MARGIN = 14F
        const val NAME_PLATE_TEXT_SPACING = 6F
        const val NAME_PLATE_PT_ALONE_TOP_MARGIN = 29F
        const val NAME_PLATE_WIDTH_IF_LOGO_PRESENTS = 1000F
        const val STRIP_WIDTH = 5F

        const val NAME_PLATE_PT_ALONE_SIZE = 42F
        const val NAME_PLATE_PRIMARY_TEXT_SIZE = 38F
        const val NAME_PLATE_SECONDARY_TEXT_SIZE = 28F

        const val PROPERTY_GLASSY = "Glassy"
        const val PROPERTY_COLOR = "Color"
        const val PROPERTY_NAME_PLATE = "NamePlate"
    }

    var primaryTextTypeface: Typeface? = null
    var primaryTextColor = Color.WHITE
    var secondaryTextTypeface: Typeface? = null
    var secondaryTextColor = Color.WHITE
    var isVisible = true

    init {
        // Reads the XML attributes. Each one that is absent falls back to the accent color, empty
        // text, no logo, bold or default typeface, or white.
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.NamePlateView
        )
        namePlateColor = typedArray.getColor(
            R.styleable.NamePlateView_namePlateColor,
            ContextCompat.getColor(context, R.color.colorAccent)
        )
        primaryText = typedArray.getString(R.styleable.NamePlateView_primaryText) ?: ""
        secondaryText = typedArray.getString(R.styleable.NamePlateView_secondaryText) ?: ""
        isLogoAvailable = typedArray.getBoolean(R.styleable.NamePlateView_isLogoAvailable, false)
        primaryTextTypeface =
            getFont(typedArray.getString(R.styleable.NamePlateView_primaryTextTypeface))
                ?: Typeface.DEFAULT_BOLD
        primaryTextColor = typedArray.getColor(R.styleable.NamePlateView_primaryTextColor, Color.WHITE)
        secondaryTextTypeface =
            getFont(typedArray.getString(R.styleable.NamePlateView_secondaryTextTypeface))
                ?: secondaryTextPaint.typeface
        secondaryTextColor = typedArray.getColor(R.styleable.NamePlateView_secondaryTextColor, Color.WHITE)
        typedArray.recycle()

        glassyPaint.color = Color.BLACK
        // Low alpha makes the panel a faint translucent black.
        glassyPaint.alpha = 32

        primaryTextPaint.color = primaryTextColor
        primaryTextPaint.isAntiAlias = true
        // onDraw replaces this size with primaryTextSize, so it is only an initial value.
        primaryTextPaint.textSize = getHeightDimension(
            if (secondaryText.isNotEmpty())
                NAME_PLATE_PRIMARY_TEXT_SIZE
            else
                NAME_PLATE_PT_ALONE_SIZE
        )

        secondaryTextPaint.color = secondaryTextColor
        secondaryTextPaint.isAntiAlias = true
        secondaryTextPaint.textSize = getHeightDimension(NAME_PLATE_SECONDARY_TEXT_SIZE)


    }

    override fun onDraw(canvas: Canvas?) {
        // Width and height are 0 until layout, so the first draw with a real size fills in the
        // coordinates.
        if (endX == 0 || endY == 0)
            setViewCoordinates()
        if (isVisible) {
            colorPaint.color = namePlateColor
            primaryTextPaint.alpha = textFade
            primaryTextPaint.textSize = primaryTextSize
            primaryTextPaint.typeface = primaryTextTypeface
            secondaryTextPaint.alpha = textFade
            secondaryTextPaint.textSize = secondaryTextSize
            secondaryTextPaint.typeface = secondaryTextTypeface

            // Rects are rebuilt on every draw from the fields the animators update.
            glassyRect.set(
                glassyStartX,
                glassyStartY,
                glassyEndX,
                glassyEndY
            )
            colorRect.set(
                colorStartX,
                colorStartY,
                colorEndX,
                colorEndY
            )

            canvas?.drawRect(glassyRect, glassyPaint)
            // Subtracting descent places the descenders on the stored Y rather than the baseline.
            canvas?.drawText(
                primaryText,
                primaryTextStartX,
                primaryTextStartY - primaryTextPaint.descent(),
                primaryTextPaint
            )
            canvas?.drawText(
                secondaryText,
                secondaryTextStartX,
                secondaryTextStartY - secondaryTextPaint.descent(),
                secondaryTextPaint
            )
            // The colored bar is drawn last so that, while it spans the whole plate, it covers the
            // text.
            canvas?.drawRect(colorRect, colorPaint)
        }
        // Cleared before the call so the replayed seek is not queued again.
        pendingPlayTime?.let {
            pendingPlayTime = null
            resetViewTo(it, pendingIsPlaying)
        }
        // Runs only on the first draw after layout, so the animators get real start and end X
        // values. After a resetViewTo, animSet is already set and this is skipped.
        if (animSet == null) {
            createAnimator()
            animSet = AnimatorSet()
            animSet?.playSequentially(animList as List<Animator>)
            animSet?.start()
        }
    }

    fun resumeAnimation() {
        animSet?.resume()
    }

    fun pauseAnimation() {
        animSet?.pause()
    }

    /**
     * Seeks the 6000 ms timeline to playTime. Phases are 0–500 slide in, 500–1000 shrink to strip,
     * a 4000 ms delay, 5000–5500 grow back and 5500–6000 slide out.
     */
    fun resetViewTo(playTime: Long, isPlaying: Boolean = true) {
        if (animSet?.isRunning == true)
            animSet?.end()
        // If the view still has no size after a retry, the seek is stored and replayed from
        // onDraw.
        if (endX == 0 || endY == 0)
            setViewCoordinates()
        if (endX == 0 || endY == 0) {
            pendingPlayTime = playTime
            pendingIsPlaying = isPlaying
            return
        }
        if (animList.isEmpty())
            createAnimator()
        OneDayLog.d("NAMEPLATE", "playTime = $playTime")
        var count = 0
        // Any value outside 0..6000, negative ones included, becomes 6000, which is the end of the
        // slide-out.
        val pt = if ((playTime in 0..6000L))
            playTime else 6000L
        // Chooses the phase containing pt. For example, 3000 falls in (1000, 5500], so phase 2 is
        // seeked and the set plays phases 2 and 3.
        when {
            pt > 5500L -> {
                startAnimFrom(3, pt)
                count = 3
            }
            pt > 1000L -> {
                startAnimFrom(2, pt)
                count = 2
            }
            pt > 500L -> {
                startAnimFrom(1, pt)
                count = 1
            }
            else -> {
                startAnimFrom(0, pt)
            }
        }
        // A new set holds only the remaining phases, so earlier phases are not replayed. When
        // isPlaying is false the seeked state stays on screen until start is called elsewhere.
        animSet = AnimatorSet()
        animSet?.playSequentially(animList.subList(count, animList.size) as List<Animator>)
        if (isPlaying)
            animSet?.start()
    }

    /**
     * The X values are captured now, so animators built before a size change keep the old
     * coordinates. Each phase runs 500 ms with ease-in-out.
     */
    private fun createAnimator() {
        var propertyViews: PropertyValuesHolder = PropertyValuesHolder.ofInt(
            PROPERTY_GLASSY, endX, startX
        )
        var propertyColor: PropertyValuesHolder = PropertyValuesHolder.ofInt(
            PROPERTY_COLOR, endX, startX
        )
        animList.add(ValueAnimator().apply {
            setValues(propertyViews, propertyColor)
            interpolator = AccelerateDecelerateInterpolator()
            duration = 500
            // Both left edges move from endX to startX while the color bar still reaches endX, so
            // the bar covers the whole panel as it slides in.
            addUpdateListener { animator ->
                glassyStartX = animator.getAnimatedValue(PROPERTY_GLASSY) as Int
                colorStartX = animator.getAnimatedValue(PROPERTY_COLOR) as Int
                colorEndX = endX
                textFade = 0
                invalidate()
            }
        })

        propertyColor = PropertyValuesHolder.ofInt(
            PROPERTY_COLOR, endX, stripEndX
        )
        var propertyPlate = PropertyValuesHolder.ofInt(PROPERTY_NAME_PLATE, 0, 255)
        animList.add(ValueAnimator().apply {
            setValues(propertyColor, propertyPlate)
            interpolator = AccelerateDecelerateInterpolator()
            duration = 500
            // The bar's right edge pulls back to stripEndX while the text fades in from 0 to 255.
            addUpdateListener { animator ->
                glassyStartX = startX
                colorStartX = startX
                colorEndX = animator.getAnimatedValue(PROPERTY_COLOR) as Int
                textFade = animator.getAnimatedValue(PROPERTY_NAME_PLATE) as Int
                invalidate()
            }
        })

        propertyColor = PropertyValuesHolder.ofInt(
            PROPERTY_COLOR, stripEndX, endX
        )
        propertyPlate = PropertyValuesHolder.ofInt(PROPERTY_NAME_PLATE, 255, 0)
        animList.add(ValueAnimator().apply {
            setValues(propertyColor, propertyPlate)
            interpolator = AccelerateDecelerateInterpolator()
            duration = 500
            // This 4000 ms delay is the time the plate stays fully shown. startAnimFrom overwrites
            // it when seeking.
            startDelay = 4000
            addUpdateListener { animator ->
                glassyStartX = startX
                colorStartX = startX
                colorEndX = animator.getAnimatedValue(PROPERTY_COLOR) as Int
                textFade = animator.getAnimatedValue(PROPERTY_NAME_PLATE) as Int
                invalidate()
            }
        })

        // Both left edges move right to endX, collapsing the plate to zero width.
        propertyViews = PropertyValuesHolder.ofInt(
            PROPERTY_GLASSY, startX, endX
        )
        propertyColor = PropertyValuesHolder.ofInt(
            PROPERTY_COLOR, startX, endX
        )
        animList.add(ValueAnimator().apply {
            setValues(propertyViews, propertyColor)
            interpolator = AccelerateDecelerateInterpolator()
            duration = 500
            addUpdateListener { animator ->
                glassyStartX = animator.getAnimatedValue(PROPERTY_GLASSY) as Int
                colorStartX = animator.getAnimatedValue(PROPERTY_COLOR) as Int
                colorEndX = endX
                textFade = 0
                invalidate()
            }
        })
    }

    // Seeks the animators from the last one back to `from` so the sequence continues at playTime.
    @Suppress("SameParameterValue")
    private fun startAnimFrom(from: Int, playTime: Long) {
        // Seeking runs the update listeners, so going from the last animator down to `from` leaves
        // the `from` phase's values as the ones drawn. Later phases are rewound to 0.
        for (i in animList.size - 1 downTo from) {
            val animator = animList[i]
            val pt = if (i == from) playTime else 0
            when (i) {
                0 -> {
                    animator.currentPlayTime = pt
                }
                1 -> {
                    // Times are offsets on the whole timeline. For example, 800 becomes 300 ms
                    // into the shrink phase.
                    animator.currentPlayTime = if (pt > 500L) (pt - 500L) else 0L

                }
                2 -> {
                    // Past 5000 the delay is over. 5200 seeks 200 ms into the phase and drops the
                    // delay.
                    if (pt > 5000L) {
                        animator.currentPlayTime = pt - 5000L
                        animator.startDelay = 0L
                    } else {
                        // Inside the hold period only the remaining delay is kept. For example,
                        // 3000 gives 5000 − 3000 = 2000 ms. A call that only rewinds this phase
                        // (pt 0) restores the 4000 ms delay.
                        animator.startDelay = if (pt > 1000L) (5000L - pt) else 4000L
                        // No seek shows the hold state, so the strip and fully opaque text are set
                        // by hand.
                        if (i == from) {
                            glassyStartX = startX
                            colorStartX = startX
                            colorEndX = stripEndX
                            textFade = 255
                            invalidate()
                        }
                    }
                }
                3 -> {
                    animator.currentPlayTime = if (pt > 5500L) (pt - 5500L) else 0L
                }
            }
            if (i == from)
                break
        }
    }

    /**
     * Loads "fonts/<name>" from assets. It returns null on empty input or on any load error, so
     * callers supply a fallback.
     */
    private fun getFont(fontName: String?): Typeface? {
        try {
            if (!fontName.isNullOrEmpty())
                return Typeface.createFromAsset(context.assets, "fonts/$fontName")
        } catch (e: Exception) {
            OneDayLog.d("getFont", e.message ?: "")
            return null
        }
        return null
    }

    /**
     * Converts reference-frame constants to pixels. At 1280x720 the results are startX 50, endX
     * 1230 (1050 with a logo), startY 520, endY 620 and stripEndX 55.
     */
    private fun setViewCoordinates() {
        startX = getWidthDimension(NAME_PLATE_LEFT_MARGIN).toInt()
        endX = getWidthDimension(
            if (isLogoAvailable) NAME_PLATE_LEFT_MARGIN + NAME_PLATE_WIDTH_IF_LOGO_PRESENTS
            else NAME_PLATE_LEFT_MARGIN + NAME_PLATE_WIDTH
        ).toInt()
        // The plate is 100 reference units tall and sits 100 units above the bottom edge.
        startY = height - getHeightDimension(NAME_PLATE_HEIGHT * 2).toInt()
        endY = height - getHeightDimension(NAME_PLATE_HEIGHT).toInt()

        OneDayLog.d("DM in Canvas", "${width}*${height}")
        OneDayLog.d(
            "DM in API",
            "${resources.displayMetrics.widthPixels}*${resources.displayMetrics.heightPixels}"
        )

        // Both rects start with zero width at endX, so nothing shows until the slide-in animator
        // runs.
        glassyStartX = endX
        glassyEndX = endX
        glassyStartY = startY
        glassyEndY = endY

        colorStartX = endX
        colorEndX = endX
        colorStartY = startY
        colorEndY = endY

        stripEndX = startX + getWidthDimension(STRIP_WIDTH).toInt()
        // Both lines share a left edge 50 units right of the strip, which is 105 px at 1280 wide.
        primaryTextStartX = stripEndX + getWidthDimension(NAME_PLATE_TEXT_LEFT_MARGIN)
        secondaryTextStartX = primaryTextStartX
        validateTextSizes()
        textWidth = endY - getWidthDimension(NAME_PLATE_TEXT_LEFT_MARGIN) - primaryTextStartX

        OneDayLog.d(
            "Values",
            "StartY : $startY :: TextBaseline : $primaryTextStartY :: TextGap : ${(primaryTextStartY - startY)}"
        )
        OneDayLog.d(
            "Values",
            "TM: ${getHeightDimension(NAME_PLATE_TEXT_TOP_MARGIN)} :: PT : $primaryTextSize :: MS : ${getHeightDimension(
                NAME_PLATE_TEXT_SPACING
            )} :: ST : $secondaryTextSize"
        )
    }

    private fun validateTextSizes() {
        // With two lines at a height of 720, the primary baseline is 520 + 14 + 38 = 572. A lone
        // primary line is larger and sits lower, at 520 + 29 + 42 = 591.
        primaryTextStartY = startY + getHeightDimension(
            if (secondaryText.isNotEmpty())
                NAME_PLATE_TEXT_TOP_MARGIN +
                        NAME_PLATE_PRIMARY_TEXT_SIZE
            else
                NAME_PLATE_PT_ALONE_TOP_MARGIN +
                        NAME_PLATE_PT_ALONE_SIZE
        )
        primaryTextSize = getHeightDimension(
            if (secondaryText.isNotEmpty())
                NAME_PLATE_PRIMARY_TEXT_SIZE
            else
                NAME_PLATE_PT_ALONE_SIZE
        )
        // The secondary baseline is 14 units above the plate bottom, which is 606 at a height of
        // 720.
        secondaryTextStartY = endY - getHeightDimension(NAME_PLATE_TEXT_TOP_MARGIN)
        secondaryTextSize = getHeightDimension(NAME_PLATE_SECONDARY_TEXT_SIZE)
    }

    private fun getWidthDimension(value: Float): Float {
        // Scales against a 1280-wide frame. A view 1920 px wide maps 50 to 75.
        return value * (width / 1280f)
    }

    private fun getHeightDimension(value: Float): Float {
        // Scales against a 720-high frame. The result is 0 before layout, which leaves the
        // coordinates at 0.
        return value * (height / 720f)
    }
}

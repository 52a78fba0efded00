package com.allafen.mystory.oneday.sales.ui.player

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.appcompat.widget.AppCompatImageView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerViewModel.MediaMode

import java.math.BigDecimal
import java.util.Locale

import org.florescu.android.util.BitmapUtil
import org.florescu.android.util.PixelUtil

class RangeSeekBar : AppCompatImageView {
    private val TAG = RangeSeekBar::class.java.simpleName
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fadePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Horizontal inset in px at both ends of the track; the screen/normalized conversions share it
     * so they stay inverse to each other.
     */
    private var padding = 16f
    /**
     * Normalized min value, a double value between 0 and 1.
     */
    private var normalizedMinValue = 0.0
    /**
     * Returns normalized max value. Normalized value takes on values between 0 and 1. Normalized
     * value is a double value between 0 and 1 which corresponds to a absolute value between min
     * and max (of absolute range).
     *
     * @return The max value as normalized float.
     */
    private var normalizedMaxValue = 1.0

    /**
     * Returns normalized Seek value. Normalized value takes on values between 0 and 1. Normalized
     * value is a double value between 0 and 1 which corresponds to a absolute value between min
     * and max (of absolute range).
     *
     * @return The Seek value as normalized float.
     */
    private var normalizedVideoProgress = 0.0

    /**
     * The minimum value of the selectable range.
     *
     * @return The absolute minimum value of the range.
     */
    var absoluteMinValue: Double = 0.toDouble()

    /**
     * The maximum value of the selectable range.
     *
     * @return The absolute maximum value of the range.
     */
    var absoluteMaxValue: Double = 0.toDouble()
    /**
     * Every conversion reads these copies, not absoluteMinValue/absoluteMaxValue. Assigning the
     * public properties directly leaves the mapping unchanged until setRangeValues runs.
     */
    private var absoluteMinValuePrim: Double = 0.toDouble()
    private var absoluteMaxValuePrim: Double = 0.toDouble()

    /**
     * The color used for active elements, e.g. the frame around the selected range.
     */
    private var mActiveColor: Int = 0
    /**
     * Padding between the thumbs and the top of the text.
     */
    private var mDistanceToTop: Int = 0
    /**
     * The color of the text displayed above the thumbs.
     */
    private var mTextAboveThumbsColor: Int = 0
    /**
     * The color used for elements in their default state (i.e. unselected).
     */
    private var mDefaultColor: Int = 0
    /**
     * Whether the seekBar is always active or only after an explicitly user interaction.
     */
    private var mAlwaysActive: Boolean = false
    /**
     * Whether text is displayed above the thumbs.
     */
    private var mShowTextAboveThumbs: Boolean = false
    private var thumbDefaultStart: Bitmap? = null
    private var thumbDefaultEnd: Bitmap? = null
    private var thumbDraggedStart: Bitmap? = null
    private var thumbDraggedEnd: Bitmap? = null
    private var thumbSeekBitmap: Bitmap? = null
    private var mThumbHalfWidth: Float = 0.toFloat()
    private var mThumbHalfHeight: Float = 0.toFloat()
    private var mTextOffset: Int = 0
    private var mTextSize: Int = 0
    /**
     * The radius of the shadow to be displayed under the thumb.
     */
    private var mThumbShadowBlur: Int = 0
    /**
     * The horizontal and vertical offset to be applied to the thumb shadow.
     */
    private var mThumbShadowXOffset: Int = 0
    private var mThumbShadowYOffset: Int = 0
    /**
     * The [Number] class used by the absolute min-max range values.
     */
    private var numberType: NumberType? = null
    /**
     * Null means no thumb is grabbed; set on ACTION_DOWN and cleared on ACTION_UP.
     */
    private var pressedThumb: Thumb? = null
    var selectedValuesAreDefault: Boolean = false
    var valuesChanged: Boolean = false
    /**
     * Whether to use single thumb mode, i.e. only the maximum value of the range can be dragged.
     */
    private var mSingleThumb: Boolean = false

    private var mInternalPad: Float = 0.toFloat()
    /**
     * Thumb constants
     */
    enum class Thumb {
        MIN,
        MAX,
        SEEK
    }

    private var mShowLabels: Boolean = false
    var isInitialTrim: Boolean = true
    /**
     * Compared in onDraw against selected values rounded to two decimals, so only values stored
     * with at most two decimals can match; null never matches.
     */
    var latestMinPosition: Double? = 0.0
    var latestMaxPosition: Double? = 0.0
    private var mActivePointerId = INVALID_POINTER_ID
    private var mScaledTouchSlop: Int = 0
    private var mDownMotionX: Float = 0.toFloat()

    private var mode = MediaMode.VIDEO
    private val fadeColor = "#CCffffff"
    private var mThumbShadow = true
    var mIsDragging: Boolean = false
    private var fadeRectLeft: RectF? = null
    private var fadeRectRight: RectF? = null
    private var mRect: RectF? = null
    var isTrimmed = false
    /**
     * The listener to be notified when the user changes either min or max value.
     */
    private var listener: OnRangeSeekBarChangeListener? = null
    private var isNotifyWhileDragging: Boolean = false
    var isVideoPlaying: Boolean = false
    private var mActivateOnDefaultValues: Boolean = false


    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) :
            super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private fun extractNumericValueFromAttributes(
            a: TypedArray, attribute: Int, defaultValue: Double
    ): Double {
        val tv = a.peekValue(attribute) ?: return defaultValue
        val type = tv.type
        return defaultValue
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        var drawable: Drawable?
        var lineHeight = 0f

        val thumbShadowXOffsetDefault = PixelUtil.dpToPx(context, 0)
        val thumbShadowYOffsetDefault = PixelUtil.dpToPx(context, 2)
        val thumbShadowBlurDefault = PixelUtil.dpToPx(context, 2)

        val a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.RangeSeekBar, 0, 0)

        try {
            setRangeValues(
                    extractNumericValueFromAttributes(a, R.styleable.RangeSeekBar_absoluteMinValue, absoluteMinValue),
                    extractNumericValueFromAttributes(a, R.styleable.RangeSeekBar_absoluteMaxValue, absoluteMaxValue)
            )
            setNormalizedMinValue(valueToNormalized(selectedMinValue))
            setNormalizedMaxValue(valueToNormalized(selectedMaxValue))

            setNormalizedVideoProgress(valueToNormalized(videoProgress))

            mShowTextAboveThumbs = false
            mTextAboveThumbsColor = a.getColor(R.styleable.RangeSeekBar_valuesAboveThumbsColor, 0x000000)
            mSingleThumb = a.getBoolean(R.styleable.RangeSeekBar_singleThumb, false)

            mShowLabels = a.getBoolean(R.styleable.RangeSeekBar_showLabels, true)

            mInternalPad =
                    a.getDimensionPixelSize(R.styleable.RangeSeekBar_internalPadding, 8)
                            .toFloat()

            lineHeight =
                    a.getDimensionPixelSize(R.styleable.RangeSeekBar_lineHeight, LINE_HEIGHT_IN_DP).toFloat()
            mActiveColor = a.getColor(R.styleable.RangeSeekBar_activeColor, ACTIVE_COLOR)
            mDefaultColor = a.getColor(R.styleable.RangeSeekBar_defaultColor, Color.GRAY)
            mAlwaysActive = a.getBoolean(R.styleable.RangeSeekBar_alwaysActive, false)

            drawable = a.getDrawable(R.styleable.RangeSeekBar_thumbDefaultStartNormal)
            if (drawable != null) {
                thumbDefaultStart = BitmapUtil.drawableToBitmap(drawable)
            }

            mThumbShadow = a.getBoolean(R.styleable.RangeSeekBar_thumbShadow, false)
            mThumbShadowXOffset =
                    a.getDimensionPixelSize(R.styleable.RangeSeekBar_thumbShadowXOffset, thumbShadowXOffsetDefault)
            mThumbShadowYOffset =
                    a.getDimensionPixelSize(R.styleable.RangeSeekBar_thumbShadowYOffset, thumbShadowYOffsetDefault)
            mThumbShadowBlur = a.getDimensionPixelSize(R.styleable.RangeSeekBar_thumbShadowBlur, thumbShadowBlurDefault)
            mActivateOnDefaultValues = a.getBoolean(R.styleable.RangeSeekBar_activateOnDefaultValues, false)
        } finally {
            a.recycle()
        }

        thumbDefaultStart = BitmapFactory.decodeResource(resources, R.drawable.ic_lchb_icon)
        thumbDefaultEnd = BitmapFactory.decodeResource(resources, R.drawable.ic_rchb_icon)
        thumbDraggedStart = BitmapFactory.decodeResource(resources, R.drawable.ic_lchr_icon)
        thumbDraggedEnd = BitmapFactory.decodeResource(resources, R.drawable.ic_rchr_icon)
        thumbSeekBitmap = BitmapFactory.decodeResource(resources, R.drawable.seek)

        // Half sizes come from the default start bitmap and serve hit testing, drawing offsets and
        // the vertical centre of the track for every thumb.
        mThumbHalfWidth = 0.5f * thumbDefaultStart!!.width
        mThumbHalfHeight = 0.5f * thumbDefaultStart!!.height

        setValuePrimAndNumberType()
        mTextSize = PixelUtil.dpToPx(context, DEFAULT_TEXT_SIZE_IN_DP)

        mDistanceToTop = PixelUtil.dpToPx(context, DEFAULT_TEXT_DISTANCE_TO_TOP_IN_DP)
        // mShowTextAboveThumbs is set false above, so the offset is 0 and thumbs are drawn from
        // the top edge.
        mTextOffset = if (!mShowTextAboveThumbs) 0 else
            mTextSize + PixelUtil.dpToPx(context, DEFAULT_TEXT_DISTANCE_TO_BUTTON_IN_DP) + mDistanceToTop
        // Width is 0 before layout, so only the vertical extent of these rectangles matters;
        // drawAlphaEffect sets the left and right edges on every draw.
        mRect = RectF(padding, mThumbHalfHeight - lineHeight / 2,
                width - padding, mThumbHalfHeight + lineHeight / 2)
        fadeRectLeft = RectF(0f, mThumbHalfHeight - lineHeight / 2,
                selectedMinValue.toFloat(), mThumbHalfHeight + lineHeight / 2)
        fadeRectRight = RectF(selectedMinValue.toFloat(),
                mThumbHalfHeight - lineHeight / 2,
                width - padding, mThumbHalfHeight + lineHeight / 2)
        // make RangeSeekBar focusable. This solves focus handling issues in case EditText widgets are being used along with the RangeSeekBar within ScrollViews.
        isFocusable = true
        isFocusableInTouchMode = true
        // Cached once; the move handler compares horizontal travel against it.
        mScaledTouchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
    }

    /**
     * Sets the absolute minimum/maximum value range.
     *
     * @param minValue minimum value of absolute value range
     * @param maxValue maximum value of absolute value range
     */
    fun setRangeValues(minValue: Double, maxValue: Double) {
        this.absoluteMinValue = minValue
        this.absoluteMaxValue = maxValue
        setValuePrimAndNumberType()
    }

    /**
     * Updates internal values prim1 and prim2 and number type on absoluteMinValue- /
     * absoluteMaxValue-Changed
     */
    private fun setValuePrimAndNumberType() {
        absoluteMinValuePrim = absoluteMinValue
        absoluteMaxValuePrim = absoluteMaxValue
        numberType = NumberType.fromNumber(absoluteMinValue)
    }

    /**
     * Registers given listener callback to notify about changed selected
     * values.
     *
     * @param listener The listener to notify about changed selected values.
     */
    fun setOnRangeSeekBarChangeListener(listener: OnRangeSeekBarChangeListener) {
        this.listener = listener
    }

    /**
     * Handles thumb selection and movement. Notifies listener callback on
     * certain events.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!this.isEnabled) {
            return false
        }

        val pointerIndex: Int

        // Masking strips the pointer index so secondary pointer down/up events match their cases.
        val action = event.action and MotionEvent.ACTION_MASK
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // ACTION_DOWN carries a single pointer, so this is index 0; later events read x
                // through this id.
                mActivePointerId = event.getPointerId(event.pointerCount - 1)
                pointerIndex = event.findPointerIndex(mActivePointerId)
                mDownMotionX = event.getX(pointerIndex)

                pressedThumb = evalPressedThumb(mDownMotionX)

                // A touch away from every thumb goes to the default ImageView handling, and
                // pressedThumb stays null so later moves change nothing.
                if (pressedThumb == null) {
                    return super.onTouchEvent(event)
                }

                isPressed = true
                invalidate()
                onStartTrackingTouch()
                trackTouchEvent(event)
                // Stops scrolling parents from taking over the gesture once a thumb is grabbed.
                attemptClaimDrag()
            }
            MotionEvent.ACTION_MOVE -> {
                if (pressedThumb != null) {
                    if (mIsDragging) {
                        trackTouchEvent(event)
                    } else {
                        pointerIndex = event.findPointerIndex(mActivePointerId)
                        val x = event.getX(pointerIndex)

                        if (Math.abs(x - mDownMotionX) > mScaledTouchSlop) {
                            isPressed = true
                            invalidate()
                            onStartTrackingTouch()
                            trackTouchEvent(event)
                            attemptClaimDrag()
                        }
                    }

                    // Live values are reported only on API 26 and later; onComplete is
                    // !mIsDragging, false during a drag. resetVideoView runs on every move with a
                    // pressed thumb, on any API level.
                    if (listener != null && Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                        listener!!.onRangeSeekBarValuesChanged(
                                this, selectedMinValue, selectedMaxValue,
                                videoProgress, !mIsDragging, pressedThumb
                        )
                    }
                    if (listener != null)
                        listener!!.resetVideoView()
                }
            }
            MotionEvent.ACTION_UP -> {
                if (mIsDragging) {
                    trackTouchEvent(event)
                    onStopTrackingTouch()
                    isPressed = false
                } else {
                    // Touch up when we never crossed the touch slop threshold
                    // should be interpreted as a tap-seek to that location.
                    onStartTrackingTouch()
                    trackTouchEvent(event)
                    onStopTrackingTouch()
                }
                // Notifies with onComplete true before pressedThumb is cleared, so the listener
                // still sees which thumb was released.
                if (listener != null) {
                    listener!!.onRangeSeekBarValuesChanged(
                            this, selectedMinValue,
                            selectedMaxValue, videoProgress,
                            true, pressedThumb
                    )
                }
                pressedThumb = null
                invalidate()
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = event.pointerCount - 1
                mDownMotionX = event.getX(index)
                mActivePointerId = event.getPointerId(index)
                invalidate()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(event)
                invalidate()
            }
            MotionEvent.ACTION_CANCEL -> {
                // Cancel ends the drag without notifying the listener.
                if (mIsDragging) {
                    onStopTrackingTouch()
                    isPressed = false
                }
                invalidate()
            }
        }
        return true
    }

    private fun onSecondaryPointerUp(ev: MotionEvent) {
        // Masks the pointer index out of the action bits and shifts it down. Example: action
        // 0x0106 gives index 1.
        val pointerIndex = ev.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr ACTION_POINTER_INDEX_SHIFT
        val pointerId = ev.getPointerId(pointerIndex)
        if (pointerId == mActivePointerId) {
            // When the tracked pointer lifts, tracking moves to the other of the first two
            // pointers and the drag start is rebased on its x.
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            mDownMotionX = ev.getX(newPointerIndex)
            mActivePointerId = ev.getPointerId(newPointerIndex)
        }
    }

    /**
     * The setters clamp in this order, so min is limited by the old max before max changes.
     * Example: old normalized max 0.3, new min 0.5 and max 0.8 leave min at 0.3 and max at 0.8.
     */
    fun setSelectedRangeValue(min: Double, max: Double) {

        this.selectedMinValue = min
        this.selectedMaxValue = max
    }

    /**
     * Tracks touch screen events
     *
     * @param event The motion event.
     */
    private fun trackTouchEvent(event: MotionEvent) {
        val pointerIndex = event.findPointerIndex(mActivePointerId)
        val x = event.getX(pointerIndex)

        // In single-thumb mode a press on the min thumb moves nothing; only MAX and SEEK follow
        // the pointer.
        if (Thumb.MIN == pressedThumb && !mSingleThumb) {
            setNormalizedMinValue(screenToNormalized(x))
        } else if (Thumb.MAX == pressedThumb) {
            setNormalizedMaxValue(screenToNormalized(x))
        } else if (Thumb.SEEK == pressedThumb) {
            setNormalizedVideoProgress(screenToNormalized(x))
        }
    }

    /**
     * Tries to claim the user's drag motion, and requests disallowing any ancestors from stealing events in the drag.
     */
    private fun attemptClaimDrag() {
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
    }

    /**
     * This is called when the user has started touching this widget.
     */
    private fun onStartTrackingTouch() {
        mIsDragging = true
    }

    /**
     * This is called when the user either releases his touch or the touch is canceled.
     */
    private fun onStopTrackingTouch() {
        mIsDragging = false
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // default size unless overridden by LayoutParams
        var width = 200
        if (View.MeasureSpec.UNSPECIFIED != View.MeasureSpec.getMode(widthMeasureSpec)) {
            // if constraints are explicitly set by the parent, respect them
            width = View.MeasureSpec.getSize(widthMeasureSpec)
        }

        // same for height
        val textAreaHeight = if (!mShowTextAboveThumbs) 0 else PixelUtil.dpToPx(context, HEIGHT_IN_DP)
        // Height is the thumb bitmap plus the shadow offset and blur when the shadow is on; the
        // text area is 0 while text above thumbs is off.
        var height = textAreaHeight + thumbDefaultStart!!.height + if (mThumbShadow) mThumbShadowYOffset + mThumbShadowBlur else 0
        if (View.MeasureSpec.UNSPECIFIED != View.MeasureSpec.getMode(heightMeasureSpec)) {
            // A parent constraint can shrink the height but never enlarge it beyond the computed
            // height.
            height = Math.min(height, View.MeasureSpec.getSize(heightMeasureSpec))
        }
        setMeasuredDimension(width, height)
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // In trim mode every draw marks values as changed and, when the selection is back at its
        // default, asks the listener to reset the video view.
        if (mode == MediaMode.TRIM) {
            valuesChanged = true
            selectedValuesAreDefault =
                    (selectedMinValue == absoluteMinValue && selectedMaxValue == absoluteMaxValue && isInitialTrim) ||
                            (String.format(Locale.US, "%.2f", selectedMinValue).toDouble() == latestMinPosition && String.format(
                                    Locale.US,
                                    "%.2f",
                                    selectedMaxValue
                            ).toDouble() == latestMaxPosition)
            OneDayLog.d(TAG, "selectedValuesareDefault = " + selectedValuesAreDefault)
            if (selectedValuesAreDefault)
                listener?.resetVideoView()
            drawThumbs(canvas, this.selectedValuesAreDefault)
        }
        drawSeekThumb(canvas)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable("SUPER", super.onSaveInstanceState())
        // Only normalized min and max are saved; progress, mode and the absolute range are not.
        bundle.putDouble("MIN", this.normalizedMinValue)
        bundle.putDouble("MAX", this.normalizedMaxValue)
        return bundle
    }

    override fun onRestoreInstanceState(parcel: Parcelable) {
        val bundle = parcel as Bundle
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"))
        // Restored values are assigned directly, without clamping or invalidation; the keys must
        // match those written in onSaveInstanceState.
        this.normalizedMinValue = bundle.getDouble("MIN")
        this.normalizedMaxValue = bundle.getDouble("MAX")
    }

    /**
     * Draws the thumb image on specified x-coordinate.
     *
     * @param screenCoord              The x-coordinate in screen space where to draw the image.
     * @param canvas                   The canvas to draw upon.
     * @param areSelectedValuesDefault Whether the selected values are still the default ones.
     * @param isStart                  Whether the start (min) thumb is drawn.
     * @param isSeek                   Whether the seek thumb is drawn.
     */
    private fun drawThumb(
            screenCoord: Float,
            canvas: Canvas,
            areSelectedValuesDefault: Boolean,
            isStart: Boolean,
            isSeek: Boolean
    ) {
        var buttonToDraw: Bitmap?

        if (isSeek) {
            buttonToDraw = thumbSeekBitmap
        } else if (areSelectedValuesDefault && !isTrimmed) {
            // Default thumbs appear only while values are at default and no trim has been applied;
            // otherwise the dragged style is used.
            buttonToDraw = if (isStart) {
                thumbDefaultStart
            } else {
                thumbDefaultEnd
            }
        } else {
            buttonToDraw = if (isStart) {
                thumbDraggedStart
            } else {
                thumbDraggedEnd
            }
        }
        OneDayLog.d(TAG, "isSeek = " + isSeek)
        val adjustedX: Float
        // Centres the bitmap on the coordinate but never starts it left of 0. Example: centre 10
        // with half width 20 draws at 0.
        if (screenCoord - mThumbHalfWidth > 0) {
            adjustedX = screenCoord - mThumbHalfWidth
        } else {
            adjustedX = 0f
        }

        canvas.drawBitmap(
                buttonToDraw!!, adjustedX, mTextOffset.toFloat(), paint
        )
    }

    /**
     * Decides which (if any) thumb is touched by the given x-coordinate.
     *
     * @param touchX The x-coordinate of a touch event in screen space.
     * @return The pressed thumb or null if none has been touched.
     */
    private fun evalPressedThumb(touchX: Float): Thumb? {
        var result: Thumb? = null
        val minThumbPressed = isInThumbRange(touchX, normalizedMinValue)
        val maxThumbPressed = isInThumbRange(touchX, normalizedMaxValue)
        val videoThumbPressed = isInThumbRange(touchX, normalizedVideoProgress)
        if (minThumbPressed && maxThumbPressed) {
            // if both thumbs are pressed (they lie on top of each other), choose the one with more room to drag. this avoids "stalling" the thumbs in a corner, not being able to drag them apart anymore.
            result = if (touchX / width > 0.5f) Thumb.MIN else Thumb.MAX
        } else if (minThumbPressed) {
            result = Thumb.MIN
        } else if (maxThumbPressed) {
            result = Thumb.MAX
        } else if (videoThumbPressed) {
            // Checked last, so where the seek thumb overlaps a range thumb the range thumb wins.
            result = Thumb.SEEK
        }
        OneDayLog.d(TAG, "thumb = " + result)
        return result
    }

    /**
     * Decides if given x-coordinate in screen space needs to be interpreted as "within" the normalized thumb x-coordinate.
     *
     * @param touchX               The x-coordinate in screen space to check.
     * @param normalizedThumbValue The normalized x-coordinate of the thumb to check.
     * @return true if x-coordinate is in thumb range, false otherwise.
     */
    private fun isInThumbRange(touchX: Float, normalizedThumbValue: Double): Boolean {
        // A touch hits a thumb within half its width of the thumb centre. Example: a 40 px wide
        // thumb at x 200 accepts 180..220.
        return Math.abs(touchX - normalizedToScreen(normalizedThumbValue)) <= mThumbHalfWidth
    }

    /**
     * Sets normalized min value to value so that 0 <= value <= normalized max value <= 1. The View will get invalidated when calling this method.
     *
     * @param value The new normalized min value to set.
     */
    private fun setNormalizedMinValue(value: Double) {
        // Clamps against the current max first, then into 0..1, so min never passes max. Example:
        // max 0.4 and value 0.7 give 0.4; value -0.2 gives 0.0.
        normalizedMinValue = Math.max(0.0, Math.min(1.0, Math.min(value, normalizedMaxValue)))
        invalidate()
    }

    /**
     * Sets normalized max value to value so that 0 <= normalized min value <= value <= 1. The View will get invalidated when calling this method.
     *
     * @param value The new normalized max value to set.
     */
    private fun setNormalizedMaxValue(value: Double) {
        // Mirror of the min rule: max never drops below min. Example: min 0.6 and value 0.2 give
        // 0.6; value 1.3 gives 1.0.
        normalizedMaxValue = Math.max(0.0, Math.min(1.0, Math.max(value, normalizedMinValue)))
        invalidate()
    }

    /**
     * Sets normalized Seek value. The View will get invalidated when calling this method.
     *
     * @param value The new normalized Seek value to set.
     */
    private fun setNormalizedVideoProgress(value: Double) {
        // Unlike min and max, progress is stored unclamped, so a value outside the absolute range
        // maps below 0 or above 1.
        normalizedVideoProgress = value
        invalidate()
    }


    /**
     * Converts a normalized value to a Number object in the value space between absolute minimum and maximum.
     */
    private fun normalizedToValue(normalized: Double): Number {
        val v = absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim)
        // Rounds to two decimals before converting. Example: range 0..60 and normalized 0.3333
        // give v = 19.998, Math.round(1999.8) = 2000, so 20.0. absoluteMinValue is a Double, so
        // numberType is DOUBLE here and toNumber returns the rounded value unchanged.
        return numberType!!.toNumber(Math.round(v * 100).toDouble() / 100)
    }

    /**
     * Converts the given Number value to a normalized double.
     *
     * @param value The Number value to normalize.
     * @return The normalized double.
     */
    private fun valueToNormalized(value: Double): Double {
        return if (0.0 == absoluteMaxValuePrim - absoluteMinValuePrim) {
            // prevent division by zero, simply return 0.
            0.0
        } else (value- absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim)
    }

    /**
     * Converts a normalized value into screen space.
     *
     * @param normalizedCoord The normalized value to convert.
     * @return The converted value in screen space.
     */
    private fun normalizedToScreen(normalizedCoord: Double): Float {
        // Maps 0..1 onto the track between the two paddings. Example: width 400, padding 16 and
        // 0.5 give 16 + 0.5 * 368 = 200.
        return (padding + normalizedCoord * (width - 2 * padding)).toFloat()
    }

    private fun normalizedToSeekScreen(normalizedCoord: Double): Float {
        // The seek thumb is placed across the full width less two pixels, without the track
        // padding. Example: width 400 and 0.5 give 199.
        return (normalizedCoord * (width - 2)).toFloat()
    }

    /**
     * Converts screen space x-coordinates into normalized values.
     *
     * @param screenCoord The x-coordinate in screen space to convert.
     * @return The normalized value.
     */
    private fun screenToNormalized(screenCoord: Float): Double {
        // The view must be wider than both paddings; otherwise every touch maps to 0. Example:
        // width 400 and x 108 give (108 - 16) / 368 = 0.25; x outside the track clamps to 0 or 1.
        return if (width <= 2 * padding) {
            // prevent division by zero, simply return 0.
            0.0
        } else {
            val result = (screenCoord - padding) / (width - 2 * padding)
            Math.min(1.0, Math.max(0.0, result.toDouble()))
        }
    }


    /**
     * Draws the alpha effect before and after the thumb positions, i.e. "apply" current selection.
     *
     * @param canvas The canvas to draw upon.
     */
    private fun drawAlphaEffect(canvas: Canvas) {

        paint.textSize = mTextSize.toFloat()
        paint.style = Paint.Style.STROKE
        paint.color = mActiveColor
        paint.isAntiAlias = true
        // The frame is re-laid to the current width on each draw, since width is only known after
        // layout.
        mRect!!.left = padding
        mRect!!.right = width - padding

        canvas.drawRect(mRect!!, paint)

        fadePaint.color = Color.parseColor(fadeColor)
        fadePaint.style = Paint.Style.FILL_AND_STROKE
        // The fades run 5 px past each edge and stop 20 px short of each thumb centre. Example:
        // min at x 100 fades -5..80 on the left.
        fadeRectLeft?.left = -5f
        fadeRectLeft?.right = normalizedToScreen(normalizedMinValue) - 20f
        fadeRectRight?.left = normalizedToScreen(normalizedMaxValue) + 20f
        fadeRectRight?.right = width + 5f

        canvas.drawRect(fadeRectLeft!!, fadePaint)
        canvas.drawRect(fadeRectRight!!, fadePaint)
    }

    /**
     * Draws the thumbs image at respective positions on related value changed.
     *
     * @param canvas The canvas to draw upon.
     */
    private fun drawThumbs(canvas: Canvas, isDefaultValues: Boolean) {
        drawThumb(normalizedToScreen(normalizedMinValue), canvas, isDefaultValues, true, false)
        drawThumb(normalizedToScreen(normalizedMaxValue), canvas, isDefaultValues, false, false)
        drawAlphaEffect(canvas)
    }


    /**
     * Reads are rounded to two decimals by normalizedToValue, so a value set here may not read
     * back exactly.
     */
    var videoProgress: Double
        get() = normalizedToValue(normalizedVideoProgress).toDouble()
        set(value) {
            setNormalizedVideoProgress(valueToNormalized(value))
        }

    var selectedMinValue: Double
        get() = normalizedToValue(normalizedMinValue).toDouble()
        set(value) {
            //If absoluteMaxValuePrim - absoluteMinValuePrim == 0 (e.g. if a seekbar has only one value)
            //then value to normalize is "value / 1". if absoluteMinValuePrim is, for instance, 5, then
            //every value will be normalized to 5 (if the if statement wasn't here) which does not represent
            //the reality as the seekbar has only 1 value which is 5. if some other value, for instance
            //the normalizedMinValue is set to some value this check needs to be done in order for the seekbar
            //to function normally
            if (0.0 == absoluteMaxValuePrim - absoluteMinValuePrim)
                // With a zero-width range the selection is pinned to the full track: min at 0 here
                // and max at 1 below.
                setNormalizedMinValue(0.0)
            else
                setNormalizedMinValue(valueToNormalized(value))
        }

    /**
     * Value of the maximum selectable value. Will be clamped to absolute minimum/maximum range.
     */
    var selectedMaxValue: Double
        get() = normalizedToValue(normalizedMaxValue).toDouble()
        set(value) {
            //If absoluteMaxValuePrim - absoluteMinValuePrim == 0 (e.g. if a seekbar has only one value)
            //then value to normalize is "value / 1". if absoluteMinValuePrim is, for instance, 5, then
            //every value will be normalized to 5 (if the if statement wasn't here) which does not represent
            //the reality as the seekbar has only 1 value which is 5. if some other value, for instance
            //the normalizedMinValue is set to some value this check needs to be done in order for the seekbar
            //to function normally
            if (0.0 == absoluteMaxValuePrim - absoluteMinValuePrim)
                setNormalizedMaxValue(1.0)
            else
                setNormalizedMaxValue(valueToNormalized(value))
        }

    fun drawVideoThumbs() {
        this.mode = MediaMode.VIDEO
        invalidate()
    }

    fun drawTrimThumbs() {
        this.mode = MediaMode.TRIM
        invalidate()
    }

    /**
     * Draws the "seek thumb" image at respective position when seek value changed.
     *
     * @param canvas The canvas to draw upon.
     */
    private fun drawSeekThumb(canvas: Canvas) {

        if (mode == MediaMode.TRIM) {
            OneDayLog.d(TAG, "mode = " + mode)
            // In trim mode the seek thumb shows only while playing and inside the selection, more
            // than 1 unit past its start. Example: selection 10..50 shows it for progress in (11,
            // 50).
            if (isVideoPlaying && videoProgress > selectedMinValue+1 && videoProgress < selectedMaxValue) {
                drawThumb(normalizedToSeekScreen(normalizedVideoProgress), canvas, false, true, true)
            }
        } else {
            OneDayLog.d(TAG, "mode = " + mode)
            drawThumb(normalizedToSeekScreen(normalizedVideoProgress), canvas, false, true, true)
        }
    }

    fun updateProgress(progress: Double){
        OneDayLog.d(TAG, "updateProgress : " + progress)
        isVideoPlaying = true
        videoProgress = progress
        // Re-reads progress through the rounding getter, so the stored position matches the
        // two-decimal value. Example: range 0..100 and progress 12.3456 first store 0.123456, then
        // read back 12.35, so 0.1235.
        setNormalizedVideoProgress(valueToNormalized(videoProgress))
        invalidate()
    }

    interface OnRangeSeekBarChangeListener {
        fun onRangeSeekBarValuesChanged(
                bar: RangeSeekBar, minValue: Double, maxValue: Double, progress: Double, onComplete: Boolean, thumb: Thumb?
        )

        fun resetVideoView()
    }


    private enum class NumberType {
        LONG,
        DOUBLE,
        INTEGER,
        FLOAT,
        SHORT,
        BYTE,
        BIG_DECIMAL;

        /**
         * Integer types truncate toward zero; SHORT and BYTE go through Int and wrap. Example:
         * 300.7 as BYTE becomes 300, then 44.
         */
        fun toNumber(value: Double): Number {
            val returnValue: Number
            when (this) {
                LONG -> returnValue = value.toLong()
                DOUBLE -> returnValue = value
                INTEGER -> returnValue = value.toInt()
                FLOAT -> returnValue = value.toFloat()
                SHORT -> returnValue = value.toInt().toShort()
                BYTE -> returnValue = value.toInt().toByte()
                BIG_DECIMAL -> returnValue = BigDecimal.valueOf(value)
            }
            return returnValue
        }

        companion object {

            /**
             * Any other Number subclass throws IllegalArgumentException.
             */
            fun <E : Number> fromNumber(value: E): NumberType {
                if (value is Long) {
                    return LONG
                }
                if (value is Double) {
                    return DOUBLE
                }
                if (value is Int) {
                    return INTEGER
                }
                if (value is Float) {
                    return FLOAT
                }
                if (value is Short) {
                    return SHORT
                }
                if (value is Byte) {
                    return BYTE
                }
                if (value is BigDecimal) {
                    return BIG_DECIMAL
                }
                throw IllegalArgumentException("Number class '" + value.javaClass.name + "' is not supported")
            }
        }
    }

    companion object {

        const val INVALID_POINTER_ID = 255

        const val ACTION_POINTER_INDEX_MASK = 0x0000ff00
        const val ACTION_POINTER_INDEX_SHIFT = 8

        private const val INITIAL_PADDING_IN_DP = 8


        const val HEIGHT_IN_DP = 30
        private const val DEFAULT_TEXT_SIZE_IN_DP = 14
        private const val DEFAULT_TEXT_DISTANCE_TO_BUTTON_IN_DP = 8
        private const val DEFAULT_TEXT_DISTANCE_TO_TOP_IN_DP = 8
        private const val LINE_HEIGHT_IN_DP = 500
        val ACTIVE_COLOR = Color.argb(0xFF, 0x33, 0xB5, 0xE5)
        const val TEXT_LATERAL_PADDING_IN_DP = 3
    }
}

// Stand-in for IndeterminateCheckBox (com.github.sevar83:indeterminate-checkbox, served only from
// jitpack): a check box with a third, indeterminate state. state is true (checked), false
// (unchecked) or null (indeterminate); a tap on an indeterminate box checks it. Java, as the
// library is, so Kotlin callers may use its accessors in both forms.
package com.buildware.widget.indeterm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class IndeterminateCheckBox extends AppCompatCheckBox {

    public interface OnStateChangedListener {
        void onStateChanged(IndeterminateCheckBox checkBox, Boolean state);
    }

    // Not initialised in the declaration: the superclass constructor already calls setChecked.
    private boolean indeterminate;
    private OnStateChangedListener onStateChangedListener;

    public IndeterminateCheckBox(Context context) {
        this(context, null);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public void setIndeterminate(boolean value) {
        if (indeterminate != value) {
            indeterminate = value;
            refreshDrawableState();
            if (onStateChangedListener != null) onStateChangedListener.onStateChanged(this, getState());
        }
    }

    public Boolean getState() {
        return indeterminate ? null : isChecked();
    }

    public void setState(Boolean value) {
        if (value == null) {
            setIndeterminate(true);
        } else {
            indeterminate = false;
            setChecked(value);
            refreshDrawableState();
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    @Override
    public void toggle() {
        if (indeterminate) {
            setChecked(true);
        } else {
            super.toggle();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = indeterminate || checked != isChecked();
        indeterminate = false;
        super.setChecked(checked);
        if (changed && onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(this, checked);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        // An indeterminate box is drawn half transparent over its unchecked look.
        setAlpha(indeterminate ? 0.5f : 1f);
        return drawableState;
    }
}

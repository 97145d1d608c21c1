/*
 * An EditText that shows a clear icon at its right end only while it has focus and holds text, and
 * empties the field when a touch is released over that icon. The view registers itself as its own
 * focus and text listener. Focus changes record hasFocus, and text changes read it, so typing
 * shows the icon only when the field is focused.
 */
package com.lordeto.topInfo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordeto.topInfo.R;

/**
 * 可以显示清除按钮的EditText
 *
 */
public class SmartEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearIcon;
    private boolean hasFocus;

    public SmartEditText(Context context) {
        this(context, null);
    }

    public SmartEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SmartEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Index 2 is the right drawable. A drawable already set there, for example from layout
        // XML, is reused as the icon; otherwise a built-in resource is loaded.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.sign_in_delete);
        }
        // setCompoundDrawables draws with the drawable's existing bounds, so without this call the
        // icon would have no size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right drawable is only set while the icon is visible, so a hidden icon cannot be
            // hit. The hit zone runs from the start of the total right padding to the inner edge
            // of the plain right padding. For example, width 600, total right padding 80 and right
            // padding 20 accept x between 520 and 580.
            if (getCompoundDrawables()[2] != null) {
                // touch released over the clear icon area on the right
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing the text fires onTextChanged, which hides the icon. The event still
                    // goes on to super, so normal touch handling runs.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored because onTextChanged gets no focus argument.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

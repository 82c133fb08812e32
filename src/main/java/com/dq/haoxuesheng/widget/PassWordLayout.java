/*
 * Builds a code entry row from a hidden EditText (transparent text, no cursor, 1px wide) that
 * receives the keystrokes and six TextViews that only mirror its content. Every edit passes
 * through afterTextChanged, which trims the text to its first six digits, and then through onCode.
 * onCode repaints the boxes and notifies the listener only when the code has changed. A click on
 * the row focuses the hidden field and asks for the soft keyboard.
 */
package com.dq.haoxuesheng.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of 6 boxes for an SMS code. The digits are typed (or pasted whole) into one EditText,
 * the first child, kept 1px wide; the boxes after it show one digit each. A tap anywhere
 * focuses the input and opens the keyboard.
 */
public class PassWordLayout extends LinearLayout {
    private static final int LENGTH = 6;
    private static final int COLOR_EMPTY = 0xFFCCCCCC;
    private static final int COLOR_FILLED = 0xFF3F8CFF;

    private final EditText input;
    private final TextView[] boxes = new TextView[LENGTH];
    private pwdChangeListener listener;
    /**
     * Starts empty, so the initial empty text raises no event; onCode compares each new code with
     * it to skip repeated notifications.
     */
    private String lastCode = "";

    /**
     * Code input events.
     */
    public interface pwdChangeListener {
        /** All boxes are empty. */
        void onNull();

        /** The code changed. */
        void onChange(String pwd);

        /** All boxes are filled. */
        void onFinished(String pwd);
    }

    public PassWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The limit is four times the code length, so a pasted text with separators such as spaces
        // or dashes can still hold all six digits before digits() trims it.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH * 4)});
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.setPadding(0, 0, 0, 0);
        // A 1px width keeps the field in the layout, where it can hold focus and take input while
        // using almost no room.
        addView(input, new LayoutParams(1, dp(44)));

        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(0xFF333333);
            LayoutParams lp = new LayoutParams(0, dp(44), 1f);
            lp.leftMargin = dp(4);
            lp.rightMargin = dp(4);
            addView(box, lp);
            boxes[i] = box;
        }
        // Paints the initial state: all boxes are empty and the first is highlighted as the next
        // to fill.
        showCode("");

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = digits(s.toString());
                // Text holding anything other than the first six digits, such as "12a345678", is
                // replaced by "123456". The replace re-enters this watcher, which then finds clean
                // text and calls onCode, so each edit is reported once.
                if (!code.equals(s.toString())) {
                    // Keeps only the first 6 digits; the replacement comes back here.
                    s.replace(0, s.length(), code);
                    return;
                }
                onCode(code);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openKeyboard();
            }
        });
    }

    public void setPwdChangeListener(pwdChangeListener l) {
        this.listener = l;
    }

    private void onCode(String code) {
        if (code.equals(lastCode)) {
            return;
        }
        lastCode = code;
        showCode(code);
        if (listener == null) {
            return;
        }
        listener.onChange(code);
        // onChange fires on every change, then onNull fires for an empty code or onFinished for
        // six digits; a code of one to five digits fires only onChange.
        if (code.length() == 0) {
            listener.onNull();
        } else if (code.length() == LENGTH) {
            listener.onFinished(code);
        }
    }

    private void showCode(String code) {
        for (int i = 0; i < LENGTH; i++) {
            boolean filled = i < code.length();
            boxes[i].setText(filled ? String.valueOf(code.charAt(i)) : "");
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setCornerRadius(dp(4));
            // Filled boxes and the next box to fill get the blue border. With the code "12", boxes
            // 0 to 2 are blue and 3 to 5 are grey, and a full code makes all six blue.
            border.setStroke(Math.max(1, dp(1)), filled || i == code.length() ? COLOR_FILLED : COLOR_EMPTY);
            boxes[i].setBackgroundDrawable(border);
        }
    }

    private static String digits(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length() && sb.length() < LENGTH; i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void openKeyboard() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 44dp at density 2.625 is 115.5, which becomes 116px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

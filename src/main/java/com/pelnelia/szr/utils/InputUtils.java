package com.pelnelia.szr.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Set-up of text inputs: input type, length limit, keyboard and the keyboard's submit key.
 */
public class InputUtils {

    public interface OnSubmitListener {
        void onSubmit();
    }

    /**
     * A TextWatcher whose methods do nothing; override the ones needed.
     */
    public static class TextWatcherAdapter implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private InputUtils() {
    }

    /**
     * Back to a single-line plain text input without a length limit, before a field is set up.
     */
    public static void initInput(EditText editText) {
        editText.setFilters(new InputFilter[0]);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public static void setNumberInput(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Limits the text to maxLength characters, replacing an earlier limit and keeping other
     * filters.
     */
    public static void setMaxLength(EditText editText, int maxLength) {
        List<InputFilter> filters = new ArrayList<InputFilter>();
        for (InputFilter filter : editText.getFilters()) {
            if (!(filter instanceof InputFilter.LengthFilter)) {
                filters.add(filter);
            }
        }
        filters.add(new InputFilter.LengthFilter(maxLength));
        editText.setFilters(filters.toArray(new InputFilter[filters.size()]));
    }

    /**
     * For single-line fields: drops line breaks that were typed or pasted into the text.
     */
    public static void handleTextChanged(EditText editText, Editable s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            char c = s.charAt(i);
            if (c == '\n' || c == '\r') {
                s.delete(i, i + 1);
            }
        }
    }

    /**
     * Focuses the input with the cursor at the end of its text and shows the keyboard.
     */
    public static void focusInput(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        showKeyboard(editText);
    }

    /**
     * Shows the keyboard for the input once it is laid out (it may not be attached yet).
     */
    public static void showKeyboard(final EditText editText) {
        editText.post(new Runnable() {
            @Override
            public void run() {
                showSoftInput(editText, editText.getContext());
            }
        });
    }

    public static void showSoftInput(EditText editText, Context context) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Calls the listener when the keyboard's action key (done, go, send, search) or enter is
     * pressed in the input.
     */
    public static void setOnSubmitListener(EditText editText, final OnSubmitListener listener) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean actionKey = actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH;
                boolean enterKey = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionKey || enterKey) {
                    listener.onSubmit();
                    return true;
                }
                return false;
            }
        });
    }
}

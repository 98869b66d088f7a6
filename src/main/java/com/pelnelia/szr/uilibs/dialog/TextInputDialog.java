/*
 * MessageDialog with a single EditText in its centre frame, opened with the keyboard up. Both the
 * confirm button and the keyboard's submit action pass the current text and the dialog to
 * OnTextConfirmListener. Neither path dismisses, so the listener decides whether to close the
 * dialog; cancel always dismisses. The input field exists only after onCreate has inflated the
 * content view, and dismiss hides the keyboard for that field.
 */
package com.pelnelia.szr.uilibs.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.pelnelia.szr.R;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.InputUtils;
import com.pelnelia.szr.utils.ViewUtil;

public class TextInputDialog extends MessageDialog {

    public interface OnTextConfirmListener {
        void onConfirm(String text, MessageDialog dialog);
    }

    public static class TextInputOptions {
        /**
         * Both default to empty; an empty initialText leaves the field untouched.
         */
        public String title = "";
        public String initialText = "";
    }

    private OnTextConfirmListener listener;
    private TextInputOptions options;
    protected EditText input;

    public TextInputDialog(Context context, TextInputOptions options, OnTextConfirmListener listener) {
        super(context);
        this.listener = listener;
        this.options = options;
        DialogConfig config = new DialogConfig();
        config.title = options.title;
        config.cancelText = AppUtils.getStringById(R.string.cancel);
        config.cancelListener = new ButtonClickListener() {
            @Override
            public void onClick2(MessageDialog dialog) {
                dialog.dismiss();
            }
        };
        // Reads input, which is assigned only once onCreate has run.
        config.confirmListener = new ButtonClickListener() {
            @Override
            public void onClick2(MessageDialog dialog) {
                TextInputDialog.this.listener.onConfirm(input.getText().toString(), dialog);
            }
        };

        applyConfig(config);
        //让对话框可以获取焦点并弹出软键盘
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Keeps the keyboard shown when the dialog opens and resizes the window around it so the
        // field stays reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        //关闭软键盘
        AppUtils.toggleSoftInput(false, getContext(), input);
    }

    @Override
    public void setDismissListener(BaseDialog.DismissListener dismissListener) {
        super.setDismissListener(dismissListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FrameLayout) findViewById(R.id.flCenter)).addView(createContentView(getContext()));
        ((FrameLayout) findViewById(R.id.flCenter)).setFitsSystemWindows(true);
    }

    /**
     * Returns the input field, which is null before onCreate.
     */
    public EditText setupDismissListener() {
        return input;
    }

    protected View createContentView(Context context) {
        // Removes the title's bottom margin so the input sits right under it.
        ViewUtil.setBottomMargin(findViewById(R.id.title_text), 0);
        // Inflated with a null root, so the layout root's own layout_* attributes are not applied
        // when it is added to the frame.
        View view = LayoutInflater.from(context).inflate(R.layout.uilib_text_input_dialog_center_view, null);
        input = (EditText) view.findViewById(R.id.etText);
        if (!TextUtils.isEmpty(options.initialText)) {
            input.setText(options.initialText);
        }
        InputUtils.showKeyboard(input);
        // Unlike the confirm button, this path hides the keyboard itself before calling the
        // listener.
        InputUtils.setOnSubmitListener(input, new InputUtils.OnSubmitListener() {
            @Override
            public void onSubmit() {
                //关闭软键盘
                AppUtils.toggleSoftInput(false, getContext(), input);
                listener.onConfirm(input.getText().toString(), TextInputDialog.this);
            }
        });

        return view;
    }
}

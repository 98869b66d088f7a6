/*
 * Dialog for submitting a free-text wish against a DatingTheme. onCreate fills a custom view with
 * the theme's title and cover, and keeps that view's EditText in input. On confirm, the theme id
 * and the typed text go to the listener and the dialog closes. Cancel uses DialogConfig's default,
 * which only dismisses.
 */
package com.pelnelia.szr.uilibs.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.datingdetail.model.DatingTheme;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ImageHelper;

public class WishDialog extends MessageDialog {

    private WishSubmitListener submitListener;
    private DatingTheme theme;
    private EditText input;

    public interface WishSubmitListener {
        void onSubmit(String bigThemeId, String wish);
    }

    public WishDialog(Context context, final DatingTheme theme, final WishSubmitListener listener) {
        super(context);

        this.submitListener = listener;
        this.theme = theme;
        DialogConfig config = new DialogConfig();
        // The title is left empty because the theme title is shown in the custom view instead.
        config.title = "";
        config.cancelText = AppUtils.getStringById(R.string.cancel);
        config.confirmText = "确定";
        config.confirmListener = new ButtonClickListener() {
            @Override
            public void onClick2(MessageDialog dialog) {
                // input is assigned in onCreate, which runs before the buttons can be clicked.
                // Without a listener, the dialog stays open.
                if (submitListener != null) {
                    listener.onSubmit(WishDialog.this.theme.getThemeId(), input.getText().toString());
                    dismiss();
                }
            }
        };
        applyConfig(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout centerView = (FrameLayout) findViewById(R.id.flCenter);
        ViewGroup dialogView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_wish, centerView, false);
        input = (EditText) dialogView.findViewById(R.id.etText);

        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
        tvTitle.setText(theme.getTitle());

        ImageView imgCover = (ImageView) dialogView.findViewById(R.id.imgCover);
        ImageHelper.display(theme.getCover(), imgCover);

        centerView.addView(dialogView);
    }
}

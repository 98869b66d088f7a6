/*
 * Shows a share sheet pinned to the bottom of the screen, built through Builder. build inflates
 * the share layout, wraps it in a focusable PopupWindow with the builder's size and dismiss
 * listener, and copies the background resolver and the dim flag into a new SharePopup. show wires
 * the cancel button and measures the content at its natural size. It sets the optional background,
 * forces full width, and places the popup at x 0 and y equal to the screen height minus the
 * measured height, so its bottom edge meets the bottom of the screen. After the popup is showing,
 * show can dim the window behind it. Callers reach the ShareTabView through getShareTab to fill in
 * share targets.
 */
package com.pelnelia.szr.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.share.ShareTabView;

public class SharePopup {

    /**
     * Assigned only by Builder.build; the private constructor means every instance comes from the
     * builder.
     */
    private PopupWindow window;
    private ShareTabView shareTab;
    private BackgroundResolver backgroundResolver;
    private boolean dimBackground = false;

    private SharePopup() {

    }

    public void show(View anchor) {
        // Dismissing a popup that is already showing lets it be shown again with fresh size and
        // position.
        if (window.isShowing()) {
            window.dismiss();
        }
        View rootView = window.getContentView();
        rootView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Measuring with UNSPECIFIED specs gives the content's natural height, which is needed for
        // the y offset before the popup is shown. Example: screen height 1920 and measured height
        // 600 place the popup at y 1320.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (backgroundResolver != null) {
            // The resolver is always asked for its non-dark variant here.
            int resId = backgroundResolver.getBackgroundResource(false);
            Drawable drawable = anchor.getContext().getResources().getDrawable(resId);
            if (drawable != null) {
                drawable.setBounds(0, 0,
                        ScreenUtils.getAppScreenWidth(), drawable.getMinimumHeight());
            }
            window.setBackgroundDrawable(drawable);
        }
        // -1 is MATCH_PARENT, which replaces any width given to the Builder.
        window.setWidth(-1);
        window.update();
        window.showAtLocation(anchor, Gravity.START | Gravity.TOP, 0,
                ScreenUtils.getAppScreenHeight() - rootView.getMeasuredHeight());
        // Dimming must come after showAtLocation because the popup's root view has no window
        // layout params until it is attached.
        if (dimBackground) {
            applyDimBackground(window);
        }
    }

    public ShareTabView getShareTab() {
        return shareTab;
    }

    /**
     * Picks the popup's root view, which holds the WindowManager.LayoutParams. When a background
     * is set, PopupWindow wraps the content in a background container one level up, and from API
     * 23 there is one more level above that.
     */
    private void applyDimBackground(PopupWindow window) {
        View popupView = null;
        if (window.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                popupView = (View) window.getContentView().getParent();
            } else {
                popupView = window.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                popupView = (View) window.getContentView().getParent().getParent();
            } else {
                popupView = (View) window.getContentView().getParent();
            }
        }

        WindowManager wm = (WindowManager) window.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) popupView.getLayoutParams();
        // Adds FLAG_DIM_BEHIND to the window's flags, and dims by 0.3.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // The dimmed window is also widened to the full app screen width.
        layoutParams.width = ScreenUtils.getAppScreenWidth();
        layoutParams.dimAmount = 0.3f;
        wm.updateViewLayout(popupView, layoutParams);
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Supplies a drawable resource id for the popup background; the boolean selects a dark
     * variant.
     */
    public interface BackgroundResolver {
        int getBackgroundResource(boolean dark);
    }

    public static class Builder {

        private Context context;
        /**
         * Default size is WRAP_CONTENT, though show later forces the width to match parent.
         */
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private PopupWindow.OnDismissListener dismissListener;
        private boolean dimBackground = false;
        private BackgroundResolver backgroundResolver;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBackgroundResolver(BackgroundResolver resolver) {
            this.backgroundResolver = resolver;
            return this;
        }

        public Builder setDimBackground(boolean dimBackground) {
            this.dimBackground = dimBackground;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public SharePopup build() {
            LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_share_pop, null);
            PopupWindow pop = new PopupWindow(rootView, width, height);
            pop.setOnDismissListener(dismissListener);
            // A focusable popup receives key input, such as the back key.
            pop.setFocusable(true);
            pop.update();
            SharePopup popup = new SharePopup();
            popup.backgroundResolver = backgroundResolver;
            popup.window = pop;
            popup.dimBackground = dimBackground;
            // The share tab is looked up once here and reused every time the popup is shown.
            popup.shareTab = (ShareTabView) rootView.findViewById(R.id.shareTab);
            return popup;
        }
    }
}

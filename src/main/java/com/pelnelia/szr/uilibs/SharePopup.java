/*
 * Wraps a focusable PopupWindow whose content is a vertical list of icon and text rows, one per
 * non-null PopupMenuItem, with clicks reported by array index. The public constructor uses the
 * platform's simple list row, while Builder takes a custom row layout, binder and background.
 * showAt measures the content, places it above the anchor when there is room and below otherwise,
 * swaps the matching background, shows it and dims the screen behind through applyDim.
 */
package com.pelnelia.szr.uilibs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.utils.ScreenUtils;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class SharePopup {

    /**
     * Created in the constructor or by Builder; every other method assumes it is non-null.
     */
    private PopupWindow window;

    private SharePopup() {
    }

    public SharePopup(final Context activity, PopupMenuItem[] items, final ItemClickListener listener) {
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pop_share, null);

        for (int i = 0; i < items.length; i++) {
            // Listeners get the array index, not the count of rows built, so skipping null slots
            // keeps positions stable for callers.
            final int finalI = i;

            PopupMenuItem popupMenuItem = items[i];
            if (popupMenuItem == null)
                continue;

            View item = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, layout, false);
            TextView text1 = (TextView) item.findViewById(android.R.id.text1);
            text1.setText(popupMenuItem.getText());

            // Bounds must be set by hand because setCompoundDrawables, unlike its
            // WithIntrinsicBounds variant, draws a drawable at its current bounds.
            Drawable share = activity.getResources().getDrawable(popupMenuItem.getIconRes());
            share.setBounds(0, 0, share.getMinimumWidth(), share.getMinimumHeight());
            text1.setCompoundDrawables(share, null, null, null);
            text1.setCompoundDrawablePadding((int) activity.getResources().getDimension(R.dimen.share_menu_drawable_padding));
            if (listener != null) {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, finalI);
                    }
                });
            }
            layout.addView(item, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        }

        window = new PopupWindow(layout, WRAP_CONTENT, WRAP_CONTENT);
        // The initial background is the down version, as wide as the app screen; showAt replaces
        // it on each show.
        Drawable bgShareMenuDown = activity.getResources().getDrawable(R.drawable.bg_share_menu_down);
        if (bgShareMenuDown != null) {
            bgShareMenuDown.setBounds(0, 0, ScreenUtils.getAppScreenWidth(), bgShareMenuDown.getMinimumHeight());
        }
        window.setBackgroundDrawable(bgShareMenuDown);
        window.setFocusable(true);
        window.update();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void show(View v) {
        showAt(v, 0, 0);
    }

    /**
     * Does nothing while already showing. Example: anchor top at y 500 and content height 300 give
     * 500 - 300 - 20 = 180 > 0, so the menu sits 20 px above the anchor; with the anchor at y 200
     * the value is -120 and the menu opens at the anchor's bottom edge.
     */
    public void showAt(View v, float offsetX, float offsetY) {
        if (window.isShowing()) {
            return;
        }

        int[] a = new int[2];
        v.getLocationOnScreen(a);

        int menuY = a[1] + v.getHeight() + 0;

        int y = a[1];

        View contentView = window.getContentView();
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int menuVisibleY = y - contentView.getMeasuredHeight() - 20;
        // down is true when the menu goes above the anchor and picks the down background; below
        // the anchor the up background is used.
        boolean down = menuVisibleY > 0;
        if (down) {
            menuY = menuVisibleY;
        }
        int x = a[0];

        int measuredWidth = contentView.getMeasuredWidth();
        // Shifts left so the right edge meets the screen edge: x 900 and width 300 on a 1080 px
        // screen give x = 900 - 120 = 780.
        if (measuredWidth + x > ScreenUtils.getAppScreenWidth()) {
            x = x - (x + measuredWidth - ScreenUtils.getAppScreenWidth());
        }

        Drawable drawable;
        if (down) {
            drawable = v.getContext().getResources().getDrawable(R.drawable.bg_share_menu_down);
        } else {
            drawable = v.getContext().getResources().getDrawable(R.drawable.bg_share_menu_up);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, ScreenUtils.getAppScreenWidth(), drawable.getMinimumHeight());
        }
        window.setBackgroundDrawable(drawable);
        window.update();

        window.showAtLocation(v, Gravity.TOP | Gravity.START, (int) (x + offsetX), (int) (menuY + offsetY));

        // Must follow showAtLocation: applyDim looks up the popup's window root, which exists only
        // once the popup is shown.
        applyDim(window);
    }

    /**
     * Apply a dim behind the popupWindow.
     *
     * @param popupWindow : the PopupWindow to apply the dim to
     */
    public static void applyDim(PopupWindow popupWindow) {
        // The walk from the content view to the window root goes up one more level on M and later,
        // and one more when a background is set, so it ends at the content view, its parent or its
        // grandparent.
        View container;
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent();
            }
        }
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The cast holds only for the view added directly to the WindowManager; the 0.3 dim and
        // the screen-wide width are written back with updateViewLayout.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.width = ScreenUtils.getAppScreenWidth();
        p.dimAmount = 0.3f;
        wm.updateViewLayout(container, p);
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    static public interface ItemClickListener {
        public void onItemClick(View v, int position);
    }

    static public interface ItemBinder {
        public void bind(PopupMenuItem item, View view);
    }

    /**
     * Builds a SharePopup with a caller-chosen row layout, binder and background instead of the
     * fixed ones; setItems, setItemLayout, setBinder and setBackgroundRes must all be called
     * before build, which uses each without checks.
     */
    static public class Builder {
        private int backgroundRes;
        private int itemLayout;
        private PopupMenuItem[] items;
        private ItemClickListener listener;
        private ItemBinder binder;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        public Builder setItemLayout(int itemLayout) {
            this.itemLayout = itemLayout;
            return this;
        }

        public Builder setBinder(ItemBinder binder) {
            this.binder = binder;
            return this;
        }

        public Builder setItems(PopupMenuItem[] items) {
            this.items = items;
            return this;
        }

        public Builder setListener(ItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public SharePopup build() {
            final LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pop_share, null);

            for (int i = 0; i < items.length; i++) {
                final int finalI = i;

                PopupMenuItem popupMenuItem = items[i];
                if (popupMenuItem == null)
                    continue;

                View item = LayoutInflater.from(context).inflate(itemLayout, layout, false);
                // The binder fills each inflated row from its item; click positions still use the
                // array index as in the constructor.
                binder.bind(popupMenuItem, item);
                if (listener != null) {
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemClick(v, finalI);
                        }
                    });
                }
                layout.addView(item, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            }

            PopupWindow window = new PopupWindow(layout, WRAP_CONTENT, WRAP_CONTENT);
            Drawable bgShareMenuDown = context.getResources().getDrawable(backgroundRes);
            if (bgShareMenuDown != null) {
                bgShareMenuDown.setBounds(0, 0, ScreenUtils.getAppScreenWidth(), bgShareMenuDown.getMinimumHeight());
            }
            window.setBackgroundDrawable(bgShareMenuDown);
            window.setFocusable(true);
            window.update();

            SharePopup sharePopup = new SharePopup();
            sharePopup.window = window;
            return sharePopup;
        }
    }
}

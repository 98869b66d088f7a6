/*
 * Shows a list of menu items in a PopupWindow next to an anchor view. Builder inflates one row per
 * non-null item, lets ItemBinder fill it, attaches the click listener with the item's array index
 * and wraps the rows in a focusable PopupWindow. showAt measures the content, picks a side from
 * placement and the room above the anchor, keeps the popup inside the screen width and shows it at
 * screen coordinates. Turning on dismissOnTouch in the Builder makes showAt dim the screen behind
 * the popup.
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
import com.pelnelia.szr.uilibs.PopupMenuItem;

public class EasyPopup {
    private PopupWindow popupWindow;
    private OffsetProvider offsetProvider;
    private Placement placement = Placement.AUTO;
    private boolean dimBackground = false;

    private EasyPopup() {
    }

    public void showAt(View anchor, float xOffset, float yOffset) {
        // Dismissing a showing popup first, which also fires its dismiss listener, lets one
        // instance be shown again at another anchor.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // These are the screen y just below the anchor and the y of its top edge. For example, an
        // anchor at y 400 with height 60 gives 460 and 400.
        final int onBottom = location[1] + anchor.getHeight();
        final int onTop = location[1];

        View view = popupWindow.getContentView();
        // UNSPECIFIED specs give the content's natural size before it is shown, and that size
        // drives both the side choice and the right-edge clamp.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        final int popUpHeight = view.getMeasuredHeight();
        int realY = onBottom;
        int realX = location[0];
        // Shifts the popup left so its right edge stays on screen. For example, screen width 1080,
        // popup width 300 and anchor x 900 give realX 780.
        if(realX + view.getMeasuredWidth() > ScreenUtil.getAppScreenWidth()){
            realX = ScreenUtil.getAppScreenWidth() - view.getMeasuredWidth();
        }

        // enough room above the anchor
        boolean onUp = onTop - popUpHeight > 0;

        if (offsetProvider != null) {
            int offset = offsetProvider.getOffset(onUp);
            // The provider's int is used as a drawable resource id. onUp reflects only the room
            // above the anchor, whatever the placement is.
            Drawable drawable = anchor.getContext().getResources().getDrawable(offset);
            if(drawable != null)
                drawable.setBounds(0, 0, ScreenUtil.getAppScreenWidth(), drawable.getMinimumHeight());
            popupWindow.setBackgroundDrawable(drawable);
        }
        // Every show resets the width to wrap content, replacing the width given to the Builder.
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.update();

        // AUTO goes above only when there is room: top 400 with popup height 300 gives y 100,
        // while height 450 places it below at 460. Any other value except ON_BOTTOM places the
        // popup above even without room. That includes the null a Builder passes when setPlacement
        // is never called.
        if(this.placement == Placement.AUTO){
            if(onUp){
                realY = onTop - popUpHeight;
            }else{
                realY = onBottom;
            }
        } else if(this.placement != Placement.ON_BOTTOM){
            realY = onTop - popUpHeight;
        } else {
            realY = onBottom;
        }

        // The float offsets are added after placement and truncated to int by the compound
        // assignment.
        realX += xOffset;
        realY += yOffset;

        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, realX, realY);

        // This runs after showAtLocation because it edits the layout params of the popup's window,
        // which exists only once the popup is shown.
        if(dimBackground){
            applyDim(popupWindow);
        }
    }

    private void applyDim(PopupWindow popup_window) {
        View container;
        // Walks up from the content view to the window's root view. It goes one level higher when
        // a background is set, and one more on API 23 and later.
        if (popup_window.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= 23) {
                container = (View) popup_window.getContentView().getParent();
            } else {
                container = popup_window.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                container = (View) popup_window.getContentView().getParent().getParent();
            } else {
                container = (View) popup_window.getContentView().getParent();
            }
        }
        Context context = popup_window.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // These params are WindowManager.LayoutParams only on the window's root view. The dim flag
        // with amount 0.3 darkens what lies behind the popup, and the width is forced to the
        // screen width.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.width = ScreenUtil.getAppScreenWidth();
        p.dimAmount = 0.3f;
        wm.updateViewLayout(container, p);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show(View anchor) {
        showAt(anchor, 0, 0);
    }

    /**
     * build calls bind for every non-null item, so a binder must be set whenever items holds any.
     */
    public static interface ItemBinder{
        void bind(PopupMenuItem item, View view);
    }
    public static interface ItemClickListener{
        void onItemClick(View view, PopupMenuItem item, int position);
    }

    public interface OffsetProvider{
        int getOffset(boolean onTopOfAnchor);
    }
    public static class FixedOffset implements OffsetProvider{
        private int offset;
        public FixedOffset(int offset){
            this.offset = offset;
        }

        @Override
        public int getOffset(boolean onTopOfAnchor) {
            return offset;
        }
    }
    public enum Placement{
        ON_TOP, ON_BOTTOM, AUTO
    }

    /**
     * setItems and setLayoutRes are needed before build. items is iterated without a null check,
     * and layoutRes is inflated for every row.
     */
    public static class Builder{
        private Placement placement;
        private OffsetProvider offsetProvider;
        private int layoutRes;
        private int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        private int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        private ItemBinder itemBinder;
        private ItemClickListener clickListener;
        private PopupWindow.OnDismissListener dismissListener;
        private PopupMenuItem[] items;
        private boolean dismissOnTouch = false;

        private Context context;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setPlacement(Placement placement) {
            this.placement = placement;
            return this;
        }

        public Builder setOffsetProvider(OffsetProvider offsetProvider) {
            this.offsetProvider = offsetProvider;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch){
            this.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setItemBinder(ItemBinder binder){
            this.itemBinder = binder;
            return this;
        }

        public Builder setItems(PopupMenuItem[] items){
            this.items = items;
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

        public Builder setClickListener(ItemClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public Builder setDismissListener(PopupWindow.OnDismissListener listener){
            this.dismissListener = listener;
            return this;
        }

        public EasyPopup build(){
            LinearLayout container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.easy_pop, null);

            for(int i = 0;i < items.length; i++){

                final PopupMenuItem item = items[i];
                // Null entries are skipped while i still advances, so click positions are array
                // indices. For items a, null, b, item b reports position 2.
                if(item == null)
                    continue;

                View view = LayoutInflater.from(context).inflate(layoutRes, container, false);

                itemBinder.bind(item, view);

                if(clickListener != null){
                    final int position = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickListener.onItemClick(v, item, position);
                        }
                    });
                }

                container.addView(view);
            }

            PopupWindow popupWindow = new PopupWindow(container, width, height);
            popupWindow.setOnDismissListener(dismissListener);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.update();

            EasyPopup popup = new EasyPopup();
            popup.offsetProvider = offsetProvider;
            popup.placement = placement;
            popup.popupWindow = popupWindow;
            popup.dimBackground = dismissOnTouch;
            return popup;
        }
    }
}

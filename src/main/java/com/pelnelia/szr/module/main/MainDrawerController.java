/*
 * Drives the left drawer that filters dating posts. Three mutually exclusive option groups in
 * multiCheckFlowLayout set dayFilter, timestampFilter and typeFilter, and every selection closes
 * the drawer. Group 0 holds 全部活动 and 附近活动, group 1 holds day buttons chosen by today's weekday,
 * and group 2 holds five category buttons. Selecting in any group clears the other two, so the
 * filter fields reflect only the latest choice. Other code reads the filters through the getters,
 * resets them with refresh, and can open DatingFilterActivity through tvMore, whose result
 * MainDateFragment checks under REQUEST_DATING_FILTER.
 */
package com.pelnelia.szr.module.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseActivity;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CheckableGroup;
import com.pelnelia.szr.module.common.DrawerController;
import com.pelnelia.szr.module.common.ui.SzrRatioButton;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.DateTimeUtils;
import com.pelnelia.szr.utils.ScreenUtil;

import java.util.Date;

public class MainDrawerController extends DrawerController {
    // 选择约动态的请求码
    public static final int REQUEST_DATING_FILTER = 341;

    public static final int DAY_TODAY = 0;
    public static final int DAY_TOMORROW = 1;
    public static final int DAY_WEEKEND = 2;
    public static final int DAY_SUNDAY = 3;

    @Bind(R.id.tvMore)
    TextView tvMore;

    @Bind(R.id.multiCheckFlowLayout)
    ChildMultiCheckableFlowLayout multiCheckFlowLayout;

    int layoutRes = R.layout.main_drawer;

    // 什么都没选中的时候全部都是-1
    private int dayFilter = -1;
    private int timestampFilter = -1; // 由天转化过来的时间区间
    private int typeFilter = -1;

    private Activity activity;
    private DrawerLayout drawerLayout;

    public MainDrawerController(DrawerLayout debrisLayout, View drawerView, Activity activity) {
        super(debrisLayout);

        this.activity = activity;
        this.drawerLayout = debrisLayout;

        ButterKnife.bind(this, drawerView);

        if (activity instanceof BackTitleBarActivity) {
            BackTitleBarActivity ac = (BackTitleBarActivity) activity;
            // A back press while the drawer is open closes it and is consumed; with the drawer
            // closed, the press passes on.
            ac.insertBackPressListener(new BaseActivity.BackPressListener() {
                @Override
                public boolean interceptBack() {
                    if (MainDrawerController.this.isDrawerOpen()) {
                        MainDrawerController.this.closeDrawer();
                        return true;
                    }
                    return false;
                }
            }, 0);
        }

        drawerView.setVisibility(View.VISIBLE);
        // Replaces drawerView's layout params with full-height, left-gravity ones whose width is
        // 80% of the screen, e.g. 864 px on a 1080 px screen. It then starts closed and, through
        // setDrawerLocked(false), locked closed.
        DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT);
        lp.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.8);
        debrisLayout.updateViewLayout(drawerView, lp);
        debrisLayout.closeDrawer(Gravity.LEFT);
        setDrawerLocked(false);

        multiCheckFlowLayout.addEmptyChildren(3);
        multiCheckFlowLayout.getChild(0).setAllowUncheck(false); // 至少有一个是选择的
        multiCheckFlowLayout.getChild(1).setAllowUncheck(false);
        multiCheckFlowLayout.getChild(2).setAllowUncheck(false);

        SzrRatioButton btn1 = new SzrRatioButton(activity);
        btn1.setText("全部活动");
        SzrRatioButton btn2 = new SzrRatioButton(activity);
        btn2.setText("附近活动");
        multiCheckFlowLayout.addCheckableChild(btn1, 0);
        multiCheckFlowLayout.addCheckableChild(btn2, 0);
        // Group 0 starts with 全部活动 checked, matching the -1 defaults. No select listener is
        // attached yet at this point.
        multiCheckFlowLayout.getChild(0).checkSilently(0);

        // 第1组是时间
        addDefaultDayButtons();

        // 第2组是类型
        addCategoryButtons();

        // In group 0, index 0 resets every filter to -1. Index 1 (附近活动) keeps day and timestamp at
        // -1 and sets typeFilter to 1.
        multiCheckFlowLayout.getChild(0).setOnSelectListener(new CheckableGroup.SimpleSelectListener() {
            @Override
            public void onSelected(View child, int index) {
                super.onSelected(child, index);
                multiCheckFlowLayout.getChild(1).clearChecked();
                multiCheckFlowLayout.getChild(2).clearChecked();

                if (index == 0) { // 全部活动
                    dayFilter = -1;
                    timestampFilter = -1;
                    typeFilter = -1;
                } else if (index == 1) { // 附近活动
                    dayFilter = -1;
                    timestampFilter = -1;
                    typeFilter = 1;
                }

                // 关闭drawer
                closeDrawer();
            }
        });

        multiCheckFlowLayout.getChild(1).setOnSelectListener(new CheckableGroup.SimpleSelectListener() {
            @Override
            public void onSelected(View child, int index) {
                super.onSelected(child, index);
                // 第1组是时间
                multiCheckFlowLayout.getChild(0).clearChecked();
                multiCheckFlowLayout.getChild(2).clearChecked();

                // The day comes from the button's plain tag, not from index, because the number of
                // day buttons depends on the weekday. The seconds value comes from the keyed
                // second tag.
                dayFilter = (Integer) child.getTag();
                typeFilter = -1;
                timestampFilter = (Integer) child.getTag(R.id.view_tag_key_timestamp);

                // 关闭drawer
                closeDrawer();
            }
        });

        multiCheckFlowLayout.getChild(2).setOnSelectListener(new CheckableGroup.SimpleSelectListener() {
            @Override
            public void onSelected(View child, int index) {
                super.onSelected(child, index);
                // 第2组是类型
                multiCheckFlowLayout.getChild(1).clearChecked();
                multiCheckFlowLayout.getChild(0).clearChecked();

                // Button order in addCategoryButtons decides typeFilter: 电影 at index 0 gives 1, 美食
                // gives 2, up to 户外 at 5, the same numbers CategoryHeader in MainDateFragment
                // uses.
                typeFilter = index + 1;
                dayFilter = -1;
                timestampFilter = -1;

                // 关闭drawer
                closeDrawer();
            }
        });

        // clickListener is a field initializer, so it is already assigned when the constructor
        // body reaches this line.
        tvMore.setOnClickListener(clickListener);
    }

    /**
     * Back to the starting choice: 全部活动 checked (silently), no day or type, every filter -1.
     */
    public void refresh() {
        multiCheckFlowLayout.getChild(1).clearChecked();
        multiCheckFlowLayout.getChild(2).clearChecked();
        multiCheckFlowLayout.getChild(0).setCheckedIndex(0);
        dayFilter = -1;
        timestampFilter = -1;
        typeFilter = -1;
    }

    // false 时锁定为关闭状态
    public void setDrawerLocked(boolean locked) {
        if (!locked) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(3);
        }
    }

    public DrawerLayout getDrawer() {
        return drawerLayout;
    }

    /**
     * All three filters read -1 after refresh or 全部活动. A day choice sets day and timestamp, and a
     * category or 附近活动 sets only type.
     */
    public int getDayFilter() {
        return dayFilter;
    }

    public int getTimestampFilter() {
        return timestampFilter;
    }

    public int getTypeFilter() {
        return typeFilter;
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {

        @Override
        public void onSingleClick(View v) {
            // Only tvMore uses this listener. The drawer closes first, then DatingFilterActivity
            // starts for a result on the host activity with REQUEST_DATING_FILTER, the code
            // MainDateFragment.onResultReceived checks.
            switch (v.getId()) {
                case R.id.tvMore:
                    closeDrawer();
                    activity.startActivityForResult(new Intent(activity, DatingFilterActivity.class), REQUEST_DATING_FILTER);
                    break;
            }
        }
    };

    private void addCategoryButtons() {
        // The switch covers exactly i = 0..4, so every button gets a label. A new category needs a
        // higher bound and a case at the position matching its type.
        for (int i = 0; i < 5; i++) {
            SzrRatioButton rbtn = new SzrRatioButton(activity);
            switch (i) {
                case 0:
                    rbtn.setText("电影");
                    break;
                case 1:
                    rbtn.setText("美食");
                    break;
                case 2:
                    rbtn.setText("休闲娱乐");
                    break;
                case 3:
                    rbtn.setText("运动");
                    break;
                case 4:
                    rbtn.setText("户外");
                    break;
            }
            multiCheckFlowLayout.addCheckableChild(rbtn, 2);
        }
    }

    private void addDefaultDayButtons() {
        // Friday and Saturday skip DAY_WEEKEND because 明天 is already Saturday or Sunday, and
        // Saturday also skips 周日 for the same reason. Only Monday to Thursday (1 to 4) reach the
        // else branch with all four buttons.
        int weekdayIndex = DateTimeUtils.getWeekdayIndex(new Date());

        // weekdayIndex 0是周日
        if (weekdayIndex == 5) { // 如果今天是周五，按钮显示今天，明天，周日
            addDayButton(DAY_TODAY);
            addDayButton(DAY_TOMORROW);
            addDayButton(DAY_SUNDAY);
        } else if (weekdayIndex == 6) { // 如果今天是周六，按钮显示今天，明天
            addDayButton(DAY_TODAY);
            addDayButton(DAY_TOMORROW);
        } else if (weekdayIndex == 0) { // 如果今天是周日，按钮只显示今天
            addDayButton(DAY_TODAY);
        } else {
            addDayButton(DAY_TODAY);
            addDayButton(DAY_TOMORROW);
            addDayButton(DAY_WEEKEND);
            addDayButton(DAY_SUNDAY);
        }
    }

    private void addDayButton(int day) {
        SzrRatioButton rbtn = new SzrRatioButton(activity);
        // The plain tag holds the DAY_ constant, and the keyed tag holds the DateTimeUtils time in
        // whole seconds, e.g. 1,700,000,000,000 ms becomes 1,700,000,000, which fits an int. Group
        // 1's listener unboxes both, so every day button needs both tags.
        rbtn.setTag(day);
        switch (day) {
            case DAY_TODAY:
                rbtn.setText("今天约");
                rbtn.setTag(R.id.view_tag_key_timestamp, (int) (DateTimeUtils.getTodayStartMillis() / 1000l));
                multiCheckFlowLayout.addCheckableChild(rbtn, 1);
                break;
            case DAY_TOMORROW:
                rbtn.setText("明天约");
                rbtn.setTag(R.id.view_tag_key_timestamp, (int) (DateTimeUtils.getTomorrowStartMillis() / 1000l));
                multiCheckFlowLayout.addCheckableChild(rbtn, 1);
                break;
            case DAY_WEEKEND:
                rbtn.setText("周六约");
                rbtn.setTag(R.id.view_tag_key_timestamp, (int) (DateTimeUtils.getNextSaturdayMillis() / 1000l));
                multiCheckFlowLayout.addCheckableChild(rbtn, 1);
                break;
            case DAY_SUNDAY:
                rbtn.setText("周日约");
                rbtn.setTag(R.id.view_tag_key_timestamp, (int) (DateTimeUtils.getNextSundayMillis() / 1000l));
                multiCheckFlowLayout.addCheckableChild(rbtn, 1);
                break;
        }
    }
}

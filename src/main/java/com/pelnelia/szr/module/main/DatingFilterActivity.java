/*
 * Shows a filter screen for listing activities. It reuses the compose-date detail layout, hides
 * the time and extra sections, and shows the theme section. Five checkable flow layouts (type,
 * people, target, fee, date) each hold one choice, and every choice can be cleared again, so each
 * filter is optional. Pressing the right title button turns each group that has a choice into one
 * request parameter. The parameters go into the result Intent, and the screen closes with
 * RESULT_OK.
 */
package com.pelnelia.szr.module.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.ui.ChildCheckableFlowLayout;
import com.pelnelia.szr.module.common.ui.SzrRatioButton;
import com.pelnelia.szr.module.composedate.ComposeDate1DetailActivity;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ViewUtil;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.Date;

public class DatingFilterActivity extends BackTitleBarActivity {

    @Bind(R.id.titleBar)
    BaseTitleBar titleBar;

    @Bind(R.id.flowLayoutPerson)
    ChildCheckableFlowLayout flowLayoutPerson;

    @Bind(R.id.flowLayoutTarget)
    ChildCheckableFlowLayout flowLayoutTarget;

    @Bind(R.id.flowLayoutFee)
    ChildCheckableFlowLayout flowLayoutFee;

    @Bind(R.id.flowLayoutDate)
    ChildCheckableFlowLayout flowLayoutDate;

    @Bind(R.id.flowLayoutTime)
    ChildCheckableFlowLayout flowLayoutTime;

    @Bind(R.id.layoutTime)
    LinearLayout layoutTime;

    @Bind(R.id.etExtra)
    EditText etExtra;

    @Bind(R.id.layoutExtra)
    LinearLayout layoutExtra;

    @Bind(R.id.scrollView)
    ScrollView scrollView;

    @Bind(R.id.srbMovie)
    SzrRatioButton srbMovie;

    @Bind(R.id.srbFood)
    SzrRatioButton srbFood;

    @Bind(R.id.srbLeisure)
    SzrRatioButton srbLeisure;

    @Bind(R.id.srbSport)
    SzrRatioButton srbSport;

    @Bind(R.id.srbOutside)
    SzrRatioButton srbOutside;

    @Bind(R.id.srbOther)
    SzrRatioButton srbOther;

    @Bind(R.id.flowLayoutType)
    ChildCheckableFlowLayout flowLayoutType;

    @Bind(R.id.layoutTheme)
    LinearLayout layoutTheme;

    @Bind(R.id.tvPeoples)
    TextView tvPeoples;


    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // The content must be set before binding, because binding looks the views up in that
        // content; every field use below depends on both steps.
        setContentView(R.layout.compose_date_one_detail_activity);
        ButterKnife.bind(this);
        ViewUtil.setTopMargin(tvPeoples, AppUtils.getDimensionById(R.dimen.compose_date_item_top_margin2));

        layoutTime.setVisibility(View.GONE);
        layoutExtra.setVisibility(View.GONE);
        layoutTheme.setVisibility(View.VISIBLE);
        // Fills the date group with week buttons. The date parameter built later reads each
        // button's tag as a Date, so the buttons placed here must carry Date tags.
        ComposeDate1DetailActivity.populateWeekButtons(getBaseActivity(), flowLayoutDate);
        titleBar.setRightText(AppUtils.getStringById(R.string.ok));
        titleBar.setCenterText("筛选活动");
        // Allowing a choice to be cleared is what lets getCheckedIndex return a negative value,
        // which the right-button handler treats as "no filter".
        flowLayoutType.getCheckDelegate().setAllowUncheck(true);
        flowLayoutPerson.getCheckDelegate().setAllowUncheck(true);
        flowLayoutTarget.getCheckDelegate().setAllowUncheck(true);
        flowLayoutFee.getCheckDelegate().setAllowUncheck(true);
        flowLayoutDate.getCheckDelegate().setAllowUncheck(true);

        // Relabels the first fee option for this screen; this expects the fee group to hold at
        // least one item and that item to be a SzrRatioButton.
        SzrRatioButton srbKeKe = (SzrRatioButton)flowLayoutFee.getCheckDelegate().getItems().get(0);
        srbKeKe.setText("对方请客");
    }


    @Override
    public void onTitleRightClick(View v) {
        super.onTitleRightClick(v);
        Intent data = new Intent();
        RequestParams params = new RequestParams();
        // Type, target and fee are sent as the checked position plus one, so a checked index of 2
        // is sent as "3"; a negative index adds no parameter.
        if(flowLayoutType.getCheckDelegate().getCheckedIndex() >= 0)
            params.addParam("type", "" + (flowLayoutType.getCheckDelegate().getCheckedIndex() + 1));
        // The people count is not a plain index; it is mapped through the compose screen's
        // toPeoples conversion.
        if(flowLayoutPerson.getCheckDelegate().getCheckedIndex() >= 0)
            params.addParam("peoples", ""
                    + ComposeDate1DetailActivity.toPeoples(flowLayoutPerson.getCheckDelegate().getCheckedIndex()) );
        if(flowLayoutTarget.getCheckDelegate().getCheckedIndex() >= 0)
            params.addParam("target", "" + (flowLayoutTarget.getCheckDelegate().getCheckedIndex() + 1));
        if(flowLayoutFee.getCheckDelegate().getCheckedIndex() >= 0)
            params.addParam("fees", "" + (flowLayoutFee.getCheckDelegate().getCheckedIndex() + 1));
        // The date is sent in whole seconds: getTime gives milliseconds, and integer division
        // drops the rest, so 90,500 ms becomes "90".
        if(flowLayoutDate.getCheckDelegate().getCheckedIndex() >= 0) {
            int checkedIndex = flowLayoutDate.getCheckDelegate().getCheckedIndex();
            Date date = (Date) ((View) flowLayoutDate.getCheckDelegate().getItems().get(checkedIndex)).getTag();
            params.addParam("date", "" + (date.getTime() / 1000));
        }


        data.putExtra("params", params);
        // The result is set before finishing so that the calling screen receives the parameters
        // with RESULT_OK.
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }


}

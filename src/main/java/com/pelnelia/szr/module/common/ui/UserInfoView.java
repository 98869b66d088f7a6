/*
 * Compact badge showing a gender icon on a colored rounded background, plus one text line for age,
 * single status or a fallback label. initView inflates the layout and binds the fields through
 * ButterKnife, which the generated binder fills, then hides the text. setUserInfo rebuilds the
 * badge from raw strings; setTextOnly instead shows plain text without the icon.
 */
package com.pelnelia.szr.module.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.roundview.RoundLinearLayout;
import com.pelnelia.szr.R;
import com.pelnelia.szr.utils.DateTimeUtils;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.ViewUtil;

public class UserInfoView extends FrameLayout {

    @Bind(R.id.imgGender)
    ImageView imgGender;
    @Bind(R.id.tvYear)
    TextView tvYear;
    @Bind(R.id.layoutBG)
    RoundLinearLayout layoutBG;

    public UserInfoView(Context context) {
        super(context);
        initView(context);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.szr_uilib_gender_view, null);
        addView(view);
        ButterKnife.bind(this);
        tvYear.setVisibility(GONE);
    }

    public void setLayoutBackgroundColor(int color) {
        layoutBG.getDelegate().a(color);
    }

    public void setTextOnly(String text) {
        imgGender.setVisibility(GONE);
        tvYear.setText(text);
        tvYear.setVisibility(VISIBLE);
        int paddingLeft = ResourceUtils.dpToPx(getContext(), 4);
        ViewUtil.setLeftMargin(tvYear, paddingLeft);
    }

    public TextView getTvYear() {
        return tvYear;
    }

    public void setUserInfo(String gender, String birthYear, String isSingle) {
        tvYear.setText("");
        // Only the exact value "m" selects the male style; any other value, null included, gets
        // the female style.
        if (TextUtils.equals(gender, "m")) {
            setLayoutBackgroundColor(ResourceUtils.getColorById(R.color.gender_male));
            imgGender.setImageResource(R.mipmap.pinfo_male);
            imgGender.setVisibility(VISIBLE);
        } else {
            setLayoutBackgroundColor(ResourceUtils.getColorById(R.color.gender_female));
            imgGender.setImageResource(R.mipmap.pinfo_female);
            imgGender.setVisibility(VISIBLE);
        }
        boolean hasAge = false;
        // 添加年龄
        if (!TextUtils.isEmpty(birthYear) && ResourceUtils.parseIntOrDefault(birthYear, 0) != 0) {
            // Reached only for a nonempty birth year that parses to a nonzero number. Otherwise
            // the age step is skipped and tvYear keeps its earlier visibility.
            int age = DateTimeUtils.getCurrentYear() - ResourceUtils.parseIntOrDefault(birthYear, 0);
            // Age is shown only from 1 to 100. A birth year 30 before the current year shows 30
            // with the age suffix, while a future year, or one more than 100 years back, hides the
            // text.
            if (age > 0 && age <= 100) {
                tvYear.setVisibility(VISIBLE);
                tvYear.setText(age + "岁");
                hasAge = true;
            } else {
                tvYear.setVisibility(GONE);
            }
        }
        boolean hasSingle = ResourceUtils.isStringOne(isSingle);
        if (hasSingle) {
            tvYear.setVisibility(VISIBLE);
            // The space separates the single marker from the age only when an age was written.
            String splitStr = hasAge ? " " : "";
            tvYear.append(splitStr + "单身");
        }
        // With neither age nor single status, the text falls back to a fixed label, so this method
        // never leaves it empty.
        if (!hasAge && !hasSingle) {
            tvYear.setVisibility(VISIBLE);
            tvYear.setText("保密");
        }
    }
}

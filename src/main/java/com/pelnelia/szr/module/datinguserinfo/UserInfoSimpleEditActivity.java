/*
 * Edits one field of a user profile on a single screen, chosen by the "field" extra that
 * launchEditor passes in. onViewCreated reads the extras and shows either a text box or a list of
 * checkable options, plus an optional switch row. It also records the field's starting value in
 * originalValue. When the title bar's right button is tapped, checkTextInput handles the free-text
 * fields and collectChanges handles the option fields. Both fill one shared RequestParams and
 * compare the input against originalValue and the profile's *_syns values. A changed field is
 * either returned straight to the caller in the result Intent (registration mode) or first posted
 * through EditInfoActivity.postUpdate and returned once the response handler runs.
 */
package com.pelnelia.szr.module.datinguserinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.ui.ChildCheckableLinearLayout;
import com.pelnelia.szr.module.datinguserinfo.bean.UserFullProfileBean;
import com.pelnelia.szr.module.datinguserinfo.validation.UserInfoValidator;
import com.pelnelia.szr.module.datinguserinfo.view.UserInfoSipleEditItem;
import com.pelnelia.szr.uilibs.SwitchButtonIOS;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.InputUtils;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.ViewUtil;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;

import org.json.JSONException;

public class UserInfoSimpleEditActivity extends BackTitleBarActivity
{
    /**
     * 字段
     */
    String fieldName;
    
    /**
     * Profile passed in by the caller. Every recognised branch of onViewCreated dereferences it,
     * so it must be present for those fields. The change checks also compare against its *_syns
     * values.
     */
    UserFullProfileBean profile;
    
    /**
     * 原始的值
     */
    String originalValue;
    
    //-------------------------------------------------------------------------
    //注册特有
    //-------------------------------------------------------------------------
    boolean isRegister = false;
    
    @Bind(R.id.titleBar)
    BaseTitleBar titleBar;
    @Bind(R.id.etText)
    EditText etText;
    @Bind(R.id.layoutDelete)
    ViewGroup layoutDelete;
    @Bind(R.id.tvUnit)
    TextView tvUnit;
    @Bind(R.id.sbOnlyDating)
    SwitchButtonIOS sbOnlyDating;//对约会公开
    @Bind(R.id.layoutOnlyDating)
    RelativeLayout layoutOnlyDating;
    @Bind(R.id.layoutText)
    LinearLayout layoutText;
    @Bind(R.id.childCheckableLinearLayout)
    ChildCheckableLinearLayout childCheckableLinearLayout;
    
    /**
     * Education options in display order. The option list, the checked index and the saved value
     * all come from this array. A stored education selects an option only when it equals one of
     * these strings exactly.
     */
    public static final String[] educationLevels = new String[] { "高中", "专科", "本科", "硕士", "博士" };
    
    
    /**
     * 启动编辑栏
     */
    public static void launchEditor(Activity activity, String field, UserFullProfileBean profile, int requestCode,
        boolean isRegister)
    {
        // The extra keys "field", "isRegist" and "fullProfileBean" must match the ones read in
        // onViewCreated. The result comes back to the caller's onActivityResult under requestCode.
        Intent intent = new Intent(activity, UserInfoSimpleEditActivity.class);
        intent.putExtra("field", field);
        intent.putExtra("isRegist", isRegister);
        intent.putExtra("fullProfileBean", profile);
        activity.startActivityForResult(intent, requestCode);
    }
    
    public static void launchEditor(Activity activity, String field, UserFullProfileBean profile, int requestCode)
    {
        // Non-registration entry, so saving posts to the server before the result is returned.
        launchEditor(activity, field, profile, requestCode, false);
    }
    
    @Override
    protected void onViewCreated(Bundle savedState)
    {
        super.onViewCreated(savedState);
        setContentView(R.layout.user_info_simple_edit_acticity);
        // Must run after setContentView and before any @Bind field is used; it fills those fields
        // through the ViewBinder.
        ButterKnife.bind(this);
        // Radio-like: a checked option can't be unchecked, so getCheckedIndex() keeps naming one.
        childCheckableLinearLayout.getCheckDelegate().setAllowUncheck(false);
        // The field's own default of false is the fallback when the extra is absent.
        isRegister = getIntent().getBooleanExtra("isRegist", isRegister);
        profile = (UserFullProfileBean)getIntent().getSerializableExtra("fullProfileBean");
        
        fieldName = getIntent().getStringExtra("field");
        
        InputUtils.initInput(etText);
        
        // Each branch sets the title and which rows show, and takes originalValue from the
        // profile. Option fields also add their options and check the one matching the stored
        // value. A field name matching no branch leaves originalValue null and the layout's own
        // row visibility.
        if (TextUtils.equals(fieldName, "nickname"))//昵称
        {
            configureInputs("昵称", true, false);
            originalValue = profile.getNickname();
            
        }
        else if (TextUtils.equals(fieldName, "gender"))//性别
        {
            configureInputs("性别", false, false);
            originalValue = profile.getGender();
            
            childCheckableLinearLayout.addView(new UserInfoSipleEditItem(getBaseActivity(), "男"));
            childCheckableLinearLayout.addView(new UserInfoSipleEditItem(getBaseActivity(), "女"));
            
            // Only "m" and "f" select an option; any other stored gender leaves no option checked.
            if (TextUtils.equals(profile.getGender(), "m"))
            {
                childCheckableLinearLayout.getCheckDelegate().setCheckedIndex(0);
            }
            else if (TextUtils.equals(profile.getGender(), "f"))
            {
                childCheckableLinearLayout.getCheckDelegate().setCheckedIndex(1);
            }
        }
        else if (TextUtils.equals(fieldName, "introduce"))
        {
            configureInputs("简介", true, false);
            originalValue = profile.getIntroduce();
        }
        else if (TextUtils.equals(fieldName, "birthday"))
        {
            configureInputs("年龄", true, true);
            setOnlyDatingState(profile.getBirthday_syns());
            
            InputUtils.setNumberInput(etText);
            originalValue = profile.getBirthday();
            
        }
        else if (TextUtils.equals(fieldName, "height"))
        {
            configureInputs("身高", true, true);
            setOnlyDatingState(profile.getHeight_syns());
            
            InputUtils.setNumberInput(etText);
            originalValue = profile.getHeight();
        }
        else if (TextUtils.equals(fieldName, "single"))
        {
            configureInputs("感情状态", false, true);
            setOnlyDatingState(profile.getSingle_syns());
            originalValue = profile.getSingle();
            
            childCheckableLinearLayout.addView(new UserInfoSipleEditItem(getBaseActivity(), "单身"));
            childCheckableLinearLayout.addView(new UserInfoSipleEditItem(getBaseActivity(), "保密"));
            
            // Either index 0 or index 1 is checked here. Any value that ResourceUtils.isTrue does
            // not accept selects 保密.
            if (ResourceUtils.isTrue(profile.getSingle()))
            {
                childCheckableLinearLayout.getCheckDelegate().setCheckedIndex(0);
            }
            else
            
            {
                childCheckableLinearLayout.getCheckDelegate().setCheckedIndex(1);
            }
        }
        else if (TextUtils.equals(fieldName, "education"))//学历
        {
            configureInputs("学历", false, true);
            setOnlyDatingState(profile.getEducation_syns());
            originalValue = profile.getEducation();
            // Stays -1 when the stored education equals none of the five labels, and that -1 is
            // passed on as the checked index.
            int checkedIndex = -1;
            for (int i = 0; i < educationLevels.length; i++)
            {
                childCheckableLinearLayout.addView(new UserInfoSipleEditItem(getBaseActivity(), educationLevels[i]));
                
                if (TextUtils.equals(educationLevels[i], profile.getEducation()))
                {
                    checkedIndex = i;
                }
            }
            childCheckableLinearLayout.getCheckDelegate().setCheckedIndex(checkedIndex);
            
        }
        else if (TextUtils.equals(fieldName, "job"))//职业
        {
            configureInputs("职业", true, true);
            setOnlyDatingState(profile.getJob_syns());
            
            // Job text is capped at 8 characters and hobbies at 30. The other text fields get no
            // limit in this method.
            InputUtils.setMaxLength(etText, 8);
            originalValue = profile.getJob();
            
        }
        else if (TextUtils.equals(fieldName, "hobbies"))//爱好
        {
            configureInputs("爱好", true, false);
            InputUtils.setMaxLength(etText, 30);
            originalValue = profile.getHobbies();
        }
        
        // Runs for every field, including option fields whose text row is hidden.
        ViewUtil.setTextOrEmpty(etText, originalValue);
        
        layoutDelete.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Only clears the text; the change is noticed on save by comparing against
                // originalValue.
                etText.setText("");
            }
        });
        
        InputUtils.focusInput(etText);
    }
    
    /**
     * Sets the title and toggles two rows: layoutText for free-text fields and layoutOnlyDating
     * for fields that have a *_syns companion. The option list lives in
     * childCheckableLinearLayout, whose visibility is not changed here.
     */
    private void configureInputs(String title, boolean hasText, boolean hasOnlyDataingOpt)
    {
        titleBar.setCenterText(title);
        if (hasText)
        {
            layoutText.setVisibility(View.VISIBLE);
        }
        else
        {
            layoutText.setVisibility(View.GONE);
        }
        
        if (hasOnlyDataingOpt)
        {
            layoutOnlyDating.setVisibility(View.VISIBLE);
        }
        else
        {
            layoutOnlyDating.setVisibility(View.GONE);
        }
    }
    
    /**
     * Checks the switch when ResourceUtils.isTrue accepts the stored *_syns value and unchecks it
     * otherwise.
     */
    private void setOnlyDatingState(String state)
    {
        if (ResourceUtils.isTrue(state))
        {
            sbOnlyDating.setChecked(true);
        }
        else
        {
            sbOnlyDating.setChecked(false);
        }
    }
    
    @Override
    public void onTitleRightClick(View v)
    {
        super.onTitleRightClick(v);
        
        // One params object is shared by both checks, so text and option values end up in the same
        // request.
        final RequestParams params = new RequestParams();
        // uid falls back to "0" when CommonPrefs has no last user.
        params.put("uid", CommonPrefs.getLastUser() == null ? "0" : CommonPrefs.getUserId());
        params.put("token", CommonPrefs.getBlankString());
        
        // Returns 1 when a text field changed and is valid, and -1 when it changed but a validator
        // rejected it. Returns 0 when the field is not a text field or nothing changed.
        int check = checkTextInput(params);
        // When check > 0 the || short-circuits and collectChanges is skipped. For text fields
        // collectChanges returns false, so only the three option fields can pass through it.
        if (check > 0 || collectChanges(params))
        {
            if (isRegister)
            {
                // Registration mode: the params go back unsent under "MyParam", together with the
                // field name.
                Intent intent = new Intent();
                intent.putExtra("MyParam", params);
                intent.putExtra("field", fieldName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            else
            {
                RequestConfig config = new RequestConfig(getBaseActivity());
                config.setLoadingText("保存中");
                // The result is set and the screen closed only inside handleData, so the screen
                // stays open while the request is in progress.
                EditInfoActivity.postUpdate(params, new NetworkResponseHandler(config)
                {
                    
                    @Override
                    public void handleData(String data, String content) throws JSONException, JsonSyntaxException
                    {
                        Intent intent = new Intent();
                        intent.putExtra("MyParam", params);
                        intent.putExtra("field", fieldName);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }
        else
        {
            // check == -1 means validation failed, so the screen stays open for correction.
            // Otherwise nothing changed and the screen closes without setResult, which the caller
            // receives as RESULT_CANCELED.
            if (check != -1)
            {
                super.finish();
            }
        }
    }
    
    /**
     * Handles gender, single and education. It reads the checked index, maps it to the stored
     * value and puts it into params, along with the switch value for single and education. It
     * returns true only if something differs from the starting values; for every other field it
     * returns false and leaves params alone.
     */
    private boolean collectChanges(RequestParams params)
    {
        boolean needModified = false;
        
        if (TextUtils.equals(fieldName, "gender") || TextUtils.equals(fieldName, "single")
            || TextUtils.equals(fieldName, "education"))
        {
            
            if (TextUtils.equals(fieldName, "gender"))
            {
                String gender = "f";
                // Index 0 (男) saves "m" and any other index saves "f". For example, with original
                // "f", checking 男 gives "m", which differs, so a save happens.
                if (childCheckableLinearLayout.getCheckDelegate().getCheckedIndex() == 0)
                {
                    gender = "m";
                }
                
                params.put(fieldName, gender);
                
                if (!TextUtils.equals(gender, originalValue))
                {
                    needModified = true;
                }
            }
            else if (TextUtils.equals(fieldName, "single"))
            {
                String single = "0";
                // Index 0 (单身) saves "1" and anything else saves "0". A switch change alone also
                // counts: single unchanged, but getOnlyDatingValue() now differs from the stored
                // single_syns.
                if (childCheckableLinearLayout.getCheckDelegate().getCheckedIndex() == 0)
                {
                    single = "1";
                }
                
                params.put(fieldName, single);
                params.put("single_syns", getOnlyDatingValue());
                if (!TextUtils.equals(single, originalValue)
                    || !TextUtils.equals(profile.getSingle_syns(), getOnlyDatingValue()))
                {
                    needModified = true;
                }
            }
            else if (TextUtils.equals(fieldName, "education"))//学历
            {
                int educationIndex = childCheckableLinearLayout.getCheckDelegate().getCheckedIndex();
                // With no option checked the original value is sent back, so only a switch change
                // can trigger a save. This also keeps a negative index out of the array.
                String education = educationIndex < 0 ? originalValue : educationLevels[educationIndex];
                params.put(fieldName, education);
                params.put("education_syns", getOnlyDatingValue());
                
                if (!TextUtils.equals(education, originalValue)
                    || !TextUtils.equals(profile.getEducation_syns(), getOnlyDatingValue()))
                {
                    needModified = true;
                }
            }
            
        }
        
        return needModified;
    }
    
    /**
     * Handles the six free-text fields. For option fields, or when neither the text nor the
     * field's switch has changed, it returns 0 and leaves params untouched.
     */
    private int checkTextInput(RequestParams params)
    {
        if (TextUtils.equals(fieldName, "nickname") || TextUtils.equals(fieldName, "introduce")
            || TextUtils.equals(fieldName, "birthday") || TextUtils.equals(fieldName, "height")
            || TextUtils.equals(fieldName, "job") || TextUtils.equals(fieldName, "hobbies"))
        {
            
            String text = etText.getText().toString();
            
            // Counts as changed when the text differs from originalValue or, for birthday, height
            // and job, when the switch value differs from the profile's stored *_syns. For
            // example, height "170" left as is, with a stored height_syns of "0" and a switch now
            // yielding "1", counts as changed, and both values are sent.
            if (!TextUtils.equals(text, originalValue)
                || (TextUtils.equals(fieldName, "birthday") ? !TextUtils.equals(profile.getBirthday_syns(),
                    getOnlyDatingValue()) : (TextUtils.equals(fieldName, "height") ? !TextUtils.equals(
                    profile.getHeight_syns(), getOnlyDatingValue()) : (TextUtils.equals(fieldName, "job") ? !TextUtils
                    .equals(profile.getJob_syns(), getOnlyDatingValue()) : (TextUtils.equals(fieldName, "education")
                    ? !TextUtils.equals(profile.getEducation_syns(), getOnlyDatingValue()) : false)))))
            {
                
                // Written before validation; on -1 nothing is sent, so these params go unused.
                params.put(fieldName, text);
                
                if (TextUtils.equals(fieldName, "nickname"))
                {
                    // Nickname returns from inside this branch and never reaches the shared return
                    // 1 below.
                    if (UserInfoValidator.validateNameText(getBaseActivity(), etText))
                    {
                        return 1;
                    }
                    else
                    {
                        return -1;
                    }
                    
                }
                else if (TextUtils.equals(fieldName, "introduce"))
                {
                    
                }
                else if (TextUtils.equals(fieldName, "birthday"))
                {
                    
                    params.put("birthday_syns", getOnlyDatingValue());
                    
                    // Birthday uses the generic validateAny, while height uses validateHeight.
                    // Both return early, as nickname does.
                    if (UserInfoValidator.validateAny(getBaseActivity(), etText.getText().toString()))
                    {
                        return 1;
                    }
                    else
                    {
                        return -1;
                    }
                    
                }
                else if (TextUtils.equals(fieldName, "height"))
                {
                    params.put("height_syns", getOnlyDatingValue());
                    
                    if (UserInfoValidator.validateHeight(getBaseActivity(), etText.getText().toString()))
                    {
                        return 1;
                    }
                    else
                    {
                        return -1;
                    }
                    
                }
                else if (TextUtils.equals(fieldName, "job"))
                {
                    // Job has no validator: it adds job_syns and falls through to return 1.
                    // Introduce and hobbies also fall through, with only their text.
                    params.put("job_syns", getOnlyDatingValue());
                }
                else if (TextUtils.equals(fieldName, "hobbies"))
                {
                    
                }
                else if (TextUtils.equals(fieldName, "education"))
                {
                    params.put("education", text);
                }
                
                // Reached by introduce, job and hobbies, which accept any changed text.
                return 1;
                
            }
            
        }
        
        return 0;
    }
    
    /**
     * Turns the switch into the string that is compared with and sent as *_syns: "1" when
     * sbOnlyDating reports unchecked, "0" otherwise.
     */
    private String getOnlyDatingValue()
    {
        if (sbOnlyDating.isUnchecked())
        {
            return "1";
        }
        return "0";
        
    }
}

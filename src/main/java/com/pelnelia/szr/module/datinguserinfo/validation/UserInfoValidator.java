/*
 * Static checks for profile input; each one shows a notice dialog on the given Activity and
 * returns false when the value is rejected, and true otherwise.
 */
package com.pelnelia.szr.module.datinguserinfo.validation;

import android.app.Activity;
import android.widget.EditText;

import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.UiHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInfoValidator {
	public static final int MIN_LENGTH = 8;
	public static final int MAX_LENGTH = 30;

	public static boolean validateNameText(Activity activity, EditText text) {
		boolean validate = true;
		// Because of the ^ and $ anchors, find must match the whole text: one or more CJK U+4E00
		// to U+9FA5 characters, ASCII letters, digits or underscores, so empty text fails.
		Pattern nameRegex = Pattern.compile("^[\\u4E00-\\u9FA5A-Za-z0-9_]+$");
		Matcher matcher = nameRegex.matcher(text.getText().toString());
		// An underscore passes the pattern but is rejected here, so "abc_1" fails while "abc1"
		// passes.
		if (!matcher.find() || text.getText().toString().contains("_")) {
			UiHelper.showNoticeDialog(activity, "只能输入由中文、数字、英文组合成的名字哦");
			validate = false;
		}

		return validate;
	}

	public static boolean validateName(Activity activity, String name) {
		boolean validate = true;
		Pattern nameRegex = Pattern.compile("^[\\u4E00-\\u9FA5A-Za-z0-9_]+$");
		Matcher matcher = nameRegex.matcher(name);
		if (!matcher.find() || name.contains("_")) {
			UiHelper.showNoticeDialog(activity, "只能输入由中文、数字、英文组合成的名字哦");
			validate = false;
		}

		return validate;
	}

	public static boolean validateAny(Activity activity, String value) {
		return true;
	}

	public static boolean validateHeight(Activity activity, String height) {
		boolean result = false;
		// Both bounds are inclusive: 145 and 200 pass, 144 and 201 fail, and the default 0 always
		// fails.
		int _height = ResourceUtils.parseIntOrDefault(height, 0);
		if (_height >= 145 && _height <= 200) {
			result = true;
		} else {
			UiHelper.showNoticeDialog(activity, "身高必须在145到200之间");
		}
		return result;
	}
}

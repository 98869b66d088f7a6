/*
 * Caps EditText input by a weighted length: each CJK ideograph counts as one, and every two other
 * characters count as one. addLengthLimit attaches a watcher that tests the text with isOverLength
 * after each change. When the text is over the limit, the watcher deletes a character and shows a
 * toast with the given text or a default message. A limit of zero or less turns the check off.
 */
package com.pelnelia.szr.module.common.ui;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.pelnelia.szr.utils.MessageDialogs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextLengthLimiter {

    private EditTextLengthLimiter(int len,EditText editText) {

    }

    public static EditTextLengthLimiter addLengthLimit(final int lengthLimit, final EditText editText, final @Nullable String toastString) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (lengthLimit > 0) {
                    if (isOverLength(s.toString(), lengthLimit)) {
                        // Removes from one character before the cursor to the selection end, or the
                        // last character when the cursor is at the start; this
                        // edit fires afterTextChanged again, which checks the new text.
                        int selStart = editText.getSelectionStart();
                        if (selStart > 0) {
                            s.delete(selStart - 1, editText.getSelectionEnd());
                        } else {
                            s.delete(s.length() - 1, s.length());
                        }
                        if (TextUtils.isEmpty(toastString)) {
                            MessageDialogs.showShortToast("输入字数已超过限制");
                        } else {
                            MessageDialogs.showShortToast(toastString);
                        }
                    }
                }
            }
        });
        return new EditTextLengthLimiter(lengthLimit, editText);
    }

    /**
     * Counts characters in the CJK Unified Ideographs range, adds half the remaining characters
     * rounded down, and compares the sum with len. For example, 3 ideographs and 5 others weigh 3
     * + 5/2 = 5, which is over only when len is below 5.
     */
    public static boolean isOverLength(String word, int len) {
        Pattern pattern = Pattern.compile("([\u4e00-\u9fa5]+)");
        Matcher matcher = pattern.matcher(word);
        int count = 0;
        while (matcher.find()) {
            // The pattern has one capturing group, so this loop runs once with i = 0, taking group
            // 0, the whole run of ideographs.
            for (int i = 0; i < matcher.groupCount(); i++) {
                count += matcher.group(i).length();
            }
        }
        if (count + (word.length() - count) / 2 > len) {
            return true;
        } else {
            return false;
        }
    }


}

/*
 * An emoji-capable text field that keeps a mention prefix, currentStrAt, at the start of its text
 * along with an optional bean. setAtContent writes or replaces the prefix. The inner AtWatcher
 * then checks each edit, reports it to the AtListener, and drops the prefix, the bean and possibly
 * all text once the user breaks the prefix. Watchers added through addTextChangedListener, the
 * AtWatcher included, are recorded so that setTextNoWatch can change the text without any of them
 * running.
 */
package com.pelnelia.szr.module.common.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.utils.AppUtils;

import java.util.ArrayList;

/**
 * 包含@文案的编辑框, 支持setAtContent设置@xxx.
 *
 */
public class EditTextAt extends EmojiconEditText {
    private AtWatcher atWatcher;
    private boolean deleteAllContentWhenStrAtDeleted = false;
    /**
     * Empty means no mention is active; in that case the AtWatcher reset check and
     * getTextExceptStrAt skip their work.
     */
    private String currentStrAt = "";
    /**
     * 是否允许回车.
     */
    protected boolean newlineAllowed=false;
    
    private Context context;

    public EditTextAt(Context context) {
        super(context);
        this.context = context;
        atWatcher = new AtWatcher();
        registerWatcher();
    }

    public EditTextAt(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        atWatcher = new AtWatcher();
        registerWatcher();
    }

    private void registerWatcher() {
        this.addTextChangedListener(atWatcher);
    }

    private AtListener  atListener;
    private SerializableBean bean;

    public SerializableBean getBean() {
        return bean;
    }

    public void setBean(SerializableBean bean) {
        this.bean = bean;
    }

    /**
     * 设置@内容.
     *
     * @param strAt 要@的名字
     * @param bean  与@关联的bean
     */
    public synchronized void setAtContent(final String strAt, boolean isHint, @Nullable SerializableBean bean) {
        String newStrAt = AppUtils.toHalfWidth(strAt);
        setBean(bean);
        if (isHint) {
            setHint(newStrAt);
            setText("");
        } else {
            setHint("");
            // The watcher is off so these setText calls cannot trigger a reset. Both branches put
            // the new name first: with prefix "@A " and text "@A hi", the name "@B " gives "@B
            // hi". Text that no longer starts with the old prefix keeps all of it behind the new
            // name.
            atWatcher.setEnabled(false);
            if (!getText().toString().startsWith(currentStrAt)) {
                setText(newStrAt + getText().toString());
            } else {
                setText(newStrAt + getText().toString().substring(currentStrAt.length()));//避免重复前缀.
            }
            atWatcher.setEnabled(true);
            setSelection(getText().toString().length());
        }
        // This is also set in hint mode, where the name is only shown as a hint and is not in the
        // text.
        currentStrAt = newStrAt;

        // Focus, a cursor at the end and the soft keyboard let the user type right after the
        // mention.
        setSelected(true);
        requestFocus();
        setSelection(getText().toString().length());
        AppUtils.toggleSoftInput(true, context, this);
    }
    public void clearAt(){
    	// No recorded watcher runs, so the listener hears nothing of this clearing.
    	setTextNoWatch("");
    	currentStrAt="";
    }

    /**
     * Holds every watcher passed to the overridden addTextChangedListener, in order of adding; the
     * list is created on the first add.
     */
    private ArrayList<TextWatcher> textWatchers;

    /**
     * 不触发监听事件
     *
     * @param text
     */
    public void setTextNoWatch(CharSequence text) {
        // Recorded watchers are detached only around this one setText and reattached in their
        // original order.
        if(AppUtils.isListEmpty(textWatchers)){
            setText(text);
        }else {
            removeWatchers();
            setText(text);
            addWatchers();
        }
    }

    public void removeWatchers() {
        // This calls super directly so the recorded list stays intact for addWatchers; going
        // through the override would remove entries from the list being iterated.
        for (TextWatcher watcher : textWatchers) {
            super.removeTextChangedListener(watcher);
        }
    }

    public void addWatchers() {
        for (TextWatcher watcher : textWatchers) {
            super.addTextChangedListener(watcher);
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        super.removeTextChangedListener(watcher);
        if (textWatchers != null) {
            textWatchers.remove(watcher);
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
        if (textWatchers == null) {
            textWatchers = new ArrayList<>();
        }
        textWatchers.add(watcher);
    }

    public void setDeleteAllContentWhenStrAtDeleted(boolean flag) {
        deleteAllContentWhenStrAtDeleted = flag;
    }

    public String getTextExceptStrAt() {
        String text = getText().toString();
        if (!TextUtils.isEmpty(currentStrAt)) {
            text = text.replace(currentStrAt, "");
        }
        return text;
    }

    public interface AtListener {
        /**
         * 内容被改变
         *
         * @param changeOrClear
         */
        void onAtChanged(boolean changeOrClear);

        /**
         * 内容被清空
         */
        void onAtCleared(EditTextAt atEt);
    }

    public void setAtClearListener(AtListener atListener) {
        this.atListener = atListener;
    }

    class AtWatcher implements TextWatcher {

        private String previousText = null;
        /**
         * setAtContent turns this off around its own setText calls; while it is off,
         * afterTextChanged does nothing.
         */
        private boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            previousText = s.toString();
        }

        @Override
        public void afterTextChanged(Editable edt) {
            String afterText = edt.toString();
            boolean resetState = false;
            if (enabled) {
                // Reports false when the text is emptied or holds only the prefix, and true for
                // any other non-empty text; no single edit meets both conditions.
                if (((!TextUtils.isEmpty(previousText) && TextUtils
                        .isEmpty(afterText)) || TextUtils.equals(afterText,
                        currentStrAt)) && atListener != null) {
                    atListener.onAtChanged(false);
                }
                if (!TextUtils.isEmpty(afterText)
                        && !TextUtils.equals(afterText, currentStrAt)
                        && atListener != null) {
                    atListener.onAtChanged(true);
                }

                // A reset happens when a prefix is active, the text before the edit held it, the
                // field is not empty, and the prefix is no longer at the start. For example, "@A
                // hi" edited to either "@Ahi" or "x@A hi" resets.
                if (!TextUtils.isEmpty(currentStrAt)
                        && previousText.contains(currentStrAt)//曾经有@
                        && !TextUtils.isEmpty(afterText)//@没被清空
                        ) {

                    if (!afterText.contains(currentStrAt)) { // 删除了@xxx部分
                        resetState = true;
                    }
                    if (!afterText.startsWith(currentStrAt)) { // @xxx不再位于开头
                        resetState = true;
                    }
                }
                if (resetState) {
                    // Cleared before setText, so the change that setText fires finds no prefix and
                    // does not reset again.
                    String strAt = currentStrAt;
                    currentStrAt = "";
                    if (deleteAllContentWhenStrAtDeleted) {
                        setText("");//删除所有文本
                    } else {
                        // The prefix is stripped from the new text if it is still there, otherwise
                        // from the text before the edit. So "x@A hi" becomes "xhi", while "@Ahi"
                        // falls back to "@A hi" and gives "hi".
                        String newText = afterText.contains(strAt) ? afterText
                                .replace(strAt, "") :
                                previousText.replace(strAt, "");
                        setText(newText);//删除@文本
                    }
                    // The bean belongs to the mention, so it is dropped before the listener hears
                    // of the clearing.
                    setBean(null);
                    if (atListener != null) {
                        atListener.onAtCleared(EditTextAt.this);
                    }
                }
                //处理只允许一行的情况
                if(!newlineAllowed&&edt.toString().contains("\n")){
                	// Deletes the first newline; the nested change removes any that remain.
                	if(edt.length()<=1)edt.clear();
                	if(edt.length()>1){
                		int newlineIndex = edt.toString().indexOf('\n');
                		edt.delete(newlineIndex, newlineIndex + 1);
                	}
                }
            }
        }
    }

    public String getCurrentStrAt() {
        return currentStrAt;
    }

	public static String replyPrefix(String objectNametext) {
		return "回复@" + objectNametext + ": ";
	}
}

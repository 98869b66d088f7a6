/*
 * Runs a reply input bar with an @-aware text field, an emoji panel hosted in a child
 * EmojiconsFragment, and a send button. Keyboard show and hide callbacks from the resizing layout
 * drive the bar's visibility: showing the keyboard reveals the bar and its buttons, and hiding it
 * may collapse them. The emojiShown flag is shared by the emoji button, onKeyboardHidden and the
 * back handler, so hiding the keyboard to open the panel does not also hide the bar. Sending hands
 * the text and the field's bean to a SendListener.
 */
package com.pelnelia.szr.module.common.reply;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseActivity;
import com.pelnelia.szr.base.BaseFragment;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.ui.EditTextAt;
import com.pelnelia.szr.module.common.ui.EditTextLengthLimiter;
import com.pelnelia.szr.uilibs.ResizeRelativeLayout;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.AppUtils;

public class BaseReplyInputFragment extends BaseFragment
        implements AbsListView.OnScrollListener, com.rockerhieu.emojicon.EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener,
        BaseActivity.BackPressListener, ResizeRelativeLayout.OnSizeChangeListener {
    /**
     * Argument read in initData; when false, the bar starts hidden and is hidden again whenever
     * the keyboard closes.
     */
    public static final String KEY_SHOW_ON_START = "EXTRA_SHOW_ON_START";
    public static final int ANIM_DURATION_MS = 300;
    private static final String TAG = BaseReplyInputFragment.class.getSimpleName();

    @Bind(R.id.etAt)
    EditTextAt etAt;
    @Bind(R.id.btnSendComment)
    TextView btnSendComment;
    @Bind(R.id.flEmoji)
    FrameLayout flEmoji;
    @Bind(R.id.btnEmoji)
    ImageView btnEmoji;
    EmojiconsFragment emojiFragment;
    private SendListener sendListener;
    private VisibilityListener visibilityListener;
    private EditTextAt.AtListener externalEditListener;
    /**
     * Stays true until initData reads the argument.
     */
    private boolean showOnStart = true;
    /**
     * Set before the keyboard is hidden to open the emoji panel, so onKeyboardHidden can tell that
     * close apart from a real one.
     */
    private boolean emojiShown = false;

    /**
     * Kept so that a hint set before the views are bound is applied in initData.
     */
    protected String hint = "";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public interface SendListener {
        void onSend(String text, SerializableBean bean);
    }

    public interface VisibilityListener {
        void onShown();

        void onHidden();
    }

    public void setHint(String hint) {
        // Views are null before binding and after onDestroyView; the stored hint covers that gap.
        if (etAt != null) {
            etAt.setHint(hint);
        }
        this.hint = hint;
    }

    public void setEditListener(EditTextAt.AtListener listener) {
        externalEditListener = listener;
    }

    @Override
    public void onKeyboardShown() {
        // Showing the keyboard always reveals the bar and both buttons, whatever showOnStart says.
        setViewVisible(true);
        setButtonsVisible(true);

        if (visibilityListener != null) {
            visibilityListener.onShown();
        }
    }

    public void setEmojiVisible(boolean visible) {
        if (visible) {
            emojiShown = true;
            btnEmoji.setImageResource(R.drawable.ic_keyboard_input);
            // The panel appears 50 ms later, and the null check covers the view having been
            // unbound by then; hiding happens at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (flEmoji != null) {
                        flEmoji.setVisibility(View.VISIBLE);
                    }
                }
            }, 50);
        } else {
            btnEmoji.setImageResource(R.drawable.biao_qing);
            emojiShown = false;
            flEmoji.setVisibility(View.GONE);
        }
    }

    @Override
    public void onKeyboardHidden() {
        // the keyboard is hidden on purpose while the emoji panel is shown
        if (!emojiShown) {
            if (visibilityListener != null) {
                visibilityListener.onHidden();
            }
        } else {
            return;
        }


        // Only a bar created with showOnStart false disappears with the keyboard. The buttons go
        // away only when the field is empty, so typed text keeps the send button reachable.
        if (!showOnStart) {
            setViewVisible(false);
        }
        if (TextUtils.isEmpty(etAt.getText().toString())) {
            setButtonsVisible(false);
        }
    }

    /**
     * Create the fragment through this factory, because initData reads the argument from
     * getArguments() and needs it to be present.
     */
    public static BaseReplyInputFragment newInstance(boolean showAtStart) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_ON_START, showAtStart);
        BaseReplyInputFragment fragment = new BaseReplyInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Any change of list scroll state, including a return to idle, closes the keyboard and
        // emoji panel and hides the whole bar regardless of showOnStart.
        toggleKeyboard(false);
        setViewVisible(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public void setViewVisible(boolean visible) {
        // Does nothing, and calls no listener, when the fragment has no view yet or no longer has
        // one.
        if (getView() != null) {
            if (visible) {
                getView().setVisibility(View.VISIBLE);
                if (visibilityListener != null) {
                    visibilityListener.onShown();
                }
            } else {
                getView().setVisibility(View.GONE);
                if (visibilityListener != null) {
                    visibilityListener.onHidden();
                }
            }
        }
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.szr_uilib_reply_input_fragment;
    }

    @Override
    protected void initData() {
        // The emoji grid lives in a child fragment inside flEmoji, which stays hidden until the
        // emoji button opens it.
        emojiFragment = EmojiconsFragment.newInstance(false);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.flEmoji, emojiFragment)
                .commit();
        flEmoji.setVisibility(View.GONE);
        btnEmoji.setVisibility(View.GONE);

        btnSendComment.setVisibility(View.GONE);
        EditTextLengthLimiter.addLengthLimit(300, etAt, null);
        etAt.setHint(hint);
        etAt.setAtClearListener(editListener);
        etAt.setOnClickListener(clickListener);
        btnEmoji.setOnClickListener(clickListener);
        btnSendComment.setOnClickListener(clickListener);
        // Called after setOnClickListener, which makes an Android view clickable, so the send
        // button really starts out unclickable.
        setSendEnabled(false);
        FragmentActivity activity = getActivity();
        // Back presses reach interceptBack only under a BackTitleBarActivity, since this is the
        // only place the fragment registers for them.
        if (activity instanceof BackTitleBarActivity) {
            ((BackTitleBarActivity) activity).insertBackPressListener(this, 0);
        }

        showOnStart = getArguments().getBoolean(KEY_SHOW_ON_START, true);
        // Hides a bar created with showOnStart false without any listener callback.
        if (!showOnStart && getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    @Override
    public boolean interceptBack() {
        // Consumes the back press only while the emoji panel is open: it closes the panel,
        // restores the emoji icon and reopens the soft keyboard; otherwise it returns false so the
        // back press continues.
        if (flEmoji.getVisibility() == View.VISIBLE) {
            emojiShown = false;
            flEmoji.setVisibility(View.GONE);
            setEmojiVisible(false);
            AppUtils.toggleSoftInput(true, getActivity(), etAt);
            return true;
        }
        return false;
    }

    protected DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View view) {
            // One debounced listener serves the send button, the emoji button and the text field,
            // told apart by the clicked view.
            if (view.equals(btnSendComment)) {
                if (sendListener != null) {
                    sendListener.onSend(etAt.getTextExceptStrAt(), etAt.getBean());
                }
            } else if (view.equals(btnEmoji)) {
                // emojiShown is set before the keyboard is hidden so the resulting
                // onKeyboardHidden returns early; the panel then shows after 100 ms plus the
                // further 50 ms in setEmojiVisible, about 150 ms in total.
                if (flEmoji.getVisibility() == View.GONE) {
                    emojiShown = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // btnEmoji is null if the view was unbound during the delay.
                            if (btnEmoji == null) {
                                return;
                            }
                            setViewVisible(true);
                            setEmojiVisible(true);
                        }
                    }, 100);
                    AppUtils.toggleSoftInput(false, getActivity(), etAt);
                } else {
                    // When the panel is already open, this closes it and brings the keyboard back,
                    // the same steps as a back press.
                    setEmojiVisible(false);
                    emojiShown = false;
                    flEmoji.setVisibility(View.GONE);
                    AppUtils.toggleSoftInput(true, getActivity(), etAt);
                }
            } else if (view.equals(etAt)) {
                // Tapping the text field closes the emoji panel and shows the buttons.
                setEmojiVisible(false);
                setButtonsVisible(true);
            }
        }
    };

    private EditTextAt.AtListener editListener = new EditTextAt.AtListener() {
        @Override
        public void onAtCleared(EditTextAt editTextAt) {
            if (externalEditListener != null) {
                externalEditListener.onAtCleared(editTextAt);
            }
        }

        @Override
        public void onAtChanged(boolean changed) {
            if (externalEditListener != null) {
                externalEditListener.onAtChanged(changed);
            }
            // Buttons are shown on every change, and the changed flag alone decides whether send
            // is enabled.
            setButtonsVisible(true);
            setSendEnabled(changed);
        }


    };

    /**
     * Disabling only removes clickability and greys the text; the button stays visible.
     */
    private void setSendEnabled(boolean enabled) {
        btnSendComment.setClickable(enabled);
        if (enabled) {
            btnSendComment.setTextColor(AppUtils.getColorById(R.color.aquamarine));
        } else {
            btnSendComment.setTextColor(AppUtils.getColorById(R.color.black30));
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        EmojiconsFragment.backspace(etAt);
    }

    @Override
    public void onEmojiconClicked(Emojicon emoji) {
        EmojiconsFragment.input(etAt, emoji);
    }

    /**
     * Builds a space-separated list of each char's hex code, e.g. "Ab" gives "41 62 " with a
     * trailing space.
     */
    private String toHexString(String str) {
        char ch[] = str.toCharArray();
        String tmp = "";
        for (int i = 0; i < ch.length; i++) {
            tmp += Integer.toHexString(ch[i]) + " ";
        }
        return tmp;
    }

    /**
     * The emoji and send buttons always change visibility together.
     */
    private void setButtonsVisible(boolean visible) {
        if (visible) {
            btnEmoji.setVisibility(View.VISIBLE);
            btnSendComment.setVisibility(View.VISIBLE);
        } else {
            btnEmoji.setVisibility(View.GONE);
            btnSendComment.setVisibility(View.GONE);
        }
    }

    /**
     * Whatever the argument, the emoji panel is closed as well.
     */
    public void toggleKeyboard(boolean toggle) {
        AppUtils.toggleSoftInput(toggle, getActivity(), etAt);
        flEmoji.setVisibility(View.GONE);
        setEmojiVisible(false);
    }

    public EditTextAt getEditText() {
        return etAt;
    }

    /**
     * The bean is stored in the text field and handed to SendListener.onSend together with the
     * text.
     */
    public void setBean(SerializableBean bean) {
        etAt.setBean(bean);
    }

    public SerializableBean getBean() {
        return etAt.getBean();
    }
}

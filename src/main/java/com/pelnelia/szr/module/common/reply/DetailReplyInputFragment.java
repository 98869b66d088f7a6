/*
 * Shows a reply input bar under a detail screen, with like and comment buttons beside it. The item
 * comes either from the serialized arguments or from bindBean, which reads its "favours" and
 * "comments" counts by property name. The keyboard callbacks and a text watcher share the editing
 * flag to decide when the buttons show: only while the keyboard is hidden and the input is empty.
 * On each resume, the login state chooses between a tap-to-login label and the real edit box.
 * Tapping like records the favour and updates the counter in place. Tapping comment inside
 * ArticleDetailActivity reopens the item in DetailActivity.
 */
package com.pelnelia.szr.module.common.reply;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.articledetail.ArticleDetailActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UserActions;
import com.pelnelia.szr.module.detail.DetailActivity;
import com.pelnelia.szr.module.tweetlist.bean.BaseIdBean;
import com.pelnelia.szr.module.tweetlist.bean.ExtendBean;
import com.pelnelia.szr.module.tweetlist.bean.FavourHelper;
import com.pelnelia.szr.module.tweetlist.bean.NewsBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.InputUtils;
import com.pelnelia.szr.utils.ReflectionUtil;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.UiHelper;

public class DetailReplyInputFragment extends BaseReplyInputFragment {
    private static final String TAG2 = DetailReplyInputFragment.class.getSimpleName();
    @Bind(R.id.imgZan)
    ImageView imgZan;

    /**
     * Minimal bean carrying an id and two counters. Its fields are named favours and comments,
     * matching the property names bindBean reads.
     */
    public static class ReplyInputBean extends BaseIdBean implements FavourHelper.FavourInterface {
        String id;
        int comments;
        int favours;

        public ReplyInputBean(String id, int comments, int favours) {
            this.id = id;
            this.comments = comments;
            this.favours = favours;
        }

        @Override
        public void setId(String id) {
            this.id = id;
        }

        public int getComments() {
            return comments;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public int getFavours() {
            return favours;
        }

        @Override
        public void setFavours(int favours) {
            this.favours = favours;
        }
    }

    @Bind(R.id.rtvZan)
    TextView rtvZan;
    @Bind(R.id.rtvComment)
    TextView rtvComment;
    @Bind(R.id.layoutComment)
    View layoutComment;
    @Bind(R.id.layoutZan)
    View layoutZan;
    /**
     * Set by bindBean. initViews only loads it from the arguments when bindBean has not supplied
     * one yet.
     */
    BaseIdBean bean;
    String beanId;
    /**
     * Count as of binding. The like click shows this value plus one but does not update the field
     * itself.
     */
    int favourCount;

    @Bind(R.id.tvBehindEtAt)
    TextView tvBehindEtAt;

    public static final String EXTRA_BEAN_KEY = "EXTRA_BEAN";
    public static final String EXTRA_SHOW_COMMENT_KEY = "EXTRA_SHOW_COMMENT";


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * showComment false hides the comment button. The same flag is read again whenever the buttons
     * are re-shown, so it persists with the arguments.
     */
    public static DetailReplyInputFragment newInstance(BaseIdBean bean, boolean showComment) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_BEAN_KEY, bean);
        args.putBoolean(EXTRA_SHOW_COMMENT_KEY, showComment);
        DetailReplyInputFragment fragment = new DetailReplyInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.szr_uilib_reply_input_fragment_in_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A bean given to bindBean before the views existed is kept rather than replaced by the
        // argument copy.
        if (bean == null) {
            bean = (BaseIdBean) getArguments().getSerializable(EXTRA_BEAN_KEY);
        }
        if (bean != null)
            bindBean(bean);
    }

    public void bindBean(BaseIdBean bean) {
        this.bean = bean;
        beanId = bean.getId();
        // Both properties are cast to int, so the bean must expose them as integer values; the
        // cast unboxes the reflected result.
        favourCount = (int) ReflectionUtil.getPropertyValue(bean, "favours");
        int commentCount = (int) ReflectionUtil.getPropertyValue(bean, "comments");
        // A null view means the views are not bound yet. In that case only the bean, id and count
        // are stored, and initViews calls bindBean again once the views exist.
        if (rtvComment != null) {
            if (getArguments().getBoolean(EXTRA_SHOW_COMMENT_KEY)) {
                rtvComment.setText("" + commentCount);
            } else {
                layoutComment.setVisibility(View.GONE);
            }

            tvBehindEtAt.setText(hint);

            layoutZan.setOnClickListener(actionClickListener);
            layoutComment.setOnClickListener(actionClickListener);
            // Hides both buttons whenever the text is non-empty or the keyboard is up. For
            // example, clearing the text while the keyboard is still shown keeps them hidden until
            // onKeyboardHidden runs.
            etAt.addTextChangedListener(new InputUtils.TextWatcherAdapter() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    if (!editing && TextUtils.isEmpty(s)) {
                        if (getArguments().getBoolean(EXTRA_SHOW_COMMENT_KEY))
                            layoutComment.setVisibility(View.VISIBLE);
                        layoutZan.setVisibility(View.VISIBLE);
                    } else {
                        layoutComment.setVisibility(View.GONE);
                        layoutZan.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Active state requires both a login and a stored favour for this id. Only that branch
     * disables the button and recolours the count.
     */
    public void updateFavourCount(int favourCount) {
        this.favourCount = favourCount;
        rtvZan.setText(favourCount + "");
        if (CommonPrefs.isLoggedIn() && CommonPrefs.getFavour(beanId) != null) {
            imgZan.setImageResource(R.drawable.favor_active);
            layoutZan.setClickable(false);
            rtvZan.setTextColor(ResourceUtils.getColorById(R.color.aquamarine));
        } else {
            imgZan.setImageResource(R.drawable.favor_inactive);
        }
    }

    /**
     * Written by the keyboard callbacks and read by the text watcher, so that edits made while
     * typing never bring the buttons back.
     */
    boolean editing = false;

    @Override
    public void onKeyboardShown() {
        super.onKeyboardShown();
        editing = true;
        layoutComment.setVisibility(View.GONE);
        layoutZan.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardHidden() {
        super.onKeyboardHidden();
        editing = false;
        // Applies the same rule as the text watcher, now with editing false: the buttons return
        // only if the input is empty.
        if (TextUtils.isEmpty(etAt.getText().toString())) {
            if (getArguments().getBoolean(EXTRA_SHOW_COMMENT_KEY))
                layoutComment.setVisibility(View.VISIBLE);
            layoutZan.setVisibility(View.VISIBLE);
        } else {
            layoutComment.setVisibility(View.GONE);
            layoutZan.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the host activity veto the comment action. Hosts that do not implement it never block
     * it.
     */
    public interface ReplyHost {
        public boolean isReplyBlocked();
    }

    @Override
    public void setHint(String hint) {
        super.setHint(hint);
        // The label may not be bound yet; bindBean copies the hint onto it later.
        if (tvBehindEtAt != null) {
            tvBehindEtAt.setText(hint);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning from the login screen switches the label for the
        // edit box.
        if (!CommonPrefs.isLoggedIn()) {
            tvBehindEtAt.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    CommonPrefs.requireLogin(getActivity(), "");
                }
            });
            tvBehindEtAt.setVisibility(View.VISIBLE);
            etAt.setVisibility(View.GONE);
        } else {
            tvBehindEtAt.setOnClickListener(null);
            // INVISIBLE rather than GONE keeps the label's space in the layout while the edit box
            // is shown.
            tvBehindEtAt.setVisibility(View.INVISIBLE);
            etAt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * One listener serves both buttons and tells them apart by the identity of the clicked view.
     */
    private DebouncedClickListener actionClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.equals(layoutZan)) {
                if (!CommonPrefs.isLoggedIn()) {
                    CommonPrefs.requireLogin(getActivity(), "");
                } else if (FavourHelper.isFavoured(bean)) {
                    UiHelper.showShortToast(ResourceUtils.getStringById(R.string.favoured_already));
                } else {
                    // The server call gets the count from before the increment, while the display
                    // shows one more; for example, 5 becomes "6".
                    UserActions.favourTweet(beanId + "", favourCount, true);
                    FavourHelper.favour(bean, true);
                    imgZan.setImageResource(R.drawable.favor_active);
                    layoutZan.setClickable(false);
                    rtvZan.setText((favourCount + 1) + "");
                    rtvZan.setTextColor(ResourceUtils.getColorById(R.color.aquamarine));
                }
            } else if (v.equals(layoutComment)) {
                if (getActivity() instanceof ReplyHost && ((ReplyHost) getActivity()).isReplyBlocked()) {
                    return;
                }

                // Nothing happens outside ArticleDetailActivity, or for bean types other than
                // these three. Each branch opens DetailActivity and finishes the current screen.
                if (getActivity() instanceof ArticleDetailActivity) {
                    if (bean instanceof ExtendBean) {
                        DetailActivity.start(getActivity(), bean);
                        getActivity().finish();
                    } else if (bean instanceof TweetBean) {
                        DetailActivity.start(getActivity(), bean);
                        getActivity().finish();
                    } else if (bean instanceof NewsBean) {
                        DetailActivity.start(getActivity(), bean);
                        getActivity().finish();
                    }
                }
            }
        }
    };
}

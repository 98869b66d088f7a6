/*
 * Keeps two lists: conversations, rebuilt from TIMManager by loadConversations, and shown, the
 * filtered and sorted copy that showConversations makes and the adapter reads. initData wires up
 * the list and registers with MessageObservable, ChatRefresher and EventBus, and onDestroyView
 * undoes all three. Message and refresh notices go through update, which posts one reload to the
 * main thread. Login, resume and becoming visible reload directly, while profile and group-member
 * events only redraw rows. Each conversation's latest message is fetched asynchronously, and its
 * callback shows the list again.
 */
package com.pelnelia.szr.module.im;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseLazyFragment;
import com.pelnelia.szr.module.common.eventbus.ConversationUserInfoGotEvent;
import com.pelnelia.szr.module.common.eventbus.EmptyEvent;
import com.pelnelia.szr.module.common.eventbus.TimLoginEvent;
import com.pelnelia.szr.module.im.business.event.ChatRefresher;
import com.pelnelia.szr.module.im.business.event.MessageObservable;
import com.pelnelia.szr.module.im.message.ConversationItem;
import com.pelnelia.szr.module.im.message.MessageFactory;
import com.pelnelia.szr.module.im.uiview.ConversationAvatarView;
import com.pelnelia.szr.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import de.greenrobot.event.EventBus;

/**
 * The Message tab: the IM conversations (C2C and group), newest first by their latest message or
 * draft, with the unread count of each. A tap opens the chat. The list is read again from the SDK
 * whenever a message arrives, a chat screen is left or the IM login completes.
 */
public class MessageFragment extends BaseLazyFragment implements Observer {

    private ListView listView;
    private TextView tvEmpty;
    /**
     * Also serves as the liveness flag: it is null before initData and after onDestroyView, and
     * loading, showing and redrawing all return early while it is null.
     */
    private ConversationAdapter adapter;

    /**
     * Every C2C and group conversation of the SDK; shown are those with a message or a draft.
     */
    private final List<ConversationItem> conversations = new ArrayList<>();
    /**
     * What the adapter reads; showConversations rebuilds it from conversations, so filtering and
     * sorting never change the full list.
     */
    private final List<ConversationItem> shown = new ArrayList<>();

    /**
     * Bound to the main looper so that reloadTask runs on the UI thread, whatever thread update is
     * called on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            loadConversations();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.conversation_fragment;
    }

    @Override
    protected void initData() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        tvEmpty = (TextView) rootView.findViewById(R.id.tvEmpty);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.getItem(position).openChat(getActivity());
            }
        });

        // Undone in onDestroyView. The isRegistered check avoids the exception EventBus throws
        // when the same subscriber registers twice, which could happen when the view is rebuilt.
        MessageObservable.getInstance().addObserver(this);
        ChatRefresher.getInstance().addObserver(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadConversations();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume builds the list in initData; later ones read it again.
        if (adapter != null) {
            loadConversations();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A tab switch can show this fragment without a resume, so the list is also reloaded when
        // it becomes visible; before initData the adapter is null and nothing runs.
        if (isVisibleToUser && adapter != null) {
            loadConversations();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageObservable.getInstance().deleteObserver(this);
        ChatRefresher.getInstance().deleteObserver(this);
        EventBus.getDefault().unregister(this);
        // Drops a pending reload so it cannot run after the view is gone; setting adapter to null
        // then makes late SDK callbacks return early.
        handler.removeCallbacks(reloadTask);
        adapter = null;
    }

    /**
     * A new message or a refresh: the list is read again on the main thread, once for a burst.
     */
    @Override
    public void update(Observable observable, Object data) {
        // Removing the pending task before posting collapses a burst: ten messages that arrive
        // before the main thread runs give one reload, not ten.
        handler.removeCallbacks(reloadTask);
        handler.post(reloadTask);
    }

    public void onEventMainThread(TimLoginEvent event) {
        loadConversations();
    }

    /**
     * User profiles arrived: titles and avatars can be drawn.
     */
    public void onEventMainThread(ConversationUserInfoGotEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Group members arrived (ChatGroupInfoUtil): group titles and avatars can be drawn.
     */
    public void onEventMainThread(EmptyEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadConversations() {
        if (adapter == null) {
            return;
        }
        // Rebuilt from scratch each time. Callbacks still pending from an earlier load then update
        // items that are no longer in the list, though they still trigger a show.
        conversations.clear();
        long count = TIMManager.getInstance().getConversationCount();
        for (long i = 0; i < count; i++) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            // Every other conversation type is skipped.
            if (conversation.getType() != TIMConversationType.C2C && conversation.getType() != TIMConversationType.Group) {
                continue;
            }
            final ConversationItem item = new ConversationItem(conversation);
            conversations.add(item);
            // The latest message gives the summary and the sort time.
            conversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> messages) {
                    if (!messages.isEmpty()) {
                        item.setLastMessage(MessageFactory.create(messages.get(0), null));
                        showConversations();
                    }
                }
            });
        }
        // Shows at once what is known before any message arrives. With 5 conversations, the list
        // can be redrawn up to 6 times: once here and once per callback.
        showConversations();
    }

    private void showConversations() {
        if (adapter == null) {
            return;
        }
        shown.clear();
        for (ConversationItem item : conversations) {
            // An item with time 0 stays out of shown but remains in conversations, so a later
            // callback can bring it in.
            if (item.getLastActiveTime() > 0) {
                shown.add(item);
            }
        }
        // The order comes from ConversationItem's compareTo, so changing that method changes this
        // list.
        Collections.sort(shown);
        adapter.notifyDataSetChanged();
        // Updated after each rebuild, so the empty text can appear briefly while callbacks are
        // still pending.
        tvEmpty.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public ConversationItem getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, which is not stable across reloads; the adapter does
            // not claim stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ConversationItem item = getItem(position);
            // Every view of the row is set on each bind, since a recycled row still carries the
            // previous conversation's values.
            item.loadAvatar(holder.avatar);
            holder.tvName.setText(item.getTitle());
            holder.tvMsg.setText(item.getSummary());
            holder.tvTime.setText(DateTimeUtils.formatChatTime(item.getLastActiveTime()));
            long unread = item.getUnreadCount();
            if (unread > 0) {
                holder.tvCount.setVisibility(View.VISIBLE);
                // The count is capped in the badge: 7 shows "7", and 150 shows "99+".
                holder.tvCount.setText(unread > 99 ? "99+" : String.valueOf(unread));
            } else {
                holder.tvCount.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        ConversationAvatarView avatar;
        TextView tvName;
        TextView tvTime;
        TextView tvMsg;
        TextView tvCount;

        ViewHolder(View view) {
            avatar = (ConversationAvatarView) view.findViewById(R.id.imgAvatar);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvMsg = (TextView) view.findViewById(R.id.tvMsg);
            tvCount = (TextView) view.findViewById(R.id.tvCount);
        }
    }
}

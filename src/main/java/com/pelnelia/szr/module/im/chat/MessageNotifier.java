/*
 * Turns IM messages reported by MessageObservable into a single system notification. The eagerly
 * created singleton registers itself as an observer in its private constructor, so listening
 * begins as soon as the class is initialized, for example by the first getInstance call. Each
 * non-null message passed to update goes to showNotification. That method first posts a
 * NewMessageEvent on EventBus. It then decides whether to notify from the foreground activity, the
 * selected main tab and the message's own properties. All notifications share one id, so
 * cancelNotification removes whichever one is showing.
 */
package com.pelnelia.szr.module.im.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;
import android.support.v4.app.NotificationCompat;

import com.orhanobut.logger.Logger;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;
import com.pelnelia.szr.MyApplication;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.eventbus.NewMessageEvent;
import com.pelnelia.szr.module.im.ChatActivity;
import com.pelnelia.szr.module.im.message.BaseMessage;
import com.pelnelia.szr.module.im.message.CustomMessage;
import com.pelnelia.szr.module.im.message.MessageFactory;
import com.pelnelia.szr.module.im.business.event.MessageObservable;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.main.MainTabAdapter;
import com.pelnelia.szr.utils.ActivityStack;
import com.pelnelia.szr.utils.AppUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * IM消息提示
 */
public class MessageNotifier implements Observer {
    private static int unreadCount = 0;
    /**
     * Created when the class is initialized, so the observer registration in the constructor
     * happens once.
     */
    private static MessageNotifier instance = new MessageNotifier();
    /**
     * Fixed id used for every notify and cancel, so a newer message's notification replaces the
     * previous one instead of stacking.
     */
    private final int notifyId = 1;

    private MessageNotifier() {
        MessageObservable.getInstance().addObserver(this);
    }

    public static MessageNotifier getInstance() {
        return instance;
    }

    /**
     * Both page checks require the app to be in the foreground. isChatOpen compares the "identify"
     * extra of the top ChatActivity's intent with the conversation's peer, so a message from a
     * different conversation still notifies while a chat screen is open.
     */
    private void showNotification(TIMMessage msg) {
        // Posted before any filtering, so EventBus subscribers hear about every message that
        // reaches here, including ones that get no system notification.
        de.greenrobot.event.EventBus.getDefault().post(new NewMessageEvent());
        //是否在消息页
        boolean isMessagePage = AppUtils.isAppForeground(MyApplication.getAppInstance()) && ActivityStack.getInstance().getTopActivity() instanceof MainActivity &&
                MainTabAdapter.selectedIndex == MainTabAdapter.TabType.Message.ordinal();
        //是否正在和这个会话聊天
        boolean isChatOpen = msg != null && AppUtils.isAppForeground(MyApplication.getAppInstance()) && ActivityStack.getInstance().getTopActivity() instanceof ChatActivity &&
                TextUtils.equals(ActivityStack.getInstance().getTopActivity().getIntent().getStringExtra("identify"), msg.getConversation().getPeer());

        Logger.t("ShenZhenRen_IM_").e("新在线消息通知1");
        // A notification is shown only when all of these hold: the user is not on the message tab
        // or in this conversation's chat in the foreground, the chat is a group or C2C chat, the
        // message was not sent by this user, the group is not set to receive without notifying,
        // and the message is not a CustomMessage.
        if (msg != null && !isMessagePage && !isChatOpen && (msg.getConversation().getType() == TIMConversationType.Group ||
                msg.getConversation().getType() == TIMConversationType.C2C) && !msg.isSelf() &&
                msg.getRecvFlag() != TIMGroupReceiveMessageOpt.ReceiveNotNotify && !(MessageFactory.create(msg,null) instanceof CustomMessage) ) {
            Logger.t("ShenZhenRen_IM_").e("新在线消息通知");
            // MessageFactory.create is called again here to read the fields. A null result ends
            // the method, after the EventBus post has already gone out.
            BaseMessage message = MessageFactory.create(msg,null);
            if (message == null) {
                return;
            }
            // The sender name becomes the title and the summary becomes the body; the ticker joins
            // them as "name:summary".
            String conversationName = message.getSenderName();
            String ticker = message.getSummary();
            NotificationManager notificationManager = (NotificationManager) MyApplication.getAppInstance().getSystemService(MyApplication.getAppInstance().NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getAppInstance());
            Intent notificationIntent = new Intent(MyApplication.getAppInstance(), MainActivity.class);
            // Tapping the notification opens MainActivity with the tab extra set to TAB_CHAT.
            notificationIntent.putExtra(MainActivity.WHICH_TAB_EXTRA, MainActivity.TAB_CHAT);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 and flags 0 mean a matching existing PendingIntent is reused. The
            // extras never change, so the target stays the same.
            PendingIntent intent = PendingIntent.getActivity(MyApplication.getAppInstance(), 0, notificationIntent, 0);
            // setDefaults(-1) sets every default bit, which equals Notification.DEFAULT_ALL:
            // sound, vibration and lights.
            builder.setContentTitle(conversationName)
                    .setContentText(ticker)
                    .setContentIntent(intent).setTicker(conversationName + ":" +ticker)
                    .setWhen(System.currentTimeMillis()).setDefaults(-1).setSmallIcon(R.mipmap.ic_launcher);
            android.app.Notification notification = builder.build();
            // FLAG_AUTO_CANCEL removes the notification when the user taps it.
            notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(notifyId, notification);
        }
    }

    public static void resetUnread() {
        unreadCount = 0;
    }
    /**
     * Clears the single notification posted under notifyId, if one is showing.
     */
    public void cancelNotification(){
        ((NotificationManager) MyApplication.getAppInstance().getSystemService(MyApplication.getAppInstance().NOTIFICATION_SERVICE)).cancel(notifyId);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only updates from MessageObservable are handled, and their payload is cast to
        // TIMMessage. Null payloads are dropped before showNotification, so no NewMessageEvent is
        // posted for them.
        if (observable instanceof MessageObservable) {
            TIMMessage msg = (TIMMessage) data;
            if (msg != null) {
                showNotification(msg);
            }
        }
    }

}

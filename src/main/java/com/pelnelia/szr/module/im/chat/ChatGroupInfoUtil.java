/*
 * Caches each chat group's member id list and loads missing groups on its own background looper
 * thread. A lookup reads the in-memory map, and on a miss it queues a message. The handler thread
 * then drops ids already cached or in flight and marks the rest as loading. It reads what it can
 * from the local database and asks the Tencent IM group manager for the remaining groups' members.
 * Each cached result clears its loading mark, network results are also queued for saving, and a
 * debounced message posts an EmptyEvent on EventBus so readers can look again.
 */
package com.pelnelia.szr.module.im.chat;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;
import com.pelnelia.szr.module.common.database.ChatDaoProvider;
import com.pelnelia.szr.module.common.db.model.ChatGroupInfo;
import com.pelnelia.szr.module.common.db.model.ChatUserInfo;
import com.pelnelia.szr.module.common.eventbus.EmptyEvent;
import com.pelnelia.szr.module.common.eventbus.TimLoginEvent;
import com.pelnelia.szr.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One background looper thread. Every message it handles is identified by the ordinal of a
 * ChatGroupMessage, so the enum's order and the switch in handleMessage must stay in step.
 */
public class ChatGroupInfoUtil  extends HandlerThread implements Handler.Callback {
    public static final String SEPARATOR = "|";
    private static ChatGroupInfoUtil instance;
    private ConcurrentHashMap<String,ChatGroupInfo> groupCache = new ConcurrentHashMap<>();
    /**
     * Group ids with a load in progress. Every read and write synchronizes on this list, because
     * both the looper thread and the IM member callbacks change it.
     */
    private ArrayList<String > loadingIds = new ArrayList<>();
    private Handler handler;
    private ArrayList<String> lastQueryIds;

    public static ChatGroupInfoUtil getInstance(){
        if(instance == null){
            instance = new ChatGroupInfoUtil();
        }
        return instance;
    }

    /**
     * The thread is started before the Handler is built because getLooper only yields a looper
     * once the thread is running.
     */
    private ChatGroupInfoUtil(){
        super("ChatGroupInfoUtil");
        this.start();
        handler = new Handler(getLooper(),this);
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * EventBus delivers this on the main thread. It queues the last requested ids again so groups
     * not cached yet are retried after login; the handler drops any that are already cached or
     * loading.
     */
    public void onEventMainThread(TimLoginEvent event){
        if(lastQueryIds != null) {
            handler.obtainMessage(ChatGroupMessage.MSG_ID_GET_CHAT_GROUP_INFO.ordinal(), lastQueryIds)
                    .sendToTarget();
        }
    }

    public void requestChatGroupInfo(ArrayList<String> ids){
        // A copy is kept because the GET handler removes entries from the list it receives, in
        // place.
        this.lastQueryIds = (ArrayList<String>) ids.clone();
        handler.obtainMessage(ChatGroupMessage.MSG_ID_GET_CHAT_GROUP_INFO.ordinal(),ids)
                .sendToTarget();
    }

    /**
     * Skips the cache and loading checks of the GET branch, so a group is refetched from the IM
     * server even when it is cached.
     */
    public void requestChatGroupInfoFromNet(ArrayList<String> ids){
        handler.obtainMessage(ChatGroupMessage.MSG_ID_GET_CHAT_GROUP_INFO_FEOM_NET.ordinal(),ids)
                .sendToTarget();
    }

    /**
     * Returns the cached info, or null for an empty id or a miss. A miss also queues a one-id load
     * whose result is announced later by the EmptyEvent.
     */
    public ChatGroupInfo getChatGroupInfo(String id){
        if(TextUtils.isEmpty(id)){
            return null;
        }
        ChatGroupInfo result = groupCache.get(id);
        if(result == null){
                ArrayList<String> ids = new ArrayList<>(1);
                ids.add(id);
                handler.obtainMessage(ChatGroupMessage.MSG_ID_GET_CHAT_GROUP_INFO.ordinal(),ids)
                        .sendToTarget();
        }
        return result;
    }

    /**
     * A group's title: the nicknames of its cached members (at most 10, see handleMembers)
     * joined by "、". Returns "" while the members or their profiles are still loading; both
     * lookups queue a background load and post an event when done, so the caller asks again then.
     */
    public String getGroupName(String id){
        ChatGroupInfo info = getChatGroupInfo(id);
        if(info == null){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for(String userId : info.getMembersArray()){
            ChatUserInfo user = UserInfoUtil.getInstance().getUserInfo(userId);
            if(user == null || TextUtils.isEmpty(user.getNickname())){
                continue;
            }
            if(sb.length() > 0){
                sb.append("、");
            }
            sb.append(user.getNickname());
        }
        return sb.toString();
    }

    /**
     * Called on the looper thread for database rows and from the IM member callbacks for network
     * rows; only network rows pass true to be saved.
     */
    private void cacheGroupInfo(ChatGroupInfo chatGroupInfo, boolean needToSave) {
        if(needToSave){
            handler.obtainMessage(ChatGroupMessage.MSG_ID_SAVE_CHAT_GROUP_INFO.ordinal(),chatGroupInfo).sendToTarget();
        }
        synchronized (loadingIds) {
            loadingIds.remove(chatGroupInfo.getGroup_id());
        }
        groupCache.put(chatGroupInfo.getGroup_id(),chatGroupInfo);
        // Removing any pending POST_EVENT and rescheduling it 200 ms ahead makes a burst of cached
        // groups produce one EmptyEvent. For example, five groups cached 50 ms apart give a single
        // event about 200 ms after the last one.
        handler.removeMessages(ChatGroupMessage.MSG_ID_POST_EVENT.ordinal());
        handler.sendEmptyMessageDelayed(ChatGroupMessage.MSG_ID_POST_EVENT.ordinal(),200);
    }

    private List<ChatGroupInfo> loadGroupInfoFromDb(ArrayList<String> ids) {
        // Builds one placeholder per id so the ids bind as parameters: three ids give "WHERE
        // group_id in (?,?,?)".
        String[] params = new String[ids.size()];
        StringBuilder sb = new StringBuilder();
        for(int i = 0 ; i < ids.size() ; i++) {
            params[i] = String.valueOf(ids.get(i));
            sb.append("?");
            if(i+1 < ids.size()) {
                sb.append(",");
            }
        }
        List<ChatGroupInfo> localInfos = ChatDaoProvider.getChatGroupManager().queryGroups("WHERE group_id in (" + sb.toString() + ")", params);
        StringBuilder debugGroupInfo = new StringBuilder();
        debugGroupInfo.append("query:");
        for(String id : ids){
            debugGroupInfo.append((id + ","));
        }
        debugGroupInfo.append("\n loaded from db:");
        for (ChatGroupInfo info :localInfos){
            debugGroupInfo.append((info.toString() + "\n"));
        }
        Logger.t("ShenZhenRen_IM_").e(debugGroupInfo.toString());
        return localInfos;
    }
    /**
     * Sends one getGroupMembers request per id. A failed request only clears the loading mark, so
     * the next lookup of that group tries again.
     */
    private void fetchGroupMembers(ArrayList<String> ids) {
        for(String pendingId : ids) {
            final String groupId = pendingId;
            TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack() {
                @Override
                public void onError(int code, String desc) {
                    synchronized (loadingIds) {
                        loadingIds.remove(groupId);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    handleMembers((List<TIMGroupMemberInfo>)result);
                }

                public void handleMembers(List<TIMGroupMemberInfo> tiResult) {
                    synchronized (loadingIds) {
                        loadingIds.remove(groupId);
                    }
                    ChatGroupInfo info = new ChatGroupInfo();
                    StringBuilder sb = new StringBuilder();
                    // keep at most the first 10 member ids
                    for (int i = 0; i < tiResult.size(); i++) {
                        // Joins member ids with SEPARATOR. Twelve members give ten ids, and an
                        // empty member list gives an empty string that is still cached and saved.
                        if(i == 0) {
                            sb.append(tiResult.get(i).getUser());
                        }else if(i<10){
                            sb.append(SEPARATOR + tiResult.get(i).getUser());
                        }else {
                            break;
                        }
                    }
                    Logger.t("ShenZhenRen_IM_").e( "members_id:" + sb.toString());
                    info.setGroup_id(groupId);
                    info.setMembers_id(sb.toString());
                    cacheGroupInfo(info, true);
                }
            });
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        // msg.what must be a ChatGroupMessage ordinal; any other value throws
        // ArrayIndexOutOfBoundsException here.
        switch (ChatGroupMessage.values()[msg.what]) {
            case MSG_ID_SAVE_CHAT_GROUP_INFO: {
                ChatGroupInfo  chatGroupInfo = (ChatGroupInfo) msg.obj;
                // Updates any existing row for the group with the new member list, or inserts one
                // when none exists, so repeated saves do not add a second row.
                List<ChatGroupInfo> list = ChatDaoProvider.getChatGroupManager().queryGroups("WHERE group_id in (?)", new String[]{chatGroupInfo.getGroup_id()});
                if(ResourceUtils.isListEmpty(list)) {
                    ChatDaoProvider.getChatGroupManager().insertGroup(chatGroupInfo);
                }else {
                    for(ChatGroupInfo chatGroupInfof : list) {
                        chatGroupInfof.setGroup_id(chatGroupInfo.getGroup_id());
                        chatGroupInfof.setMembers_id(chatGroupInfo.getMembers_id());
                        ChatDaoProvider.getChatGroupManager().updateGroup(chatGroupInfof);
                    }
                }
            }
            break;
            case MSG_ID_GET_CHAT_GROUP_INFO:  {
                ArrayList<String> ids = (ArrayList<String>) msg.obj;
                // Under the lock, ids already loading or cached are removed from the list and the
                // rest are marked loading. This way, overlapping requests for one group start only
                // one load.
                synchronized (loadingIds) {
                    for(Iterator<String> pending = ids.iterator(); pending.hasNext(); ) {
                        String pendingId = pending.next();
                        // remove loaded and loading ids
                        if(loadingIds.contains(pendingId)) {
                            pending.remove();
                            continue;
                        }else {
                            ChatGroupInfo info = groupCache.get(pendingId);
                            if(info != null) {
                                pending.remove();
                                continue;
                            }
                        }
                        loadingIds.add(pendingId);
                    }
                }
                if(!ResourceUtils.isListEmpty(ids)) {
                    // Database rows are cached without a save and removed from ids, so only the
                    // ids still missing go to the IM server. For example, a request for [g1, g2]
                    // where the database has g1 caches g1 and fetches members for g2.
                    List<ChatGroupInfo> palIds = loadGroupInfoFromDb(ids);
                    if(!ResourceUtils.isListEmpty(palIds)) {
                        for(ChatGroupInfo chatGroupInfo :palIds) {
                            ids.remove(chatGroupInfo.getGroup_id());
                            cacheGroupInfo(chatGroupInfo, false);
                        }
                    }
                    fetchGroupMembers(ids);
                }
            }
            break;
            case MSG_ID_GET_CHAT_GROUP_INFO_FEOM_NET: {
                ArrayList<String> ids = (ArrayList<String>) msg.obj;
                fetchGroupMembers(ids);
            }
            break;
            case MSG_ID_POST_EVENT: {
                de.greenrobot.event.EventBus.getDefault().post(new EmptyEvent());
            }
            break;
            default: {
            }
            break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    enum ChatGroupMessage {
        MSG_ID_SAVE_CHAT_GROUP_INFO,
        MSG_ID_GET_CHAT_GROUP_INFO,
        MSG_ID_GET_CHAT_GROUP_INFO_FEOM_NET,
        MSG_ID_POST_EVENT
    }
}

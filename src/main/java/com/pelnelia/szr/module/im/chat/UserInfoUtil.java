/*
 * Caches chat users' profiles by numeric id and loads missing ones on a background looper thread.
 * A lookup reads the in-memory map, and on a miss it queues a message. The handler drops ids
 * already in flight, marks the rest loading, reads the local database and posts any ids still
 * missing to the user/user_list endpoint. Results clear their loading marks, fill the cache and
 * post a ConversationUserInfoGotEvent on EventBus, and network results are also queued for saving.
 * Id lists passed in are pruned in place by the handler and by buildUserIdsParams.
 */
package com.pelnelia.szr.module.im.chat;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.database.ChatDaoProvider;
import com.pelnelia.szr.module.common.db.model.ChatUserInfo;
import com.pelnelia.szr.module.common.eventbus.ConversationUserInfoGotEvent;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUtil extends HandlerThread implements Handler.Callback {
    /**
     * Created when the class loads, which also starts its thread.
     */
    private static UserInfoUtil instance = new UserInfoUtil("UserInfoUtil");

    private ConcurrentHashMap<Long,ChatUserInfo> userCache = new ConcurrentHashMap<>();
    /**
     * Ids with a load in progress. All access synchronizes on this list, because both the looper
     * thread and the network callbacks change it.
     */
    private ArrayList<Long> loadingIds = new ArrayList<>();

    private Handler handler;
    public static UserInfoUtil getInstance(){
        return instance;
    }

    /**
     * Cached values() array used to turn msg.what back into a message type, so msg.what must be an
     * ordinal.
     */
    private UserMessage[] messageTypes =UserMessage.values();

    public UserInfoUtil(String name) {
        super(name);
        start();
        handler = new Handler(getLooper(),this);
    }

    public ChatUserInfo getUserInfo(String userId){
        // An id that does not parse becomes -1, which getUserInfoById answers with null and
        // without queuing a load.
        Long uid = ResourceUtils.parseLongOrDefault(userId, -1L);
        return getUserInfoById(uid);
    }

    private ChatUserInfo getUserInfoById(Long uid) {
        if(uid < 0){
            return null;
        }else{
            ChatUserInfo result = userCache.get(uid);
            if(result == null){
                ArrayList<Long> ids = new ArrayList<>(1);
                ids.add(uid);
                handler.obtainMessage(UserMessage.MSG_ID_GET_USER_INFO_LIST.ordinal(),ids).sendToTarget();
            }
            return result;
        }
    }

    public void requestUserInfos(List<Long> ids){
        handler.obtainMessage(UserMessage.MSG_ID_GET_USER_INFO_LIST.ordinal(), ids).sendToTarget();
    }

    /**
     * Puts one profile straight into the cache and queues its save, without touching loading marks
     * or posting an event.
     */
    public void cacheUserInfo(ChatUserInfo chatUserInfo) {
        userCache.put(chatUserInfo.getId(),chatUserInfo);
        ArrayList<ChatUserInfo> infos  = new ArrayList<>(1);
        infos.add(chatUserInfo);
        handler.obtainMessage(UserMessage.MSG_ID_SAVE_USER_INFO_LIST.ordinal(),infos).sendToTarget();
    }


    /**
     * Called on the looper thread for database rows and from the network response handler for
     * server rows. The event is posted in both cases, once per batch.
     */
    private void cacheUserInfos(List<ChatUserInfo> chatUserInfo, boolean needSaved) {
        if(needSaved){
            handler.obtainMessage(UserMessage.MSG_ID_SAVE_USER_INFO_LIST.ordinal(),chatUserInfo).sendToTarget();
        }
        for(ChatUserInfo info :chatUserInfo) {
            synchronized (loadingIds) {
                loadingIds.remove(info.getId());
            }
            userCache.put(info.getId(),info);
        }
        de.greenrobot.event.EventBus.getDefault().post(new ConversationUserInfoGotEvent());
    }

    /**
     * Removes negative ids from the caller's list and joins the rest with commas, next to the
     * current user's uid. For example, [-1, 5, 7] leaves the list as [5, 7] and sends user_ids
     * "5,7". Returns null when no id is left.
     */
    public static RequestParams buildUserIdsParams(List<Long> userIds){
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        StringBuilder sb = new StringBuilder();
        for(Iterator<Long> rator = userIds.iterator(); rator.hasNext();) {
            Long tid = rator.next();
            if(tid < 0) {
                rator.remove();
                continue;
            }
            sb.append(String.valueOf(tid));
            if(rator.hasNext()) {
                sb.append(",");
            }
        }
        if(sb.length() <= 0) {
            return null;
        }
        String str_ids = sb.toString();
        if(TextUtils.isEmpty(str_ids)) {
            return null;
        }
        params.addParam("user_ids", str_ids);

        return params;
    }

    private void releaseLoadingIds(List<Long> ids) {
        synchronized (loadingIds) {
            loadingIds.removeAll(ids);
        }
    }

    private void fetchUserInfoFromNet(final List<Long> userIds) {
        if(!ResourceUtils.isListEmpty(userIds) && CommonPrefs.isLoggedIn()) {
            // This copy is taken before buildUserIdsParams prunes userIds, so after removeAll it
            // holds only the dropped negative ids, whose loading marks are released here.
            List<Long> allIds = new ArrayList<>(userIds);
            RequestParams params = buildUserIdsParams(userIds);
            // ids dropped by buildUserIdsParams are no longer loading
            allIds.removeAll(userIds);
            releaseLoadingIds(allIds);
            if(params == null) {
                return;
            }
            NetworkResponseHandler responseHandler = new NetworkResponseHandler(new RequestConfig(null)) {
                @Override
                public void onError(Throwable error, String errorStr) {
                    super.onError(error,errorStr);
                    // remove from the loading state
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            releaseLoadingIds(userIds);
                        }
                    });
                }

                @Override
                public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                    // Expects a JSON object whose "users" field is an array of profiles. The
                    // parsed list is cached, queued for saving and announced.
                    JSONObject json = new JSONObject(data);
                    ArrayList<ChatUserInfo> infos = new Gson().fromJson(json.getString("users"),
                            new TypeToken<List<ChatUserInfo>>() {}.getType());
                    cacheUserInfos(infos,true);
                }
            };
            NetworkClient.post2(ApiUrls.apiUrl("user/user_list"), params, responseHandler);
        } else if(userIds != null) {
            releaseLoadingIds(userIds);
        }
    }

    private List<ChatUserInfo> queryUserInfoFromDb(List<Long> ids) {
        // Builds one placeholder per id against the _id column: ids [3, 8] give "WHERE _id in
        // (?,?)" with params "3" and "8".
        String[] params = new String[ids.size()];
        StringBuilder sb = new StringBuilder();
        for(int i = 0 ; i < ids.size() ; i++) {
            params[i] = String.valueOf(ids.get(i));
            sb.append("?");
            if(i+1 < ids.size()) {
                sb.append(",");
            }
        }
        return ChatDaoProvider.getChatUserManager().queryUsers("WHERE _id in (" + sb.toString() + ")", params);
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (messageTypes[msg.what]) {
            case MSG_ID_SAVE_USER_INFO_LIST: {
                ChatDaoProvider.getChatUserManager().saveUsers((List<ChatUserInfo>) msg.obj);
            }
            break;
            case MSG_ID_GET_USER_INFO_LIST: {
                List<Long> ids = (List<Long>) msg.obj;
                if(!ResourceUtils.isListEmpty(ids)) {
                    // Ids already loading are removed from the list and the rest are marked
                    // loading. Unlike the group cache, ids that are already cached are not skipped
                    // here.
                    synchronized (loadingIds) {
                        for(Iterator<Long> pending = ids.iterator(); pending.hasNext(); ) {
                            Long pendingId =pending.next();
                            // skip ids that are already loading
                            if(loadingIds.contains(pendingId)) {
                                pending.remove();
                                continue;
                            }else {
                                loadingIds.add(pendingId);
                            }
                        }
                    }
                    List<ChatUserInfo> palIds = queryUserInfoFromDb(ids);
                    if(!ResourceUtils.isListEmpty(palIds)) {
                        // Database rows are cached without a save, which clears their marks. If
                        // fewer rows come back than ids were asked for, the ids still absent from
                        // the cache go to the server. For example, ids [1, 2, 3] with rows for 1
                        // and 3 fetch only 2.
                        cacheUserInfos(palIds,false);
                        if(palIds.size() < ids.size()) {
                            List<Long> uids = new ArrayList<>();
                            for(Long uid : ids) {
                                ChatUserInfo cacheInfo= userCache.get(uid);
                                if(cacheInfo == null) {
                                    uids.add(uid);
                                }
                            }
                            fetchUserInfoFromNet(uids);
                        }
                    }else {
                        fetchUserInfoFromNet(ids);
                    }
                }
            }
            break;
            default:
                break;
        }
        // Returning false leaves the message to the Handler's own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }
    enum  UserMessage {
        MSG_ID_SAVE_USER_INFO_LIST,
        MSG_ID_GET_USER_INFO_LIST
    }
}

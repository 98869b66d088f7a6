// Stand-in for the Tencent IM SDK (com.tencent.TIMManager), which no registry serves.
//
// A small in-process IM: init, then login with the user and the user sig the app was given (or
// initStorage to open a user's local storage without logging in); conversations per peer, each
// with its messages, unread count, read marks and draft, kept in this process per user; sending
// stores the message, marks it sent and calls back; the registered TIMMessageListeners are told of
// each new message. Callbacks and listeners run on the main thread (posted to the main looper, as
// the SDK does): under Robolectric, idle the main looper to see them.
//
// The other party's part, for a test or the start command:
//   TIMManager.deliverTextMessage("1002", "hello")           a text from user 1002 (C2C)
//   TIMManager.deliverMessage(TIMConversationType.Group, "g1", "1002", message)
//                                                             any message, from 1002 in group g1
//   TIMManager.kickOffline()                                  the account logged in elsewhere
// Group members: TIMGroupManager.addGroupMembers(groupId, users...).
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {

    /** Error codes the stand-in reports. */
    public static final int ERR_NOT_INITIALIZED = 6013;
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_IO = 6017;
    public static final int ERR_INVALID_SIG = 70001;

    private static final TIMManager instance = new TIMManager();

    private Context context;
    private TIMLogLevel logLevel = TIMLogLevel.INFO;
    private boolean autoReport = true;
    private boolean groupInfoStorage;
    private TIMGroupSettings groupSettings;
    private TIMOfflinePushSettings offlinePushSettings;
    private TIMUserStatusListener userStatusListener;
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    private String loginUser = "";
    private String userSig;
    private int sdkAppId;
    /** The user whose conversations are open: the logged-in one, or the one initStorage opened. */
    private String storageUser = "";
    private final Map<String, LinkedHashMap<String, TIMConversation>> storages = new HashMap<>();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    public void setLogLevel(TIMLogLevel level) {
        this.logLevel = level;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void disableAutoReport() {
        autoReport = false;
    }

    public void enableGroupInfoStorage(boolean enable) {
        groupInfoStorage = enable;
    }

    public void initGroupSettings(TIMGroupSettings settings) {
        groupSettings = settings;
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /**
     * Opens the local storage of user (its conversations), without logging in.
     */
    public void initStorage(int sdkAppId, TIMUser user, String userSig, final TIMCallBack callBack) {
        final int code = check(user, userSig);
        if (code == 0) {
            synchronized (this) {
                storageUser = user.getIdentifier();
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                report(callBack, code);
            }
        });
    }

    /**
     * Logs user in with the sig. Fails when init was not called, or the identifier or the sig is
     * empty.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack callBack) {
        final int code = check(user, userSig);
        if (code == 0) {
            synchronized (this) {
                this.sdkAppId = sdkAppId;
                this.userSig = userSig;
                loginUser = user.getIdentifier();
                storageUser = loginUser;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                report(callBack, code);
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        final boolean wasLoggedIn;
        synchronized (this) {
            wasLoggedIn = !loginUser.isEmpty();
            loginUser = "";
            userSig = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (wasLoggedIn) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
                }
            }
        });
    }

    /**
     * The logged-in user's identifier; "" when nobody is logged in.
     */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    /**
     * The conversation with peer, made when there is none yet.
     */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        LinkedHashMap<String, TIMConversation> storage = storage();
        String key = type + ":" + peer;
        TIMConversation conversation = storage.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            storage.put(key, conversation);
        }
        return conversation;
    }

    /**
     * The conversations that hold a message or a draft, in the order they were made.
     */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> result = new ArrayList<>();
        for (TIMConversation conversation : storage().values()) {
            if (!conversation.isEmpty()) {
                result.add(conversation);
            }
        }
        return result;
    }

    public long getConversationCount() {
        return getConversationList().size();
    }

    /**
     * Null when index is out of range of getConversationList().
     */
    public TIMConversation getConversationByIndex(long index) {
        List<TIMConversation> list = getConversationList();
        return index >= 0 && index < list.size() ? list.get((int) index) : null;
    }

    /**
     * Brings in message, sent by sender in the conversation (type, peer) of the logged-in user:
     * C2C peer is the sender's identifier, Group peer the group id. It is stored (unread) and the
     * message listeners are told of it on the main thread. A message from a user on the black
     * list is dropped and null returned.
     */
    public static TIMMessage deliverMessage(TIMConversationType type, String peer, String sender, final TIMMessage message) {
        TIMManager manager = getInstance();
        final TIMConversation conversation;
        synchronized (manager) {
            if (manager.loginUser.isEmpty()) {
                throw new IllegalStateException("no user logged in to receive the message");
            }
            if (TIMFriendshipManager.getInstance().isBlocked(manager.loginUser, sender)) {
                return null;
            }
            conversation = manager.getConversation(type, peer);
        }
        conversation.addReceived(message, sender);
        if (type == TIMConversationType.Group) {
            TIMGroupManager.addGroupMembers(peer, sender, manager.getLoginUser());
        }
        post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessage> list = Collections.singletonList(message);
                for (TIMMessageListener listener : getInstance().messageListeners) {
                    if (listener.onNewMessages(list)) {
                        break;
                    }
                }
            }
        });
        return message;
    }

    /**
     * Brings in a text message from user fromPeer in the C2C conversation with that user.
     */
    public static TIMMessage deliverTextMessage(String fromPeer, String text) {
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        return deliverMessage(TIMConversationType.C2C, fromPeer, fromPeer, message);
    }

    /**
     * Ends the current login as if the account had logged in elsewhere, and tells the user
     * status listener.
     */
    public static void kickOffline() {
        final TIMManager manager = getInstance();
        synchronized (manager) {
            manager.loginUser = "";
            manager.userSig = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (manager.userStatusListener != null) {
                    manager.userStatusListener.onForceOffline();
                }
            }
        });
    }

    private LinkedHashMap<String, TIMConversation> storage() {
        LinkedHashMap<String, TIMConversation> storage = storages.get(storageUser);
        if (storage == null) {
            storage = new LinkedHashMap<>();
            storages.put(storageUser, storage);
        }
        return storage;
    }

    private int check(TIMUser user, String userSig) {
        if (context == null) {
            return ERR_NOT_INITIALIZED;
        }
        if (user == null || user.getIdentifier() == null || user.getIdentifier().isEmpty()
                || userSig == null || userSig.isEmpty()) {
            return ERR_INVALID_SIG;
        }
        return 0;
    }

    private static void report(TIMCallBack callBack, int code) {
        if (callBack == null) {
            return;
        }
        if (code == 0) {
            callBack.onSuccess();
        } else if (code == ERR_NOT_INITIALIZED) {
            callBack.onError(code, "sdk not initialized");
        } else {
            callBack.onError(code, "invalid identifier or user sig");
        }
    }

    /**
     * Runs r on the main thread, after the current task.
     */
    static void post(Runnable r) {
        Looper looper = Looper.getMainLooper();
        if (looper == null) {
            r.run();
        } else {
            new Handler(looper).post(r);
        }
    }

    /**
     * The file's bytes; null when it can't be read.
     */
    static byte[] readFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to read
                }
            }
        }
    }
}

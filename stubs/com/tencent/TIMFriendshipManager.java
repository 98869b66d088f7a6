// Stand-in for the Tencent IM SDK (com.tencent.TIMFriendshipManager), which no registry serves: the
// logged-in user's black list, kept in the process. Messages from users on it are not delivered.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private final Map<String, LinkedHashSet<String>> blackLists = new HashMap<>();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void addBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        change(identifiers, true, callBack);
    }

    public void delBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        change(identifiers, false, callBack);
    }

    synchronized boolean isBlocked(String user, String identifier) {
        LinkedHashSet<String> set = blackLists.get(user);
        return set != null && set.contains(identifier);
    }

    private void change(List<String> identifiers, boolean add, final TIMValueCallBack<List<TIMFriendResult>> callBack) {
        final String user = TIMManager.getInstance().getLoginUser();
        final List<TIMFriendResult> results = new ArrayList<>();
        if (!user.isEmpty()) {
            synchronized (this) {
                LinkedHashSet<String> set = list(user);
                for (String identifier : identifiers) {
                    if (add) {
                        set.add(identifier);
                    } else {
                        set.remove(identifier);
                    }
                    results.add(new TIMFriendResult(identifier));
                }
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (user.isEmpty()) {
                    callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                } else {
                    callBack.onSuccess(results);
                }
            }
        });
    }

    private LinkedHashSet<String> list(String user) {
        LinkedHashSet<String> set = blackLists.get(user);
        if (set == null) {
            set = new LinkedHashSet<>();
            blackLists.put(user, set);
        }
        return set;
    }
}

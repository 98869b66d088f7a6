// Stand-in for the Tencent IM SDK (com.tencent.TIMGroupManager), which no registry serves: the members of
// each group, kept in the process. Groups are made on the IM server, not by this app: a test or the
// start command adds members with addGroupMembers; a group message delivered through
// TIMManager.deliverMessage adds its sender and the receiving user.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {

    public static final int ERR_GROUP_NOT_FOUND = 10010;

    private static final TIMGroupManager instance = new TIMGroupManager();

    private final Map<String, LinkedHashSet<String>> members = new HashMap<>();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /**
     * The members of groupId, in the order they joined; an error for an unknown group.
     */
    public void getGroupMembers(final String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        final List<TIMGroupMemberInfo> result;
        synchronized (this) {
            LinkedHashSet<String> set = members.get(groupId);
            if (set == null) {
                result = null;
            } else {
                result = new ArrayList<>();
                for (String user : set) {
                    result.add(new TIMGroupMemberInfo(user));
                }
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    callBack.onError(ERR_GROUP_NOT_FOUND, "group not found: " + groupId);
                } else {
                    callBack.onSuccess(result);
                }
            }
        });
    }

    /**
     * Adds users (empty or null ones skipped) to groupId, making the group when it is new.
     */
    public static void addGroupMembers(String groupId, String... users) {
        synchronized (instance) {
            LinkedHashSet<String> set = instance.members.get(groupId);
            if (set == null) {
                set = new LinkedHashSet<>();
                instance.members.put(groupId, set);
            }
            for (String user : users) {
                if (user != null && !user.isEmpty()) {
                    set.add(user);
                }
            }
        }
    }
}

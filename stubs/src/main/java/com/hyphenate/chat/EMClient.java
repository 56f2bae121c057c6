/*
 * Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat needs its Android .so libraries,
 * which can't load on the JVM). No chat server: a login with an id and password succeeds,
 * logout succeeds, and disconnected(code) tells the connection listeners what the
 * server would (an account removed, a login on another device).
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final List<EMConnectionListener> listeners = new ArrayList<>();
    private final ChatManager chatManager = new ChatManager();
    private final GroupManager groupManager = new GroupManager();

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void addConnectionListener(EMConnectionListener listener) {
        listeners.add(listener);
    }

    public void login(String user, String password, EMCallBack callback) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(202, "user or password empty");
            return;
        }
        for (EMConnectionListener listener : new ArrayList<>(listeners)) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        callback.onSuccess();
    }

    /** What the chat server reports when it drops this client. */
    public void disconnected(int errorCode) {
        for (EMConnectionListener listener : new ArrayList<>(listeners)) {
            listener.onDisconnected(errorCode);
        }
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public GroupManager groupManager() {
        return groupManager;
    }

    public static class ChatManager {
        private final Map<String, EMConversation> conversations = new HashMap<>();

        public void loadAllConversations() {
        }

        public Map<String, EMConversation> getAllConversations() {
            return conversations;
        }
    }

    public static class GroupManager {
        public void loadAllGroups() {
        }
    }
}

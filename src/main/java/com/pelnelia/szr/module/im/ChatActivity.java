/*
 * Shows one conversation, either C2C or group, chosen by the "identify" and "type" intent extras,
 * and acts as the ChatView that ChatPresenter drives. History pages arrive through
 * onMessageListLoaded, and live, sent and failed messages arrive through onMessageReceived,
 * onMessageSent and onSendFailed; each TIMMessage is wrapped by MessageFactory into a BaseMessage
 * kept in the messages list that the adapter draws. The ChatInputPanel fragment calls back for
 * text, typing, voice, camera, gallery and file actions, and each outgoing message goes through
 * chatPresenter.sendMessage. Images go from camera or gallery to ImagePreviewActivity, and
 * onActivityResult turns the preview's answer into an ImageMessage. Touch and scroll listeners
 * share the scrolling and lastTouchTime flags that the long-click menu reads.
 */
package com.pelnelia.szr.module.im;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.cache.BlackListCache;
import com.pelnelia.szr.module.common.db.model.ChatUserInfo;
import com.pelnelia.szr.module.common.eventbus.ConversationUserInfoGotEvent;
import com.pelnelia.szr.module.datingdetail.model.ExistDating;
import com.pelnelia.szr.module.im.adapter.ChatMessageAdapter;
import com.pelnelia.szr.module.im.chat.ChatAudioRecorder;
import com.pelnelia.szr.module.im.chat.ChatFileUtils;
import com.pelnelia.szr.module.im.chat.MediaUtil;
import com.pelnelia.szr.module.im.chat.UserInfoUtil;
import com.pelnelia.szr.module.im.message.BaseMessage;
import com.pelnelia.szr.module.im.message.CustomMessage;
import com.pelnelia.szr.module.im.message.DatingMessage;
import com.pelnelia.szr.module.im.chat.ChatGroupInfoUtil;
import com.pelnelia.szr.module.im.message.ImageMessage;
import com.pelnelia.szr.module.im.message.MessageFactory;
import com.pelnelia.szr.module.im.message.SystemMessage;
import com.pelnelia.szr.module.im.message.TextMessage;
import com.pelnelia.szr.module.im.message.VoiceMessage;
import com.pelnelia.szr.module.im.business.event.ChatRefresher;
import com.pelnelia.szr.module.im.presentation.presenter.ChatPresenter;
import com.pelnelia.szr.module.im.presentation.view.ChatView;
import com.pelnelia.szr.module.im.uiview.ChatInputPanel;
import com.pelnelia.szr.module.im.uiview.VoiceSendingView;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.dialog.ProgressDialog;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.uilibs.title.TitleBarRightTwoIcon;
import com.pelnelia.szr.utils.ActivityStack;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements ChatView so the presenter can push loaded, received, sent and failed messages and
 * draft changes back into this screen.
 */
public class ChatActivity extends BackTitleBarActivity implements ChatView {
    private static final String TAG = "ChatActivity";

    /**
     * Each request code is dispatched in onActivityResult; camera and gallery results go through
     * sendImage, which opens the preview under REQUEST_CODE_IMAGE_PREVIEW, and only the preview
     * result sends an image.
     */
    private static final int REQUEST_CODE_CAMERA = 100;
    private static final int REQUEST_CODE_GALLERY = 200;
    private static final int REQUEST_CODE_FILE = 300;
    private static final int REQUEST_CODE_IMAGE_PREVIEW = 400;

    /**
     * Read once in onViewCreated and then removed from the intent; a non-null value makes the
     * screen send a DatingMessage on its own.
     */
    private static final String EXTRA_DATING = "extra_dating";

    /**
     * Peer user id for C2C, group id for Group; for C2C it must parse as an int or the screen
     * finishes at once.
     */
    private String identify;
    private TIMConversationType conversationType;
    /**
     * May stay null for C2C until a ConversationUserInfoGotEvent lets onEventMainThread load it
     * from UserInfoUtil.
     */
    private ChatUserInfo chatUserInfo;

    /**
     * Puts identify, type and optional user info into the intent; only when the caller is itself a
     * ChatActivity is ActivityStack asked to finish ChatActivity instances before the new one
     * starts.
     */
    public static void start(Context context, String id, TIMConversationType type, @Nullable ChatUserInfo chatUserInfo) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", id);
        intent.putExtra("type", type);
        intent.putExtra("userInfo", chatUserInfo);
        if (context instanceof ChatActivity) {
            ActivityStack.getInstance().finishActivitiesOfClass(ChatActivity.class);
        }
        context.startActivity(intent);
    }

    /**
     * Same as start but always C2C, and adds the dating under EXTRA_DATING so onViewCreated sends
     * it as a DatingMessage 500 ms after setup.
     */
    public static void startWithDating(Context context, String id, ExistDating dating, @Nullable ChatUserInfo chatUserInfo) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", id);
        intent.putExtra("type", TIMConversationType.C2C);
        intent.putExtra("userInfo", chatUserInfo);
        intent.putExtra(EXTRA_DATING, dating);
        if (context instanceof ChatActivity) {
            ActivityStack.getInstance().finishActivitiesOfClass(ChatActivity.class);
        }
        context.startActivity(intent);
    }

    /**
     * Oldest message first: history pages are inserted at index 0 and live messages appended. This
     * is the list given to the adapter, and each change here is followed by notifyDataSetChanged.
     */
    private List<BaseMessage> messages = new ArrayList<>();
    private ChatMessageAdapter messageAdapter;
    private ListView listView;

    private ChatPresenter chatPresenter;

    private ChatInputPanel inputPanel;
    /**
     * Set by openCamera to the file the camera app should write; onActivityResult reads its path
     * when the camera returns RESULT_OK.
     */
    private Uri cameraImageUri;

    private VoiceSendingView voiceSendingView;
    /**
     * One recorder serves every recording; getDuration and getFilePath are read after
     * stopRecording to build the VoiceMessage.
     */
    private ChatAudioRecorder audioRecorder = new ChatAudioRecorder();

    /**
     * Title text restored by typingResetTask after the typing hint; it is set only in the C2C
     * path, from the nickname, and stays "" for groups.
     */
    private String chatTitle = "";

    TitleBarRightTwoIcon titleBar;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Set before super.onViewCreated runs; the ConversationUserInfoGotEvent handler below
        // depends on event delivery being on.
        eventBusEnabled = true;

        super.onViewCreated(savedInstanceState);

        setContentView(R.layout.chat_activity);

        identify = getIntent().getStringExtra("identify");
        conversationType = (TIMConversationType) getIntent().getSerializableExtra("type");

        // 私聊对象的ID必须是数字，否则直接退出
        if (conversationType == TIMConversationType.C2C) {
            // Integer.valueOf throws for an id such as "abc", so the toast shows and finish() is
            // called. The return leaves chatPresenter null, which is why onDestroy checks it.
            try {
                Integer.valueOf(identify);
            } catch (Exception e) {
                e.toString();
                MessageDialogs.showShortToast("error");
                finish();
                return;
            }
        }

        // 加载用户资料
        if (conversationType == TIMConversationType.C2C) {
            // Info passed by the caller wins; otherwise the cache is asked, and a null result
            // leaves the title empty until the user-info event arrives.
            chatUserInfo = (ChatUserInfo) getIntent().getSerializableExtra("userInfo");
            if (chatUserInfo == null) {
                chatUserInfo = UserInfoUtil.getInstance().getUserInfo(identify);
            }
            // 如果对方被拉黑中
            if (BlackListCache.contains(identify)) {
                // Only a notice: the chat still opens and works normally.
                MessageDialogs.showNoticeDialog(getBaseActivity(), "此用户已经被您拉黑");
            }
        }

        // 初始化chatPresenter
        chatPresenter = new ChatPresenter(this, identify, conversationType);

        // After a recreation the fragment manager may already hold the restored panel, so it is
        // reused rather than adding a second one. setChatView runs in both cases so the panel
        // calls back into this instance.
        inputPanel = (ChatInputPanel) getSupportFragmentManager().findFragmentById(R.id.input_panel);
        if (inputPanel == null) {
            inputPanel = new ChatInputPanel();
            getSupportFragmentManager().beginTransaction().add(R.id.input_panel, inputPanel).commit();
        }
        inputPanel.setChatView(this);

        messageAdapter = new ChatMessageAdapter(this, R.layout.chat_list_item, messages);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(messageAdapter);

        // A blank 23 dp footer row sits below the last message. It takes adapter position
        // messages.size(), which the long-click handler filters out.
        View footerView = new View(getBaseActivity());
        ViewUtil.setHeight(footerView, AppUtils.dpToPx(getBaseActivity(), 23.0F));
        FrameLayout frameLayout = new FrameLayout(getBaseActivity());
        frameLayout.addView(footerView);
        listView.addFooterView(frameLayout);

        // With TRANSCRIPT_MODE_NORMAL the ListView follows new data to the bottom only when the
        // last row is already visible, so reading older history is not interrupted.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // Records the time and scrolling state of the last move or lift for the long-click filter,
        // and closes the input panel on any touch down. Returning false leaves normal list
        // scrolling and clicks intact.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        scrolling = false;
                        lastTouchTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        scrolling = true;
                        lastTouchTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        inputPanel.setInputMode(ChatInputPanel.InputMode.NONE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // When scrolling stops with the first row at the top, the first entry that wraps a real
        // TIMMessage is handed to chatPresenter.markAsRead. For example, with [notice without
        // message, A, B] it is A; if every entry is such a notice, nothing is marked.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_IDLE) {
                    scrolling = false;
                    if (firstVisibleItem == 0) {
                        // 第一条消息本身有可能是一条系统通知，我们不断往前找，直到找到一条真正的消息为止
                        BaseMessage message = null;
                        for (BaseMessage item : messages) {
                            // 没有对应消息的系统通知不算真正的消息，跳过
                            if (item instanceof SystemMessage && item.getMessage() == null) {
                                continue;
                            }
                            message = item;
                            break;
                        }
                        if (message == null) {
                            return;
                        }
                        chatPresenter.markAsRead(message.getMessage());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
                firstVisibleItem = firstVisible;
                scrolling = true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        // Shows a delete, resend or save menu for a message row, but only for a deliberate press
        // on a still list.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // 滚动中或距上次触摸不足一秒时不弹出长按菜单
                if (System.currentTimeMillis() - lastTouchTime < 1000 || scrolling) {
                    // A long press that fires 600 ms after the last ACTION_UP or ACTION_MOVE is
                    // ignored, since 600 < 1000.
                    return false;
                }
                // 底部留白的footer不是消息
                if (position >= messages.size()) {
                    return false;
                }
                // Restarting the clock here makes a second long press within one second do
                // nothing.
                lastTouchTime = System.currentTimeMillis();

                // Delete is always offered, Resend only for failed messages and Save only for
                // images; a failed image gets all three. The click handler matches on the item
                // text because the index of each entry changes with the message.
                List<String> menuItems = new ArrayList<>();
                final BaseMessage message = messages.get(position);
                menuItems.add(getString(R.string.chat_del));
                if (message.isSendFail()) {
                    menuItems.add(getString(R.string.chat_resend));
                }
                if (message instanceof ImageMessage) {
                    menuItems.add(getString(R.string.chat_save));
                }
                final String[] menu = menuItems.toArray(new String[menuItems.size()]);
                new AlertDialog.Builder(ChatActivity.this).setItems(menu, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (TextUtils.equals(menu[i], getString(R.string.chat_del))) {
                            // Removes by the position captured when the menu opened, after asking
                            // the message to recall itself.
                            message.recall();
                            messages.remove(position);
                            messageAdapter.notifyDataSetChanged();
                            return;
                        } else if (TextUtils.equals(menu[i], getString(R.string.chat_resend))) {
                            // The failed entry is removed by identity and its TIMMessage is sent
                            // again; when the presenter reports it through onMessageSent,
                            // onMessageReceived appends it at the end.
                            messages.remove(message);
                            chatPresenter.sendMessage(message.getMessage());
                            return;
                        } else if (TextUtils.equals(menu[i], getString(R.string.chat_save))) {
                            message.saveToStorage();
                        }
                    }
                }).show();
                return true;
            }
        });

        titleBar = (TitleBarRightTwoIcon) findViewById(R.id.titleBar);
        // C2C chats disable the second right button (group members). Group chats disable the first
        // one (the C2C action sheet) and show the second.
        switch (conversationType) {
            case C2C:
                titleBar.setRightBtn2Enable(false);
                if (chatUserInfo != null) {
                    chatTitle = chatUserInfo.getNickname();
                    titleBar.setCenterText(chatTitle);
                }
                break;
            case Group:
                titleBar.setRightBtnEnable(false);
                titleBar.setRightBtn2Enable(true);
                // The group title comes from ChatGroupInfoUtil and is not copied into chatTitle.
                String gName = ChatGroupInfoUtil.getInstance().getGroupName(identify);
                titleBar.setCenterText(gName);
                break;
        }

        voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);

        // Runs after the list, adapter and title bar exist, since any ChatView callback it
        // triggers uses them.
        chatPresenter.init();

        // The second right button opens the member list, and only for groups; for C2C it is
        // disabled above.
        titleBar.findViewById(R.id.titleLayoutRight2).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 进入群聊信息

                if (conversationType == TIMConversationType.Group) {
                    ChatGroupMemberActivity.start(getBaseActivity(), identify);
                }
            }
        });

        final ExistDating dating = (ExistDating) getIntent().getSerializableExtra(EXTRA_DATING);
        getIntent().removeExtra(EXTRA_DATING);
        if (dating != null) {
            // The post runs on the main thread after 500 ms; the dating is sent as a normal
            // outgoing message through the presenter.
            voiceSendingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendDatingMessage(dating);
                }
            }, 500);
        }
    }

    @Override
    public void onTitleRightClick(View v) {
        super.onTitleRightClick(v);

        if (conversationType == TIMConversationType.C2C) {
            StringBuilder summary = new StringBuilder();
            if (!AppUtils.isListEmpty(messages)) {
                for (int i = 0; i < 4; i++) {
                    int index = messages.size() - i - 1;

                    if (index >= 0) {
                        summary.append(messages.get(index).getSenderName()).append("_")
                                .append(messages.get(index).getSummary())
                                .append((index == 0 || i == 3) ? "" : ",");
                    }
                }
            }

            ChatActionSheetActivity.start(getBaseActivity(), identify, ChatActionSheetActivity.TYPE_USER, summary.toString());
        } else {
            MessageDialogs.showDebugToast("群聊天怎么举报哦？");
        }
    }

    /**
     * Info only reloads while a C2C chat still has none; once found, the nickname becomes both
     * chatTitle and the title. The list is redrawn on every event, whatever the conversation type.
     */
    public void onEventMainThread(ConversationUserInfoGotEvent event) {
        // 如果在屏幕上是C2C聊天，而且刚刚异步加载了用户名字
        if (conversationType == TIMConversationType.C2C && chatUserInfo == null) {
            chatUserInfo = UserInfoUtil.getInstance().getUserInfo(identify);
            if (chatUserInfo != null) {
                chatTitle = chatUserInfo.getNickname();
                titleBar.setCenterText(chatTitle);
            }
        }

        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Keeps the unsent input as the conversation's draft (an empty input drops it), refreshes
        // the conversation list, pauses the presenter and stops any playing audio while the
        // screen is hidden.
        String draftText = inputPanel.getInputText().toString();
        // The draft is wrapped as a plain TextMessage, not the JSON body sendTextMessage builds;
        // onDraftChanged reads it back through getSummary.
        chatPresenter.setActiveMessage(TextUtils.isEmpty(draftText) ? null : new TextMessage(draftText).getMessage());
        ChatRefresher.getInstance().onRefresh();
        chatPresenter.pause();

        MediaUtil.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when onCreate stopped early for a non-numeric C2C id.
        if (chatPresenter != null) {
            chatPresenter.destroy();
        }
    }

    /**
     * Written by the list's touch and scroll listeners and read by the long-click handler to tell
     * a deliberate press from a scroll.
     */
    private long lastTouchTime = 0;
    private boolean scrolling = false;

    @Override
    public void onMessageReceived(TIMMessage timMessage) {
        if (timMessage == null) {
            messageAdapter.notifyDataSetChanged();
        } else {
            BaseMessage message = MessageFactory.create(timMessage, getBaseActivity());
            if (message == null) {
                return;
            }
            if (message instanceof CustomMessage) {
                CustomMessage customMessage = (CustomMessage) message;
                CustomMessage.CustomType type = customMessage.getType();
                // 用来处理自定义消息
                switch (type) {
                    case TYPING:
                        BaseTitleBar binding = (BaseTitleBar) findViewById(R.id.titleBar);
                        binding.setCenterText(getString(R.string.chat_typing));
                        handler.removeCallbacks(typingResetTask);
                        handler.postDelayed(typingResetTask, 2000);
                        break;
                }
            } else {
                // 不是自定义消息，设置handler让输入中三个字消失
                if (!message.isSelf()) {
                    handler.removeCallbacks(typingResetTask);
                    typingResetTask.run();
                }

                if (messages.size() == 0) {
                    message.updateTimeShown((TIMMessage) null);
                } else {
                    message.updateTimeShown(messages.get(messages.size() - 1).getMessage());
                }
                ChatUserInfo cachedSender = message.loadSenderFromCache();
                ChatUserInfo parsedSender = message.parseSenderInfo();
                if (cachedSender != null && !cachedSender.fullEquals(parsedSender) && parsedSender != null && !TextUtils.isEmpty(parsedSender.getAvatar())) {
                    UserInfoUtil.getInstance().cacheUserInfo(parsedSender);
                }
                messages.add(message);

                messageAdapter.notifyDataSetChanged();
                listView.setSelection(messageAdapter.getCount() - 1);
            }
        }
    }

    @Override
    public void onMessageListLoaded(List<TIMMessage> newMsgs, boolean firstLoad) {
        int count = 0;
        for (int i = 0; i < newMsgs.size(); i++) {
            BaseMessage message = MessageFactory.create(newMsgs.get(i), getBaseActivity());
            if (message == null) {
                continue;
            }
            if (newMsgs.get(i).status() != TIMMessageStatus.HasDeleted) {
                if (message instanceof CustomMessage) {
                    if (((CustomMessage) message).getType() == CustomMessage.CustomType.TYPING) {
                        continue;
                    }
                    if (((CustomMessage) message).getType() == CustomMessage.CustomType.INVALID) {
                        continue;
                    }
                }
                count++;
                if (i != newMsgs.size()-1) {
                    message.updateTimeShown(newMsgs.get(i + 1));
                    messages.add(0, message);
                } else {
                    message.updateTimeShown((TIMMessage) null);
                    messages.add(0, message);
                }
            }
        }
        if (firstLoad && conversationType == TIMConversationType.Group) {
            SystemMessage systemMessage = new SystemMessage("在见面之前我们不建议你把电话、微信等联系方式告诉对方", SystemMessage.MessageStyle.NORMAL);
            messages.add(0, systemMessage);
            count++;
        }
        messageAdapter.notifyDataSetChanged();
        listView.setSelection(count);
    }

    @Override
    public void clearMessages() {
        messages.clear();
    }

    @Override
    public void onMessageSent(TIMMessage message) {
        onMessageReceived(message);
    }

    @Override
    public void onSendFailed(int code, String desc, TIMMessage message) {
        long failMessageId = message.getMsgUniqueId();
        Iterator<BaseMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            BaseMessage baseMessage = iterator.next();
            if (baseMessage.getMessage() == null) {
                continue;
            }
            if (baseMessage.getMessage().getMsgUniqueId() == failMessageId) {
                switch (code) {
                    case 80001:
                        // 消息中包含脏话/黑名单内容
                        baseMessage.setSubText(getString(R.string.chat_content_bad));
                        messageAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    @Override
    public void openGallery() {
        Intent getImageByalbum = new Intent(Intent.ACTION_GET_CONTENT);
        getImageByalbum.setType("image/*");
        startActivityForResult(getImageByalbum, REQUEST_CODE_GALLERY);
    }

    @Override
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            File file = ChatFileUtils.createFile(ChatFileUtils.FileType.IMG);
            if (file != null) {
                cameraImageUri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    public void sendTextMessage() {
        JsonObject content = new JsonObject();
        content.addProperty("im_version", 1);
        content.addProperty("content", inputPanel.getInputText().toString());
        BaseMessage message = new TextMessage(content.toString());
        chatPresenter.sendMessage(message.getMessage());
        inputPanel.setInputText("");
    }

    // 发邀约消息
    private void sendDatingMessage(ExistDating dating) {
        BaseMessage message = new DatingMessage(dating);
        chatPresenter.sendMessage(message.getMessage());
    }

    @Override
    public void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CODE_FILE);
    }

    @Override
    public void startVoiceRecording() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.startAnimation();
        voiceSendingView.showSlideUpHint();
        audioRecorder.startRecording();
    }

    @Override
    public void finishVoiceRecording() {
        voiceSendingView.stopAnimation();
        voiceSendingView.setVisibility(View.GONE);
        audioRecorder.stopRecording();

        if (audioRecorder.getDuration() < 1) {
            Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else {
            BaseMessage message = new VoiceMessage(audioRecorder.getDuration(), audioRecorder.getFilePath());
            chatPresenter.sendMessage(message.getMessage());
        }
    }

    @Override
    public void onVoiceStateChanged(int state) {
        if (state == 0) {
            voiceSendingView.showSlideUpHint();
        } else {
            voiceSendingView.showReleaseHint();
        }
    }

    @Override
    public void cancelVoiceRecording() {
        voiceSendingView.stopAnimation();
        voiceSendingView.setVisibility(View.GONE);
        audioRecorder.stopRecording();
    }

    @Override
    public void onInputTextChanged(String text) {
    }

    /**
     * Created while the activity is constructed on the main thread, so typingResetTask runs there
     * and may touch views.
     */
    private Handler handler = new Handler();

    /**
     * Puts chatTitle back in the title bar; used both after the 2 s typing timer and when a real
     * message from the peer arrives.
     */
    private Runnable typingResetTask = new Runnable() {
        @Override
        public void run() {
            BaseTitleBar bar = (BaseTitleBar) findViewById(R.id.titleBar);
            if (bar != null) {
                bar.setCenterText(chatTitle);
            }
        }
    };

    @Override
    public void sendTypingStatus() {
        if (conversationType == TIMConversationType.C2C) {
            BaseMessage message = new CustomMessage(CustomMessage.CustomType.TYPING);
            chatPresenter.sendTyping(message.getMessage());
        }
    }

    @Override
    public void onDraftChanged(TIMMessageDraft draft) {
        // The kept draft goes back into the input.
        inputPanel.setInputText(new TextMessage(draft).getSummary());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        BaseMessage message = messages.get(info.position);
        menu.add(0, 1, 0, getString(R.string.chat_del));
        if (message.isSendFail()) {
            menu.add(0, 2, 0, getString(R.string.chat_resend));
        }
        if (message instanceof ImageMessage) {
            menu.add(0, 3, 0, getString(R.string.chat_save));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        BaseMessage message = messages.get(info.position);
        switch (item.getItemId()) {
            case 1:
                message.recall();
                messages.remove(info.position);
                messageAdapter.notifyDataSetChanged();
                break;
            case 2:
                messages.remove(message);
                chatPresenter.sendMessage(message.getMessage());
                break;
            case 3:
                message.saveToStorage();
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (cameraImageUri != null) {
                    sendImage(cameraImageUri.getPath());
                }
            }
        } else if (requestCode == REQUEST_CODE_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    sendImage(ChatFileUtils.getPathFromUri(this, data.getData()));
                }
            }
        } else if (requestCode == REQUEST_CODE_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                sendFile(ChatFileUtils.getFilePathFromUri(this, data.getData()));
            }
        } else if (requestCode == REQUEST_CODE_IMAGE_PREVIEW) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isOriginal = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");

                File file = new File(path);
                if (!file.exists() || file.length() <= 0) {
                    Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (file.length() > 1024 * 1024 * 10) {
                    Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    return;
                }

                BaseMessage message = new ImageMessage(path, isOriginal);
                chatPresenter.sendMessage(message.getMessage());
            }
        } else if (requestCode == ChatActionSheetActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                List<String> ids = new ArrayList<>(1);
                ids.add(identify);
                final int todo = data.getIntExtra("todo", 0);
                if (todo == 1) {
                    final ProgressDialog loadingDialog = MessageDialogs.showLoadingDialog(getBaseActivity(), "拉黑中");
                    // The peer is added to BlackListCache only when the user presses the button of
                    // the success dialog, not in onSuccess itself.
                    TIMFriendshipManager.getInstance().addBlackList(ids, new TIMValueCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            onAddBlackListSuccess((List<TIMFriendResult>) data);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            loadingDialog.dismiss();
                            MessageDialogs.showNoticeDialog(getBaseActivity(), "拉黑失败");
                        }

                        public void onAddBlackListSuccess(List<TIMFriendResult> timFriendResults) {
                            loadingDialog.dismiss();
                            MessageDialogs.showNoticeDialog(getBaseActivity(), "已拉黑", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick2(MessageDialog dialog) {
                                    dialog.dismiss();
                                    BlackListCache.add(identify);
                                }
                            });
                        }
                    });
                } else if (todo == 0) {
                    final ProgressDialog loadingDialog = MessageDialogs.showLoadingDialog(getBaseActivity(), "取消拉黑中");
                    // On success the local cache drops the peer at once and a short toast confirms
                    // it.
                    TIMFriendshipManager.getInstance().delBlackList(ids, new TIMValueCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            onDelBlackListSuccess((List<TIMFriendResult>) data);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            loadingDialog.dismiss();
                            MessageDialogs.showNoticeDialog(getBaseActivity(), "取消失败");
                        }

                        public void onDelBlackListSuccess(List<TIMFriendResult> timFriendResults) {
                            loadingDialog.dismiss();
                            BlackListCache.remove(identify);
                            MessageDialogs.showShortToast("已取消");
                        }
                    });
                }
            }
        }
    }

    /**
     * A null path, as when a gallery URI cannot be resolved, is ignored; otherwise the user
     * confirms the image and picks original or not in ImagePreviewActivity first.
     */
    private void sendImage(final String path) {
        if (path != null) {
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra("path", path);
            startActivityForResult(intent, REQUEST_CODE_IMAGE_PREVIEW);
        }
    }

    private void sendFile(final String path) {
        MessageDialogs.showDebugToast("没有发送文件的功能");
    }
}

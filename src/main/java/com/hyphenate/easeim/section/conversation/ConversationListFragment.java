/*
 * Conversation list screen built on the EaseUI list fragment. It adds a header above the list with
 * a notification entry and red-dot badge, three shortcut rows, a friend-request banner and a
 * search box. initView builds the header, registers with EventBus, restores the badge from
 * SharedPreUtils and ends by calling initViewModel. initData then uses that view model when the
 * app is on its first install and has no local conversations, and otherwise defers to the base
 * loader. Badge state moves as a sticky RedDotBean and is persisted under "notificationNum" and
 * "notificationAlert". Many LiveDataBus keys funnel into loadList or refreshList, which reload the
 * list through conversationListLayout.
 */
package com.hyphenate.easeim.section.conversation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeim.common.net.Resource;
import com.hyphenate.easeim.common.utils.ToastUtils;
import com.hyphenate.easeim.section.base.BaseActivity;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.chat.viewmodel.MessageViewModel;
import com.hyphenate.easeim.section.conversation.viewmodel.ConversationListViewModel;
import com.hyphenate.easeim.section.message.SystemMsgsActivity;
import com.hyphenate.easeim.section.search.SearchConversationActivity;
import com.hyphenate.easeui.manager.EaseSystemMsgManager;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.modules.conversation.EaseConversationListFragment;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseSearchTextView;
import com.sellenex.bean.bean.RedDotBean;
import com.sellenex.meilin.R;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.sellenex.yunchart.ovactivity.LianXiRenActivity;
import com.sellenex.yunchart.ovactivity.LookMeActivity;
import com.sellenex.yunchart.ovactivity.NewLinActivity;
import com.sellenex.yunchart.ovactivity.SearchActivity;
import com.sellenex.yunchart.ovactivity.XiaoXiActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class ConversationListFragment extends EaseConversationListFragment implements View.OnClickListener {

    /**
     * Search box in the header; initListener routes its clicks to the tv_search case of onClick.
     */
    private EaseSearchTextView tvSearch;
    private ConversationListViewModel mViewModel;
    private PopupWindow mPopupWindow;
    /**
     * Badge count and notification preview text in the header; both stay null until initView binds
     * them, which is why onMessageEvent checks them.
     */
    private TextView mNum;
    private TextView mContent;
    private RelativeLayout mAllGuanzhu, mKanguo, mNew, mFriendR;
    /**
     * Kept in a field so the ignore dialog's own button listeners can dismiss it.
     */
    private AlertDialog mAlertDialog;
    private TextView mSaoyisao, mGuanzhu, mQunliao, mHaoyou;


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.demo_layout_search, null);
        // Index 0 places the header above everything else in llRoot, including the list.
        llRoot.addView(headerView, 0);
        tvSearch = headerView.findViewById(R.id.tv_search);
        mContent = headerView.findViewById(com.lzy.widget.R.id.content);
        mNum = headerView.findViewById(R.id.num);
        // Registration comes after mNum and mContent are bound. A sticky RedDotBean posted earlier
        // is delivered during this call, and the preference values read below then overwrite what
        // it showed.
        EventBus.getDefault().register(this);
        headerView.findViewById(R.id.system_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the notification screen clears the persisted count and alert. It then
                // posts a sticky bean with num 0 and an empty alert, so onMessageEvent hides the
                // badge and shows the placeholder, and later registrants also receive the cleared
                // state.
                RedDotBean redDotBean = new RedDotBean();
                SharedPreUtils.putInt("notificationNum", 0, getContext());
                SharedPreUtils.putString("notificationAlert", "", getContext());
                redDotBean.setIsRead("Y");
                redDotBean.setNum(0);
                redDotBean.setAlert("");
                EventBus.getDefault().postSticky(redDotBean);
                startActivity(new Intent(getContext(), XiaoXiActivity.class));
            }
        });

        // Restores the badge from preferences. For example, num 3 with a stored alert shows "3"
        // and that alert. num 0 hides the badge and shows the placeholder. num 3 with an empty
        // alert shows "3" and leaves the layout's own content text.
        int num = SharedPreUtils.getInt("notificationNum", getContext());
        String alert = SharedPreUtils.getString("notificationAlert", getContext());
        if (num > 0) {
            mNum.setVisibility(View.VISIBLE);
            mNum.setText(num + "");
            if (!TextUtils.isEmpty(alert)) {
                mContent.setText(alert);
            }

        } else {
            mNum.setVisibility(View.GONE);
            mContent.setText("暂无内容");
        }

        mAllGuanzhu = headerView.findViewById(R.id.rl_guanzhu);
        mKanguo = headerView.findViewById(R.id.rl_kanguo);
        mNew = headerView.findViewById(R.id.rl_new);
        mAllGuanzhu.setOnClickListener(this);
        mKanguo.setOnClickListener(this);
        mNew.setOnClickListener(this);

        // Friend-request banner: a click opens the request screen, hides the banner and stores
        // "qingqiu" as "false".
        mFriendR = headerView.findViewById(R.id.have_friendR);
        mFriendR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FriRequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                mFriendR.setVisibility(View.GONE);
                SharedPreUtils.putString("qingqiu", "false", getContext());
            }
        });
        mFriendR.setLongClickable(true);
        mFriendR.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press asks whether to ignore the request. "是" only hides the banner and
                // does not write the "qingqiu" preference that the click path writes.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                mAlertDialog = builder.setTitle("是否忽略")
                        .setNeutralButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAlertDialog.dismiss();
                            }
                        })
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mFriendR.setVisibility(View.GONE);
                                mAlertDialog.dismiss();
                            }
                        }).create();
                mAlertDialog.show();
                // consume the long press so the click listener does not also fire
                return true;
            }
        });
        // 设置无数据时的view
        conversationListLayout.getListAdapter().setEmptyLayoutId(R.layout.ease_layout_default_no_data);

        // 初始化ViewModel
        initViewModel();
    }

    /**
     * 菜单点击监听
     */
    @Override
    public boolean onMenuItemClick(MenuItem item, int position) {
        // Only EMConversation items are handled here. Other info types, and menu ids not matched
        // below, fall through to the base class.
        EaseConversationInfo info = conversationListLayout.getItem(position);
        if(info.getInfo() instanceof EMConversation){
            switch (item.getItemId()){
                case R.id.action_con_make_top:
                    conversationListLayout.makeConversationTop(position,info);
                    return true;
                case R.id.action_con_cancel_top:
                    conversationListLayout.cancelConversationTop(position,info);
                    return true;
                case R.id.action_con_delete:
                    // Deletion waits for confirmation in showDeleteDialog rather than acting
                    // immediately.
                    showDeleteDialog(position, info);
                    return true;
                default:
                    break;
            }
        }
        return super.onMenuItemClick(item, position);
    }

    /**
     * The delete action sits on the negative button. After deleting, it posts a MESSAGE-type
     * "conversation_delete" event, which initViewModel observes and passes to loadList.
     */
    private void showDeleteDialog(int position, EaseConversationInfo info) {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.delete_conversation)
                .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        conversationListLayout.deleteConversation(position, info);
                        LiveDataBus.get().with("conversation_delete")
                                .postValue(new EaseEvent("conversation_delete", EaseEvent.TYPE.MESSAGE));
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void initListener() {
        super.initListener();
        // tvSearch is assigned in initView, so this registration needs initView to have run.
        tvSearch.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 第一次安装登录且本地没有会话时，从服务器获取会话
        if (DemoHelper.getInstance().isFirstInstall()
                && EMClient.getInstance().chatManager().getAllConversations().isEmpty()) {
            // The fetched list arrives through getConversationInfoObservable, whose observer hands
            // it to conversationListLayout.setData.
            mViewModel.fetchConversationsFromServer();
        }else {
            // mViewModel is created at the end of initView, so this branch and the one above both
            // need initView to have run first.
            super.initData();
        }
    }

    private void initViewModel() {
        // Scoped to this fragment. All observers below use the view lifecycle owner, so they are
        // removed when the view is destroyed.
        mViewModel = new ViewModelProvider(this).get(ConversationListViewModel.class);
        mViewModel.getDeleteObservable().observe(getViewLifecycleOwner(), response -> {
            parseResource(response, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // After a successful delete, broadcasts "message_change" for other listeners
                    // and then reloads this list directly.
                    LiveDataBus.get().with("message_change")
                            .postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                    // 加载列表数据
                    conversationListLayout.loadDefaultData();
                }
            });
        });

        mViewModel.getReadObservable().observe(getViewLifecycleOwner(), response -> {
            parseResource(response, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // Same handling as the delete result: broadcast "message_change", then reload
                    // the list.
                    LiveDataBus.get().with("message_change")
                            .postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                    // 加载列表数据
                    conversationListLayout.loadDefaultData();
                }
            });
        });

        mViewModel.getConversationInfoObservable().observe(getViewLifecycleOwner(), response -> {
            parseResource(response, new OnResourceParseCallback<List<EaseConversationInfo>>(true) {
                @Override
                public void onSuccess(List<EaseConversationInfo> data) {
                    conversationListLayout.setData(data);
                }
            });

        });

        // Each EaseEvent key below goes through loadList, which decides by event kind whether to
        // reload. The two Boolean keys at the end use refreshList instead.
        MessageViewModel messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        messageViewModel.getMessageChange().with("notify_change", EaseEvent.class)
                .observe(getViewLifecycleOwner(), event -> {
                    loadList(event);
                });

        // message change
        messageViewModel.getMessageChange().with("message_change", EaseEvent.class)
                .observe(getViewLifecycleOwner(), event -> {
                    loadList(event);
                });

        // group info change
        messageViewModel.getMessageChange().with("group_change", EaseEvent.class)
                .observe(getViewLifecycleOwner(), event -> {
                    loadList(event);
                });

        // chat room info change
        messageViewModel.getMessageChange().with("chat_room_change", EaseEvent.class)
                .observe(getViewLifecycleOwner(), event -> {
                    loadList(event);
                });

        // conversation delete
        messageViewModel.getMessageChange().with("conversation_delete", EaseEvent.class)
                .observe(getViewLifecycleOwner(), event -> {
                    loadList(event);
                });

        // conversation read
        messageViewModel.getMessageChange().with("conversation_read", EaseEvent.class)
                .observe(getViewLifecycleOwner(), event -> {
                    loadList(event);
                });

        // contact change
        messageViewModel.getMessageChange().with("contact_change", EaseEvent.class)
                .observe(getViewLifecycleOwner(), event -> {
                    loadList(event);
                });

        // contact add
        messageViewModel.getMessageChange().with("contact_add", EaseEvent.class)
                .observe(getViewLifecycleOwner(), event -> {
                    loadList(event);
                });

        // contact update
        messageViewModel.getMessageChange().with("contact_update", EaseEvent.class)
                .observe(getViewLifecycleOwner(), event -> {
                    loadList(event);
                });
        // Call-record saves and unsent messages report a Boolean outcome rather than an EaseEvent.
        messageViewModel.getMessageChange().with("message_call_save", Boolean.class)
                .observe(getViewLifecycleOwner(), isSuccess -> {
                    refreshList(isSuccess);
                });
        messageViewModel.getMessageChange().with("message_not_send", Boolean.class)
                .observe(getViewLifecycleOwner(), isSuccess -> {
                    refreshList(isSuccess);
                });
    }

    /**
     * Reloads only on an explicit true. A null or false value leaves the list unchanged.
     */
    private void refreshList(Boolean isSuccess) {
        if(isSuccess == null) {
            return;
        }
        if(isSuccess) {
            conversationListLayout.loadDefaultData();
        }
    }

    /**
     * Sticky subscriber called on the main thread. It receives the latest bean when it registers
     * and every later post.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RedDotBean redDotBean) {
        //收到消息后 主线程中回调
        String alert = redDotBean.getAlert();
        // For example, num 5 with an empty alert shows the badge "5" with the placeholder text.
        // Unlike initView, an empty alert here always replaces the preview with the placeholder.
        int num = redDotBean.getNum();
        if (num > 0) {
            if (mNum != null) {
                mNum.setVisibility(View.VISIBLE);
                mNum.setText(num + "");
            }
        } else {
            if (mNum != null) mNum.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(alert)) {
            if (mContent != null) mContent.setText(alert);
        } else {
            if (mContent != null) {
                mContent.setText("暂无内容");
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initView, so no bean is delivered to this fragment once
        // its views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void loadList(EaseEvent event) {
        // Null events, which LiveData can carry, are ignored.
        if(event == null) {
            return;
        }
        // Reloads for message, notify, group, chat-room, contact and group-change events, and for
        // any event whose type is CHAT_ROOM. Other event kinds leave the list as it is.
        if(event.isMessageChange() || event.isNotifyChange() || event.isGroupLeave() || event.isChatRoomLeave()
                || event.isContactChange() || event.type == EaseEvent.TYPE.CHAT_ROOM || event.isGroupChange()) {
            conversationListLayout.loadDefaultData();
        }
    }

    /**
     * Delegates to the host activity's parser only when the host is a BaseActivity. With any other
     * host the response is dropped, and the callback never runs.
     */
    public <T> void parseResource(Resource<T> response, OnResourceParseCallback<T> callback) {
        if(mContext instanceof BaseActivity) {
            ((BaseActivity)mContext).parseResource(response, callback);
        }
    }

    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * Shared click handler for the header rows and the search box. The scan, follow and contact
     * cases also dismiss mPopupWindow after starting their screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_guanzhu:
                //去全部
                startActivity(new Intent(getContext(), GuanZhu2Activity.class));
                break;
            case R.id.rl_kanguo:
                //去看过
                startActivity(new Intent(getContext(), LookMeActivity.class));
                break;
            case R.id.rl_new:
                //去最新
                startActivity(new Intent(getContext(), NewLinActivity.class));
                break;
            case R.id.tv_search:
                //搜索
                SearchConversationActivity.actionStart(mContext);
                break;
            case R.id.saoyisao:
                startActivity(new Intent(getContext(), MipcaActivityCapture.class).putExtra("id", 520));
                mPopupWindow.dismiss();
                break;
            case R.id.guanzhu:
                startActivity(new Intent(getContext(), SearchActivity.class));
                mPopupWindow.dismiss();
                break;
            case R.id.haoyou:
                startActivity(new Intent(getContext(), LianXiRenActivity.class));
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The base handling runs first. A system conversation opens the system-message list, and any
     * other EMConversation opens a chat using its id and a chat type derived from the
     * conversation.
     */
    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        Object object = conversationListLayout.getItem(position).getInfo();
        if(object instanceof EMConversation) {
            if(EaseSystemMsgManager.getInstance().isSystemConversation((EMConversation) object)) {
                SystemMsgsActivity.actionStart(mContext);
            }else {
                ChatActivity.actionStart(mContext, ((EMConversation) object).conversationId(),
                        EaseCommonUtils.getChatType((EMConversation) object));
            }
        }
    }

    /**
     * After the base class updates the row, broadcasts "message_change" so other observers of that
     * key can refresh.
     */
    @Override
    public void notifyItemChange(int position) {
        super.notifyItemChange(position);
        LiveDataBus.get().with("message_change")
                .postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
    }

    @Override
    public void notifyAllChange() {
        super.notifyAllChange();
    }
}

// Stand-in for the Hyphenate IM UI kit (io.hyphenate:ease-im-kit): the conversation list view. It lists the conversations
// the local IM client holds (pinned first, then newest), and pins, unpins and deletes them.
package com.hyphenate.easeui.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.conversation.adapter.EaseConversationListAdapter;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EaseConversationListLayout extends FrameLayout {
    /** Told when rows change, so the owning fragment can react. */
    public interface OnConversationChangeListener {
        void notifyItemChange(int position);

        void notifyAllChange();
    }

    private final EaseConversationListAdapter listAdapter = new EaseConversationListAdapter();
    private final Set<String> topIds = new HashSet<>();
    private OnConversationChangeListener changeListener;

    public EaseConversationListLayout(Context context) {
        this(context, null);
    }

    public EaseConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(listAdapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public EaseConversationListAdapter getListAdapter() {
        return listAdapter;
    }

    public void setOnConversationChangeListener(OnConversationChangeListener listener) {
        this.changeListener = listener;
    }

    public EaseConversationInfo getItem(int position) {
        return listAdapter.getItem(position);
    }

    /** Loads the conversations of the local IM client. */
    public void loadDefaultData() {
        List<EaseConversationInfo> infos = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            EaseConversationInfo info = new EaseConversationInfo();
            info.setInfo(conversation);
            info.setTop(topIds.contains(conversation.conversationId()));
            EMMessage last = conversation.getLastMessage();
            info.setTimestamp(last == null ? 0 : last.getMsgTime());
            infos.add(info);
        }
        setData(infos);
    }

    /** Shows the given rows, pinned ones first, each group newest first. */
    public void setData(List<EaseConversationInfo> data) {
        List<EaseConversationInfo> sorted = new ArrayList<>(data == null ? Collections.<EaseConversationInfo>emptyList() : data);
        Collections.sort(sorted, (a, b) -> {
            if (a.isTop() != b.isTop()) {
                return a.isTop() ? -1 : 1;
            }
            return Long.compare(b.getTimestamp(), a.getTimestamp());
        });
        listAdapter.setData(sorted);
        if (changeListener != null) {
            changeListener.notifyAllChange();
        }
    }

    public void makeConversationTop(int position, EaseConversationInfo info) {
        setTop(position, info, true);
    }

    public void cancelConversationTop(int position, EaseConversationInfo info) {
        setTop(position, info, false);
    }

    private void setTop(int position, EaseConversationInfo info, boolean top) {
        info.setTop(top);
        if (info.getInfo() instanceof EMConversation) {
            String id = ((EMConversation) info.getInfo()).conversationId();
            if (top) {
                topIds.add(id);
            } else {
                topIds.remove(id);
            }
        }
        setData(new ArrayList<>(listAdapter.getData()));
        if (changeListener != null) {
            changeListener.notifyItemChange(position);
        }
    }

    public void deleteConversation(int position, EaseConversationInfo info) {
        if (info.getInfo() instanceof EMConversation) {
            String id = ((EMConversation) info.getInfo()).conversationId();
            EMClient.getInstance().chatManager().deleteConversation(id, true);
            topIds.remove(id);
        }
        List<EaseConversationInfo> rest = new ArrayList<>(listAdapter.getData());
        rest.remove(info);
        setData(rest);
    }
}

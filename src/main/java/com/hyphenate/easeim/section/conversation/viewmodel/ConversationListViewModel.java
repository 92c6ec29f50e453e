/*
 * Holds three Resource streams for the conversation list, each private and mutable but handed out
 * only as read-only LiveData. fetchConversationsFromServer fills the conversation stream. Values
 * are set with postValue, so the fetch may run on any thread.
 */
package com.hyphenate.easeim.section.conversation.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.net.Resource;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation-list model: fetches the conversations and carries the results of deleting and
 * marking conversations read.
 */
public class ConversationListViewModel extends ViewModel {

    private final MutableLiveData<Resource<List<EaseConversationInfo>>> conversationInfoObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> deleteObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> readObservable = new MutableLiveData<>();

    public LiveData<Resource<List<EaseConversationInfo>>> getConversationInfoObservable() {
        return conversationInfoObservable;
    }

    public LiveData<Resource<Boolean>> getDeleteObservable() {
        return deleteObservable;
    }

    public LiveData<Resource<Boolean>> getReadObservable() {
        return readObservable;
    }

    /**
     * Fetches the user's conversations from the chat client, posts them, and marks the first
     * fetch after install as done.
     */
    public void fetchConversationsFromServer() {
        // The infos are built from the chat client's conversation map, with no ordering applied
        // here.
        List<EaseConversationInfo> infos = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            EaseConversationInfo info = new EaseConversationInfo();
            info.setInfo(conversation);
            EMMessage last = conversation.getLastMessage();
            // A conversation with no messages gets timestamp 0.
            info.setTimestamp(last == null ? 0 : last.getMsgTime());
            infos.add(info);
        }
        // Clearing the flag here is what makes DemoHelper.isFirstInstall return false after the
        // first fetch.
        DemoHelper.getInstance().getModel().setFirstInstall(false);
        // Always reported as success; the list is empty when there are no conversations.
        conversationInfoObservable.postValue(Resource.success(infos));
    }
}

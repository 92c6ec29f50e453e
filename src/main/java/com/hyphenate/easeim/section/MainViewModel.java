package com.hyphenate.easeim.section;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;

/**
 * Home screen model of the chat section: the unread-message count shown on the home tab, and the
 * chat-change channels it listens to.
 */
public class MainViewModel extends ViewModel {

    private final MutableLiveData<String> homeUnReadObservable = new MutableLiveData<>();

    public LiveData<String> homeUnReadObservable() {
        return homeUnReadObservable;
    }

    public LiveDataBus messageChangeObservable() {
        return LiveDataBus.get();
    }

    /**
     * Counts the unread messages of all conversations and posts the count ("" when none).
     */
    public void checkUnreadMsg() {
        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
        homeUnReadObservable.postValue(count > 0 ? String.valueOf(count) : "");
    }
}

/*
 * Builds a screen in code with a text field above a vertical list and refills that list on every
 * edit with the chat SDK's conversations whose id contains the trimmed text. onCreate wires the
 * field's watcher to search and then calls search once with an empty keyword, so every
 * conversation shows before any typing. search first clears the list. It then adds one tappable
 * row per match, which opens the chat for that id and chat type. A single placeholder row is added
 * when nothing matched.
 */
package com.hyphenate.easeim.section.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeim.section.base.BaseActivity;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeui.utils.EaseCommonUtils;

/**
 * Searches the conversations by id as the user types; a tap on a result opens that chat.
 */
public class SearchConversationActivity extends BaseActivity {

    /**
     * Holds the result rows; search empties and refills it, so it must be set before the first
     * search call.
     */
    private LinearLayout results;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SearchConversationActivity.class);
        start(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = paddedColumn();
        EditText query = new EditText(this);
        query.setHint("搜索");
        root.addView(query);
        results = new LinearLayout(this);
        results.setOrientation(LinearLayout.VERTICAL);
        root.addView(results);
        setContentView(root);

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        // An empty keyword skips the match test, so the screen opens with the full list.
        search("");
    }

    private void search(String keyword) {
        results.removeAllViews();
        for (final EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Matching is a case-sensitive substring test on the id; e.g. "ab" matches "cabd" but
            // not "CABD".
            if (!keyword.isEmpty() && !conversation.conversationId().contains(keyword)) {
                continue;
            }
            TextView row = new TextView(this);
            row.setText(conversation.conversationId());
            row.setTextSize(16);
            row.setOnClickListener(v -> ChatActivity.actionStart(this, conversation.conversationId(),
                    EaseCommonUtils.getChatType(conversation)));
            results.addView(row);
        }
        // Checked after the loop, so the placeholder appears only when no conversation row was
        // added.
        if (results.getChildCount() == 0) {
            TextView empty = new TextView(this);
            empty.setText("没有找到会话");
            results.addView(empty);
        }
    }
}

/*
 * Shows the chat history anchored to the bottom of the list and pages older messages in when the
 * user scrolls up. initView injects the presenter through the chat component, binds this activity
 * as its view and requests page 0. The presenter calls back onRenderConversation, showLoading,
 * hideLoading and showError. The offset field is the page counter shared between the first request
 * and each scroll listener.
 */
package com.torlavio.isikhnas.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.base.TimerActivity;
import com.torlavio.isikhnas.domain.repository.chat.Chat;
import com.torlavio.isikhnas.presentation.adapter.ConversationAdapter;
import com.torlavio.isikhnas.presentation.di.components.DaggerChatComponent;
import com.torlavio.isikhnas.presentation.di.modules.ChatModule;
import com.torlavio.isikhnas.presentation.presenter.ConversationPresenter;
import com.torlavio.isikhnas.presentation.view.ConversationView;
import com.torlavio.isikhnas.presentation.widget.EndlessRecyclerOnScrollListener;
import com.torlavio.isikhnas.presentation.widget.LoadingWidget;

import java.util.List;

import javax.inject.Inject;

public class ConversationActivity extends TimerActivity implements ConversationView {
    @Inject
    ConversationPresenter presenter;
    private ConversationAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private LoadingWidget loadingWidget;
    /**
     * Last page requested. It starts at 0 and is only ever increased.
     */
    private int offset = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ConversationActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // presenter is injected in initView, and this check skips the call while it is still null.
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void initView() {
        initializeInjector();
        presenter.setView(this);
        backButton(true);

        adapter = new ConversationAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this);

        recyclerView = findViewById(R.id.reyclerview_message_list);
        loadingWidget = findViewById(R.id.loading_widget);

        // Anchors the content to the bottom, so the latest rows are visible and older pages extend
        // upward.
        linearLayoutManager.setStackFromEnd(true);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        presenter.getChatHistory(offset);
    }

    private void initializeInjector() {
        DaggerChatComponent
                .builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .chatModule(new ChatModule())
                .build()
                .inject(this);
    }

    /**
     * Inserts each message at position 0, so a batch [A, B, C] ends up as C, B, A above the rows
     * already shown.
     */
    @Override
    public void onRenderConversation(List<Chat> messages) {
        for (Chat chat : messages) {
            adapter.add(chat, 0);
        }

        // Each render replaces the listener, so one scroll to the top loads one page.
        EndlessRecyclerOnScrollListener endlessScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager, offset) {
            @Override
            public void onLoadMore(int current_page) {
                adapter.setShowFooter(true);
                // The next page after the last one loaded.
                offset++;
                presenter.getChatHistory(offset);
            }
        };
        // Removes the previous render's listener before the new one is attached.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(endlessScrollListener);
    }

    @Override
    public void showLoading() {
        // When rows are already listed, only the footer spinner shows. The full loading widget is
        // kept for the first, empty load.
        if (adapter.getItems() != null && adapter.getItems().size() > 0) {
            adapter.setShowFooter(true);
        } else {
            loadingWidget.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        // Hides both indicators, because this method does not know which one showLoading used.
        loadingWidget.setVisibility(View.GONE);
        adapter.setShowFooter(false);
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public int resLayout() {
        return R.layout.activity_conversation;
    }
}

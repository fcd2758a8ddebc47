/*
 * Shows the logged-in user's projects as an expandable list of form groups, and links to the
 * login, PIN, form, settings, logout and conversation screens. initView first sends a user without
 * a session to LoginActivity and stops. Otherwise it may open the PIN screen, injects the
 * MainPresenter, applies first-install defaults and wires up the list. The presenter answers
 * through the MainView methods: onRenderFormData fills the ListGroupAdapter, and hideLoading
 * replaces the loading widget with the swipe layout. Pull-to-refresh clears the adapter and asks
 * the presenter for the project again.
 */
package com.torlavio.isikhnas.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.base.TimerActivity;
import com.torlavio.isikhnas.data.preference.Session;
import com.torlavio.isikhnas.domain.repository.form.Form;
import com.torlavio.isikhnas.domain.repository.form.Project;
import com.torlavio.isikhnas.presentation.adapter.ListGroupAdapter;
import com.torlavio.isikhnas.presentation.di.components.DaggerProjectComponent;
import com.torlavio.isikhnas.presentation.di.modules.ProjectModule;
import com.torlavio.isikhnas.presentation.presenter.MainPresenter;
import com.torlavio.isikhnas.presentation.view.MainView;
import com.torlavio.isikhnas.presentation.widget.AlertLogout;
import com.torlavio.isikhnas.presentation.widget.LoadingWidget;

import javax.inject.Inject;

public class MainActivity extends TimerActivity implements MainView {

      private LoadingWidget loadingWidget;

      private SwipeRefreshLayout swipeRefreshLayout;

      private ListGroupAdapter adapter;

      /**
       * Filled by initializeInjector, so it stays null when initView returns early for a user with
       * no session.
       */
      @Inject
      MainPresenter presenter;

      /**
       * The flag is stored under the class name as its key. Passing false makes initView open the
       * PIN screen on top of this one.
       */
      public static void start(Context context, boolean mainActivityFirstInstance) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(MainActivity.class.getName(), mainActivityFirstInstance);
            context.startActivity(intent);
      }

      @Override
      public Context context() {
            return this;
      }

      @Override
      public int resLayout() {
            return R.layout.activity_main_c;
      }

      private boolean isLogin() {
            return Session.isUserLogin(this);
      }

      @Override
      public void initView() {
            // Without a session, leave before injection and view setup. finish removes this
            // screen, so pressing back from login does not return here.
            if (!isLogin()) {
                  LoginActivity.start(this);
                  finish();
                  return;
            }

            if (getIntent() != null) {
                  // Defaults to false when the extra is missing, so only callers that pass true
                  // skip the PIN screen.
                  boolean mainActivityFirstInstance = getIntent().getBooleanExtra(MainActivity.class.getName(), false);
                  if (!mainActivityFirstInstance) {
                        PinActivity.start(this);
                  }
            }

            // Injection must come before setView, which calls the injected presenter.
            initializeInjector();
            presenter.setView(this);
            config();
            loadingWidget = findViewById(R.id.loading_widget);
            swipeRefreshLayout = findViewById(R.id.swipe);

            ExpandableListView lv = findViewById(R.id.expListView);
            adapter = new ListGroupAdapter(this);

            lv.setAdapter(adapter);

            // Start with only the loading widget showing; hideLoading reverses both once the
            // presenter reports back.
            loadingWidget.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);

            // Returning true marks the child click as handled.
            lv.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                  final Form.Data selected = adapter.getChild(groupPosition, childPosition);
                  FormActivity.start(MainActivity.this, selected);
                  return true;
            });

            // Clearing first empties the list while the new request runs. onRenderFormData refills
            // it and hideLoading stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                  swipeRefreshLayout.setRefreshing(true);
                  adapter.clear();
                  presenter.getProject();
            });
      }

      @Override
      public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.menu_main_c, menu);
            return true;
      }

      @Override
      public boolean onOptionsItemSelected(MenuItem item) {
            // super runs for every item, but its result is returned only for items not matched
            // below.
            boolean superOption = super.onOptionsItemSelected(item);
            switch (item.getItemId()) {
                  case R.id.action_logout:
                        AlertLogout.show(this);
                        return true;
                  case R.id.action_settings:
                        SettingActivity.start(this);
                        return true;
                  case R.id.action_sms:
                        ConversationActivity.start(this);
                        return true;
            }
            return superOption;
      }

      @Override
      protected void onResume() {
            super.onResume();
            presenter.resume();
      }

      @Override
      protected void onDestroy() {
            super.onDestroy();
            if (presenter != null) {
                  presenter.destroy();
            }
      }

      @Override
      public void onRenderFormData(Project data) {
            // A null project or a null form list leaves the current groups in place.
            if (data != null && data.getFormData() != null) {
                  adapter.setGroup(data.getFormData());
            }
      }

      @Override
      public void showLoading() {

      }

      @Override
      public void hideLoading() {
            // hideLoading also ends the pull-to-refresh spinner, so the same callback serves both
            // the first load and later refreshes.
            if (loadingWidget.getVisibility() == View.VISIBLE) {
                  loadingWidget.setVisibility(View.GONE);
            }

            if (swipeRefreshLayout.getVisibility() == View.GONE) {
                  swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
            if (swipeRefreshLayout != null) {
                  swipeRefreshLayout.setRefreshing(false);
            }
      }

      @Override
      public void showError(String message) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
      }

      private void initializeInjector() {
            DaggerProjectComponent.builder()
                    .applicationComponent(getApplicationComponent())
                    .activityModule(getActivityModule())
                    .projectModule(new ProjectModule())
                    .build().
                    inject(this);
      }

      private void config() {
            // Runs once per install: after setFirstTimeInstalled, later launches skip enabling
            // internet and setting the default PIN.
            if(Session.isFirstTimeInstalled(this)){
                  Session.setFirstTimeInstalled(this);
                  Session.setInternetEnabled(this,true);
                  Session.setPin(this,Session.DEFAULT_PIN);
            }
      }
}

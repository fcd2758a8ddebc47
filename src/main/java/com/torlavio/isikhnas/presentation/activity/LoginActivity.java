/*
 * Logs a user in with the injected presenter. initView builds the user component, injects the
 * presenter, gives it this activity as its view and wires the sign-in button. The presenter
 * answers through the LoginView callbacks: the loading pair toggles the progress bar and the
 * button together, errors appear as a toast, and success opens the main screen and closes this
 * one. onDestroy passes the end of the activity on to the presenter.
 */
package com.torlavio.isikhnas.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.base.BaseActivity;
import com.torlavio.isikhnas.presentation.di.components.DaggerUserComponent;
import com.torlavio.isikhnas.presentation.di.modules.UserModule;
import com.torlavio.isikhnas.presentation.presenter.LoginPresenter;
import com.torlavio.isikhnas.presentation.view.LoginView;

import javax.inject.Inject;

/**
 * Login with an email or a phone number and the password; a logged-in user goes to the form list.
 */
public class LoginActivity extends BaseActivity implements LoginView {

    /**
     * Left package-visible so the user component's inject can assign it; it stays null until
     * initView runs that injection.
     */
    @Inject
    LoginPresenter presenter;
    private EditText username;
    private EditText password;
    private Button signIn;
    private ProgressBar progress;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void initView() {
        // Injection has to come before presenter.setView, since presenter is still null until
        // inject(this) returns.
        DaggerUserComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .userModule(new UserModule())
                .build()
                .inject(this);
        presenter.setView(this);

        username = findViewById(R.id.et_username);
        password = findViewById(R.id.et_password);
        signIn = findViewById(R.id.btn_sign_in);
        progress = findViewById(R.id.progress);
        signIn.setOnClickListener(v -> login());
    }

    /**
     * A name of digits goes out as the phone number, any other as the email.
     */
    private void login() {
        String name = username.getText().toString().trim();
        boolean isPhone = name.matches("\\+?[0-9]+");
        presenter.loginUser(isPhone ? "" : name, isPhone ? name : "", password.getText().toString());
    }

    @Override
    public void onLoginSuccess() {
        MainActivity.start(this, true);
        // Finishing after starting MainActivity takes login off the back stack, so Back from the
        // main screen does not come back here.
        finish();
    }

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
        // While the request runs the button stays disabled, so a second tap cannot send another
        // login; hideLoading turns it back on.
        signIn.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
        signIn.setEnabled(true);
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
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public int resLayout() {
        return R.layout.activity_login;
    }
}

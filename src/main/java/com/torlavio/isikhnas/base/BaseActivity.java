package com.torlavio.isikhnas.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.torlavio.isikhnas.MainApplication;
import com.torlavio.isikhnas.presentation.di.components.ApplicationComponent;
import com.torlavio.isikhnas.presentation.di.components.DaggerApplicationComponent;
import com.torlavio.isikhnas.presentation.di.modules.ActivityModule;
import com.torlavio.isikhnas.presentation.di.modules.ApplicationModule;

/**
 * Base of the screens: sets the screen's layout, then lets it set up its views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resLayout());
        getApplicationComponent().inject(this);
        initView();
    }

    public abstract int resLayout();

    public abstract void initView();

    /**
     * Shows the up arrow in the action bar; it closes the screen.
     */
    public void backButton(boolean show) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(show);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The application's component, made on first use and kept by the application.
     */
    public ApplicationComponent getApplicationComponent() {
        MainApplication application = (MainApplication) getApplication();
        if (application.getApplicationComponent() == null) {
            application.setApplicationComponent(DaggerApplicationComponent.builder()
                    .applicationModule(new ApplicationModule(application))
                    .build());
        }
        return application.getApplicationComponent();
    }

    public ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }
}

/*
 * Lets the user pick a location under a given parent code and returns it to the calling activity.
 * start passes the parent code and a caller tag in the intent. initView injects the presenter and
 * loads the locations for that code. A tap on a row sends the chosen Location and the tag back as
 * the result. The presenter drives the swipe spinner through showLoading and hideLoading.
 */
package com.torlavio.isikhnas.presentation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.base.BaseActivity;
import com.torlavio.isikhnas.domain.repository.formdata.Location;
import com.torlavio.isikhnas.presentation.adapter.LocationAdapter;
import com.torlavio.isikhnas.presentation.di.components.DaggerFormComponent;
import com.torlavio.isikhnas.presentation.presenter.LocationPresenter;
import com.torlavio.isikhnas.presentation.view.LocationView;

import java.util.List;

import javax.inject.Inject;

public class LocationActivity extends BaseActivity implements LocationView {
    /**
     * Request code passed to startActivityForResult in start, so that callers can recognise this
     * activity's result.
     */
    public static final int GET_LOCATION = 2331;
    @Inject
    LocationPresenter presenter;
    private LocationAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    public static void start(Activity context, int from, String parentCode) {
        Intent intent = new Intent(context, LocationActivity.class);
        // Both extras are keyed by this class's name, the tag with a ".from" suffix, and initView
        // reads them back with the same keys.
        intent.putExtra(LocationActivity.class.getName() + ".from", from);
        intent.putExtra(LocationActivity.class.getName(), parentCode);
        context.startActivityForResult(intent, GET_LOCATION);
    }

    @Override
    public void initView() {
        initializeInjector();
        presenter.setView(this);
        backButton(true);
        String parentCode = getIntent().getStringExtra(LocationActivity.class.getName());

        adapter = new LocationAdapter(this);

        swipeRefreshLayout = findViewById(R.id.swipe);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // A refresh empties the list before reloading, because onRenderLocation appends rather
        // than replaces.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            adapter.clear();
            presenter.getLocation(parentCode);
        });

        // Defaults to 0 when the tag extra is missing.
        int from = getIntent().getIntExtra(LocationActivity.class.getName() + ".from", 0);

        adapter.setOnItemClickListener((view, position) -> {
            Location location = adapter.getItem(position);
            // Reuses the launching intent, so the result also carries the original extras
            // alongside "object" and "from".
            Intent intent = getIntent();
            intent.putExtra("object", location);
            intent.putExtra("from", from);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        presenter.getLocation(parentCode);
    }

    private void initializeInjector() {
        DaggerFormComponent
                .builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .build()
                .inject(this);
    }

    @Override
    public void onRenderLocation(List<Location> locations) {
        adapter.addAll(locations);
    }

    @Override
    public void showLoading() {
        // Also runs for the first load, so the spinner shows before any swipe has happened.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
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
        return R.layout.activity_location;
    }
}

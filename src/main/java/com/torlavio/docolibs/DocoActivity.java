package com.torlavio.docolibs;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.torlavio.docolibs.helper.ApplicationHelper;

/**
 * The library's base screen: it hands the application context to ApplicationHelper.
 */
public class DocoActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ApplicationHelper.init(this);
        super.onCreate(savedInstanceState);
    }
}

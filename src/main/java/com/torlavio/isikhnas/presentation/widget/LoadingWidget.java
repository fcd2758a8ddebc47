/*
 * Compound view that inflates a loading layout into itself, holding a progress bar and a caption
 * whose text callers can change.
 */
package com.torlavio.isikhnas.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlavio.isikhnas.R;

public class LoadingWidget extends RelativeLayout {

    private ProgressBar mProgressBar;
    private TextView mLoadingText;

    public LoadingWidget(Context context) {
        super(context);
        init();
    }

    public LoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this; inflating with this view as parent attaches the loading layout
     * as a child at construction time.
     */
    private void init() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is returned the view stays empty and both child fields remain null.
        if (inflater == null) return;
        View view = inflater.inflate(R.layout.view_loading, this);
        mProgressBar = view.findViewById(R.id.progress);
        mLoadingText = view.findViewById(R.id.loading_text);
    }

    /**
     * Relies on init having found the caption view in the inflated layout.
     */
    public void setLoadingText(String text) {
        mLoadingText.setText(text);
    }
}

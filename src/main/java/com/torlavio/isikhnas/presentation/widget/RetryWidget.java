/*
 * Compound view that inflates a retry layout into itself and lets callers attach a click handler
 * to its button.
 */
package com.torlavio.isikhnas.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torlavio.isikhnas.R;

public class RetryWidget extends RelativeLayout {

    private Button btnRetry;

    public RetryWidget(Context context) {
        super(context);
        init();
    }

    public RetryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RetryWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is returned nothing is inflated and the button field stays null.
        if (inflater == null) return;
        View view = inflater.inflate(R.layout.view_retry, this);
        btnRetry = view.findViewById(R.id.btn_retry);
    }

    /**
     * The listener is set on the inner button, not on this layout, so taps elsewhere in the widget
     * don't reach it.
     */
    public void setOnRetryListener(OnClickListener onClickListener) {
        btnRetry.setOnClickListener(onClickListener);
    }
}

/*
 * Abstract holder for a list footer that subclasses must be able to show and hide; it passes null
 * as the base holder's second constructor argument.
 */
package com.torlavio.isikhnas.base;

import android.view.View;

public abstract class BaseFooterViewHolder extends BaseViewHolder{

    public BaseFooterViewHolder(View itemView) {
        super(itemView, null);
    }

    public abstract void show();
    public abstract void hide();
}

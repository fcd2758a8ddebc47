/*
 * Static helpers that build and show a Material Snackbar anchored on a given view, with an
 * optional action button and an optional duration; overloads without a length use
 * Snackbar.LENGTH_SHORT. Each call creates a new Snackbar and shows it at once without returning
 * it, so callers cannot dismiss it later.
 */
package com.torlavio.docolibs.ui;

import androidx.annotation.NonNull;
import com.google.android.material.snackbar.Snackbar;
import android.view.View;

public class SnackBarView {

    /**
     * Protected so the class is not instantiated outside its package or subclasses; every member
     * is static.
     */
    protected SnackBarView() {
    }

    public static void show(@NonNull View view,
                            @NonNull String msg) {
        Snackbar snackBar = Snackbar.make(view,
                msg,
                Snackbar.LENGTH_SHORT);
        snackBar.show();
    }

    public static void show(@NonNull View view,
                            @NonNull String msg,
                            @NonNull String btnTitle,
                            @NonNull View.OnClickListener onClickListener) {
        Snackbar snackBar = Snackbar.make(view,
                msg,
                Snackbar.LENGTH_SHORT);
        snackBar.setAction(btnTitle, onClickListener);
        snackBar.show();
    }

    /**
     * length takes Snackbar's constants, such as LENGTH_LONG or LENGTH_INDEFINITE, or a duration
     * in milliseconds.
     */
    public static void show(@NonNull View view,
                            @NonNull String msg, int length) {
        Snackbar snackBar = Snackbar.make(view,
                msg, length);
        snackBar.show();
    }

    public static void show(@NonNull View view,
                            @NonNull String msg,
                            @NonNull String btnTitle,
                            @NonNull View.OnClickListener onClickListener, int length) {
        Snackbar snackBar = Snackbar.make(view,
                msg,
                length);
        snackBar.setAction(btnTitle, onClickListener);
        snackBar.show();
    }

}

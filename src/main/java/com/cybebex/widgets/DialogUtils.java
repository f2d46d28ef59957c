/*
 * Builds and shows AlertDialogs with a lowercased title and up to three buttons, each present only
 * when its label passes StringUtils.isNotEmpty. The showModal overloads fill in default labels or
 * wrap a plain message in a TextView, then delegate to create and show the result. When a
 * DialogCallback is given, its handlers replace the buttons' default behaviour once the dialog is
 * shown, and the callback's one-shot flag decides whether each click closes the dialog.
 */
package com.cybebex.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybebex.StringUtils;
import com.koribtec.R;

import java.util.Locale;

public class DialogUtils {
    /**
     * Default button labels, shown to the user as literal text.
     */
    public static final String CANCEL = "cancel";
    public static final String OK = "ok";

    public static AlertDialog showModal(Context context, String title, View content,
                                        DialogCallback callback) {
        return showModal(context, title, content, callback, OK, CANCEL, null);
    }

    public static AlertDialog showModal(Context context, String title, View content,
                                        DialogCallback callback, String neutralText) {
        return showModal(context, title, content, callback, OK, CANCEL, neutralText);
    }

    public static AlertDialog showModal(Context context, String title, View content,
                                        DialogCallback callback, String okText, String cancelText, String neutralText) {
        // Returned after show so callers can dismiss it or reach its buttons.
        AlertDialog a = create(context, title, content, callback, okText, cancelText, neutralText);
        a.show();
        return a;
    }

    public static AlertDialog showModal(Context context, String title, String message,
                                        DialogCallback callback) {
        return showModal(context, title, message, callback, OK, CANCEL, null);
    }

    public static AlertDialog showModal(Context context, String title, String message,
                                        DialogCallback callback, String neutralText) {
        return showModal(context, title, message, callback, OK, CANCEL, neutralText);
    }

    public static AlertDialog showModal(Context context, String title, String message,
                                        DialogCallback callback, String okText, String cancelText, String neutralText) {
        // Inflated without a parent because the dialog hosts it; a layout whose root is not a
        // TextView makes the cast fail.
        TextView content = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.modal_message_text, null);
        content.setText(message);
        AlertDialog a = create(context, title, content, callback, okText, cancelText, neutralText);
        a.show();
        return a;
    }

    public static AlertDialog create(final Context context, String title, View content,
                                     final DialogCallback callback, final String okText, final String cancelText,
                                     final String neutralText) {
        // Locale.ENGLISH keeps the lowercasing the same on every device locale; a null title
        // throws NullPointerException here.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title.toLowerCase(Locale.ENGLISH))
                .setView(content).setCancelable(true);

        if (StringUtils.isNotEmpty(okText)) {
            // Null listeners: with no callback, a click just closes the dialog through
            // AlertDialog's default handling.
            builder.setPositiveButton(okText, null);
        }

        if (StringUtils.isNotEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, null);
        }

        if (StringUtils.isNotEmpty(neutralText)) {
            builder.setNeutralButton(neutralText, null);
        }

        final AlertDialog dialog = builder.create();

        if (callback != null) {
            // Buttons exist only once the dialog is shown, so the handlers are attached in onShow.
            // A listener set directly on the Button replaces AlertDialog's own click handling,
            // which would always dismiss.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    if (StringUtils.isNotEmpty(okText)) {
                        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The handler runs first, so it can call cancelDismiss to keep the
                                // dialog open for this click. The flag is then reset so the next
                                // click dismisses normally.
                                callback.onOk();
                                if (!callback.isDismissCancelled()) {
                                    dialog.dismiss();
                                } else {
                                    callback.setDismissCancelled(false);
                                }
                            }
                        });
                    }

                    // Same pattern for the negative button; closing with the back key cancels the
                    // dialog without reaching onCancel.
                    if (StringUtils.isNotEmpty(cancelText)) {
                        Button b = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.onCancel();
                                if (!callback.isDismissCancelled()) {
                                    dialog.dismiss();
                                } else {
                                    callback.setDismissCancelled(false);
                                }
                            }
                        });
                    }

                    if (StringUtils.isNotEmpty(neutralText)) {
                        Button b = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.onNeutral();
                                if (!callback.isDismissCancelled()) {
                                    dialog.dismiss();
                                } else {
                                    callback.setDismissCancelled(false);
                                }
                            }
                        });
                    }
                }
            });
        }
        // Returned unshown; the button handlers attach only when the caller shows it.
        return dialog;
    }

    public static AlertDialog create(Context context, String title, View content,
                                     DialogCallback callback) {
        return create(context, title, content, callback, OK, CANCEL, null);
    }

    /**
     * Receives button clicks; only onOk must be implemented. One instance holds one flag, shared
     * by all three buttons of its dialog.
     */
    public static abstract class DialogCallback {
        public abstract void onOk();

        public void onCancel() {
        }

        public void onNeutral() {
        }

        /**
         * Set by cancelDismiss during a click handler, then consumed and cleared by that same
         * click.
         */
        private boolean dismissCancelled = false;

        public void cancelDismiss() {
            setDismissCancelled(true);
        }

        public boolean isDismissCancelled() {
            return dismissCancelled;
        }

        public void setDismissCancelled(boolean dismissCancelled) {
            this.dismissCancelled = dismissCancelled;
        }
    }
}

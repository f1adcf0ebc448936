/*
 * Wraps a platform AlertDialog built by the nested builder from a title, a message, an optional
 * inflated layout, a cancel flag and up to two button texts. Each button press is reported to one
 * callback together with which button it was and the AppDialog, so the callback can read fields
 * from the custom view.
 */
package app.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A platform AlertDialog with a title, a message or a custom layout, and up to two buttons whose
 * presses reach one callback.
 */
public final class AppDialog {
    private AlertDialog dialog;
    private View customView;

    public void show() {
        dialog.show();
    }

    /**
     * The inflated custom layout, so that a callback can read its fields.
     */
    public View getCustomView() {
        return customView;
    }

    public interface DialogCallback {
        void onClick(AppDialog dialog, ButtonType buttonType);
    }

    public static final class DialogBuilder {
        private final Activity activity;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int customLayout;
        /**
         * False unless setCancelable is called, so by default the dialog cannot be dismissed with
         * back or an outside touch.
         */
        private boolean cancelable;
        private DialogCallback callback;

        public DialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setTitle(int title) {
            // The int overloads resolve a string resource through the activity, then delegate to
            // the String setters.
            return setTitle(activity.getString(title));
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public DialogBuilder setPositiveText(int positiveText) {
            return setPositiveText(activity.getString(positiveText));
        }

        public DialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public DialogBuilder setCustomLayout(int customLayout) {
            this.customLayout = customLayout;
            return this;
        }

        public DialogBuilder setCancelable() {
            this.cancelable = true;
            return this;
        }

        public DialogBuilder setCallback(DialogCallback callback) {
            this.callback = callback;
            return this;
        }

        public AppDialog build() {
            final AppDialog appDialog = new AppDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancelable);
            // A layout id of 0 means no custom view. When one is given, it is inflated without a
            // parent and kept on the AppDialog so getCustomView can return it.
            if (customLayout != 0) {
                appDialog.customView = activity.getLayoutInflater().inflate(customLayout, null);
                builder.setView(appDialog.customView);
            }
            // A button is added only when its text was set. With neither text, the dialog has no
            // buttons and the callback is never called.
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, listener(appDialog, ButtonType.POSITIVE));
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, listener(appDialog, ButtonType.NEGATIVE));
            }
            appDialog.dialog = builder.create();
            return appDialog;
        }

        private DialogInterface.OnClickListener listener(final AppDialog appDialog, final ButtonType buttonType) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The callback field is read when the button is pressed, so a callback set on
                    // the builder after build still receives presses. A null callback just lets
                    // the press dismiss the dialog.
                    if (callback != null) {
                        callback.onClick(appDialog, buttonType);
                    }
                }
            };
        }
    }
}

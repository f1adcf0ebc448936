/*
 * Builds the app's dialogs with AppDialog.DialogBuilder. showDialog builds a text dialog from the
 * given strings and shows it before returning it. The edit-tags and new-playlist factories return
 * cancelable dialogs over custom layouts without showing them.
 */
package app.download;

import android.app.Activity;
import android.text.TextUtils;

import com.washbasin.whunstane.yessum.R;

public final class DialogFactory {
    /**
     * Buttons whose text is null or empty are left off, so passing null for negativeText gives a
     * dialog with only a positive button.
     */
    public static AppDialog showDialog(Activity activity, String title, String message, String positiveText, String negativeText, AppDialog.DialogCallback dialogCallback) {
        // Title and message are always set; only the buttons are optional.
        AppDialog.DialogBuilder builder = new AppDialog.DialogBuilder(activity).setTitle(title).setMessage(message);
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeText(negativeText);
        }
        builder.setCallback(dialogCallback);
        AppDialog dialog = builder.build();
        dialog.show();
        return dialog;
    }

    /**
     * Returned unshown and with only a positive button, so the caller must call show.
     */
    public static AppDialog createEditTagsDialog(Activity activity, AppDialog.DialogCallback dialogCallback) {
        return new AppDialog.DialogBuilder(activity).setTitle(R.string.edit_mp3).setCustomLayout(R.layout.layout_custom_dialog_edit_tags).setPositiveText(R.string.edit_mp3_ok).setCancelable().setCallback(dialogCallback).build();
    }

    public static AppDialog createNewPlaylistDialog(Activity activity, AppDialog.DialogCallback dialogCallback) {
        // Built the same way as the edit-tags dialog but over the new-playlist layout; the caller
        // must show it.
        return new AppDialog.DialogBuilder(activity).setTitle(R.string.new_playlist_dialog_title).setCustomLayout(R.layout.layout_cutom_dialog_create_new_playlist).setPositiveText(R.string.new_playlist_dialog_positive_button).setCancelable().setCallback(dialogCallback).build();
    }
}

/*
 * Builds and shows an AlertDialog in one call to setButtons. The title and message set beforehand
 * are joined into its heading, the choice strings become its list, and the tapped position decides
 * which listener method runs. The dialog cannot be cancelled, so the user leaves it only through a
 * list item or the optional later button.
 */
package com.weltarex.bus.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.List;

/**
 * Asks for the user's review of the app: a message above three choices, in order praise (go to
 * the app market), remind later, and no (give feedback instead).
 */
public class ChoiceDialog {

    public interface ChoiceListener {
        void onFeedback();

        void onPraise();

        void onRemindLater();
    }

    private final Activity activity;
    private final List<String> choices;
    private String title;
    private String message;

    public ChoiceDialog(Activity activity, List<String> choices) {
        this.activity = activity;
        this.choices = choices;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Shows the dialog; laterText, when given, also labels a button that means remind later.
     */
    public void setButtons(String laterText, final ChoiceListener listener) {
        // No dialog is built for an activity that is finishing, and the listener is then never
        // called.
        if (activity.isFinishing()) {
            return;
        }
        StringBuilder heading = new StringBuilder();
        // Empty parts are skipped, and a newline goes only between two present ones. A title A and
        // a message B give A and B on two lines, while an empty title gives just B.
        for (String part : new String[]{title, message}) {
            if (!TextUtils.isEmpty(part)) {
                heading.append(heading.length() > 0 ? "\n" : "").append(part);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(heading.toString())
                .setCancelable(false)
                .setItems(choices.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positions map by order, not by text: 0 is praise, 1 is remind later, and
                        // 2 or any later position is feedback.
                        if (which == 0) {
                            listener.onPraise();
                        } else if (which == 1) {
                            listener.onRemindLater();
                        } else {
                            listener.onFeedback();
                        }
                    }
                });
        // This button and list position 1 both lead to onRemindLater.
        if (!TextUtils.isEmpty(laterText)) {
            builder.setNegativeButton(laterText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onRemindLater();
                }
            });
        }
        builder.show();
    }
}

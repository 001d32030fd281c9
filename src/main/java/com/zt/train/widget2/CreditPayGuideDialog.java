/*
 * Builds an alert from the texts of a CreditPayGuide and forwards the user's answer: the positive
 * button calls onOpenCredit, the negative one onSkipCredit. setGuide must come before show, which
 * reads the guide's title, content and button texts, and a new AlertDialog is built on each show.
 * Leaving the dialog with back or an outside touch calls neither method.
 */
package com.zt.train.widget2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zt.train.model.CreditPayGuide;

/** The invitation to open credit pay before grabbing: open it, or grab without it. */
public class CreditPayGuideDialog {

    public interface CreditRobListener {
        void onOpenCredit();

        void onSkipCredit();
    }

    private final Context context;
    private CreditPayGuide guide;
    private CreditRobListener creditRobListener;

    public CreditPayGuideDialog(Context context) {
        this.context = context;
    }

    public void setGuide(CreditPayGuide guide) {
        this.guide = guide;
    }

    public void setCreditRobListener(CreditRobListener listener) {
        creditRobListener = listener;
    }

    /**
     * The builder's buttons close the dialog themselves once the listener has run.
     */
    public void show() {
        new AlertDialog.Builder(context).setTitle(guide.getTitle()).setMessage(guide.getContent())
                .setPositiveButton(guide.getOpenText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        creditRobListener.onOpenCredit();
                    }
                })
                .setNegativeButton(guide.getSkipText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        creditRobListener.onSkipCredit();
                    }
                }).show();
    }
}

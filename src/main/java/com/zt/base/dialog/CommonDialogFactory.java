package com.zt.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Builds a choice dialog: the content data are the rows, the one flagged in the list selection
 * starts checked, and a tap answers at once with the row index as "which". The app uses it as
 * content type {@link #TYPE_LIST} with a list limit of 1, the single-choice list built here.
 */
public class CommonDialogFactory {
    public static final int TYPE_LIST = 3;

    /** A chosen row: data holds "selected", the checked flags of all rows. */
    public interface OnDialogClickListener {
        void onClick(Bundle data, DialogInterface dialog, int which);
    }

    private final Context context;
    private String title;
    private int contentType = TYPE_LIST;
    private int listLimit = 1;
    private String[] contentData = new String[0];
    private boolean[] listSelected;
    private OnDialogClickListener listener;

    public CommonDialogFactory(Context context) {
        this.context = context;
    }

    public CommonDialogFactory setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialogFactory setContentType(int contentType) {
        this.contentType = contentType;
        return this;
    }

    public CommonDialogFactory setListLimit(int listLimit) {
        this.listLimit = listLimit;
        return this;
    }

    public CommonDialogFactory setContentData(String[] contentData) {
        this.contentData = contentData == null ? new String[0] : contentData;
        return this;
    }

    public CommonDialogFactory setListSelected(boolean[] listSelected) {
        this.listSelected = listSelected;
        return this;
    }

    public CommonDialogFactory setListener(OnDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    public AlertDialog create() {
        final boolean[] checked = new boolean[contentData.length];
        int selected = -1;
        for (int i = 0; listSelected != null && i < checked.length && i < listSelected.length; i++) {
            if (listSelected[i] && selected < 0) {
                selected = i;
            }
        }
        return new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(contentData, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checked[which] = true;
                        answer(dialog, which, checked);
                        dialog.dismiss();
                    }
                }).create();
    }

    private void answer(DialogInterface dialog, int which, boolean[] checked) {
        if (listener != null) {
            Bundle data = new Bundle();
            data.putBooleanArray("selected", checked.clone());
            listener.onClick(data, dialog, which);
        }
    }
}

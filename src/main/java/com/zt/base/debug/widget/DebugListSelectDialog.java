/*
 * Builder gathers a title, a string list and a listener; build() copies the list to an array and
 * returns an unshown AlertDialog that passes the tapped row's index and text to
 * OnItemSelectListener.
 */
package com.zt.base.debug.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A debug dialog listing strings; picking one tells the listener which.
 */
public class DebugListSelectDialog {

    public interface OnItemSelectListener {
        void onItemSelect(int position, String item);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private List<String> dataList = new ArrayList<>();
        private OnItemSelectListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDataList(List<String> dataList) {
            // A null list becomes empty, so build() always has a list to copy; an empty one gives
            // a dialog with only its title.
            this.dataList = dataList == null ? new ArrayList<String>() : dataList;
            return this;
        }

        public Builder setItemSelectListener(OnItemSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build() {
            // Copied at build time, so changes to the list after build() don't reach the dialog.
            final String[] items = dataList.toArray(new String[0]);
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setItems(items, (dialog, which) -> {
                        if (listener != null) {
                            // which indexes the same array; e.g. tapping the second row passes 1
                            // and items[1].
                            listener.onItemSelect(which, items[which]);
                        }
                    })
                    .create();
        }
    }
}

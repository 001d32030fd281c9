package com.weltarex.bus.ark;

import android.view.View;

import com.weltarex.bus.ark.widget.MyLetterListView;

/** A letter touched on the index bar: the list jumps to that letter's stations and the letter shows large for a moment. */
class LetterSelectListener implements MyLetterListView.OnTouchingLetterChangedListener {
    private final StationChooseActivity activity;

    LetterSelectListener(StationChooseActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        Integer position = activity.letterPositions.get(s);
        if (position == null || activity.isSearching) {
            return;
        }
        activity.stationList.setSelection(position);
        activity.overlayLetter.setText(s);
        activity.overlayLetter.setVisibility(View.VISIBLE);
        StationChooseActivity.setOverlayShownFlag(activity);
        activity.handler.removeCallbacks(activity.hideOverlayTask);
        activity.handler.postDelayed(activity.hideOverlayTask, 800L);
    }
}

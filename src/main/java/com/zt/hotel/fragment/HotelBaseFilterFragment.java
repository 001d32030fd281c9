package com.zt.hotel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A hotel filter layer: its view is the one getContentView builds; the choices are made on the
 * filter nodes it shows, so confirming them closes the layer and leaves them chosen.
 */
public abstract class HotelBaseFilterFragment extends Fragment {

    public abstract View getContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getContentView();
    }

    /** Closes the layer with the choices made. */
    protected void confirmFilter() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

/*
 * Fragment that shows only the fragment_test layout and has no other behavior.
 */
package com.zt.common.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zt.common.R;

public class TestFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot is needed because the fragment manager adds the returned
        // view to the container itself.
        return inflater.inflate(R.layout.fragment_test,container,false);

    }
}

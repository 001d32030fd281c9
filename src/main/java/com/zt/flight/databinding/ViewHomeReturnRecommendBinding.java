/*
 * Looks up the four views of the layout once, in the constructor, and keeps them in final fields;
 * bind is the only way to build one.
 */
package com.zt.flight.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.flight.R;

/** The views of layout view_home_return_recommend by their ids, as view binding names them. */
public final class ViewHomeReturnRecommendBinding {

    public final ImageView img;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final TextView tvBtn;

    private ViewHomeReturnRecommendBinding(View rootView) {
        // findViewById returns null when the root holds no view of that id, so any of these fields
        // may be null.
        img = rootView.findViewById(R.id.img);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
        tvBtn = rootView.findViewById(R.id.tv_btn);
    }

    public static ViewHomeReturnRecommendBinding bind(View rootView) {
        return new ViewHomeReturnRecommendBinding(rootView);
    }
}

/*
 * Starts DebugSettingActivity through the fragment when the view is long-pressed.
 */
package app.core.train.listener;

import android.content.Intent;
import android.view.View;

import com.zt.base.debug.DebugSettingActivity;
import com.zt.train.fragment.HomeTrainQueryFragmentV1;

/** In debug builds a long press opens the debug settings. */
public class DebugLongClickListener implements View.OnLongClickListener {

    private final HomeTrainQueryFragmentV1 fragment;

    public DebugLongClickListener(HomeTrainQueryFragmentV1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.startActivity(new Intent(v.getContext(), DebugSettingActivity.class));
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}

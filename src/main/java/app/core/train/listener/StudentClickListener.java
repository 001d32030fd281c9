package app.core.train.listener;

import android.view.View;

import com.zt.base.uc.IcoView;
import com.zt.base.utils.AppViewUtil;
import com.zt.train.R;
import com.zt.train.fragment.HomeTrainQueryFragmentV1;

/** Turns the student-ticket choice on or off. */
public class StudentClickListener implements View.OnClickListener {

    private final HomeTrainQueryFragmentV1 fragment;

    public StudentClickListener(HomeTrainQueryFragmentV1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        toggle(fragment.studentCheck);
        fragment.addUmentEventWatch("HOME_student");
    }

    /** Flips the check and colours it as the page does: the theme colour when on. */
    static void toggle(IcoView check) {
        check.setSelect(!check.isSelect());
        check.setTextColor(check.isSelect() ? AppViewUtil.getColorById(check.getContext(), R.color.ty_green_zx_blue)
                : check.getResources().getColor(R.color.base_query_line));
    }
}

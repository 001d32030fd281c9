package ctrip.android.pay.view.iview;

import android.widget.TextView;

/** A page showing one text (a rule, a description). */
public interface IDescriptionView {

    TextView getTextView();
}

package ctrip.android.pay.foundation.view;

public class PayInfoLoadingView extends android.widget.LinearLayout {
}

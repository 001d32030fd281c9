package ctrip.android.pay.foundation.view.component;

public class SvgSwitcher extends android.widget.FrameLayout {
}

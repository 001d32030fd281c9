package ctrip.android.pay.view.listener;

/** The pay page around a form: scrolls its content (by y pixels) to show an item. */
public interface IPayViewListener {
    void scrollTo(int y);
}

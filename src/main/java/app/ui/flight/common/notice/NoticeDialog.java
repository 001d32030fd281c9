package app.ui.flight.common.notice;

import com.zt.flight.widget.FlightTipDialog;

/** A flight notice (a transfer's, a flight's) in the flight pages' tip dialog. */
public class NoticeDialog extends FlightTipDialog {
}

package app.ui.flight.common.notice;

public class NoticeDialog {
}

package app.flight.common.ui.listener;

public class BargainShareCloseListener {
}

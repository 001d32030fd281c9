package support.flight.inland.ui.listener;

public class BargainCloseClickListener {
}

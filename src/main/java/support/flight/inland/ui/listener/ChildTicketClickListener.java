package support.flight.inland.ui.listener;

public class ChildTicketClickListener {
}

package global.zt.flight.presenter.contract;

public interface GlobalFlightResultView {
}

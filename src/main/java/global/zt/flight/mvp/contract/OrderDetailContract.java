package global.zt.flight.mvp.contract;

public interface OrderDetailContract {
}

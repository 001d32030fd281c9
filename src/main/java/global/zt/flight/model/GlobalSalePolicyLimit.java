package global.zt.flight.model;

public class GlobalSalePolicyLimit {
}

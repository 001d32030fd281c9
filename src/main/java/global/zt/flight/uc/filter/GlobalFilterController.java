package global.zt.flight.uc.filter;

public class GlobalFilterController {
}

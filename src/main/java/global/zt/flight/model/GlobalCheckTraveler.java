package global.zt.flight.model;

public class GlobalCheckTraveler {
}

package global.zt.flight.model;

public class PartitionSearchRate {
}

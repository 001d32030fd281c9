package global.zt.flight.comparator;

public class DepartTimeComparator {
}

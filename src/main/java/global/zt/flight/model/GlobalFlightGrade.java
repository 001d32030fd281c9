package global.zt.flight.model;

import java.io.Serializable;

/** A cabin class of a fare: its grade (1 economy, higher is better) and the name shown. */
public class GlobalFlightGrade implements Serializable {

    private static final long serialVersionUID = 1L;

    private int classGrade;
    private String displayClass;

    public int getClassGrade() {
        return classGrade;
    }

    public void setClassGrade(int classGrade) {
        this.classGrade = classGrade;
    }

    public String getDisplayClass() {
        return displayClass;
    }

    public void setDisplayClass(String displayClass) {
        this.displayClass = displayClass;
    }
}

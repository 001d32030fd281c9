/*
 * Holds the school, student and discount-route details of a student passenger as plain strings,
 * attached to SubmitPassengerModel through its studentInfo field. Every field starts null and is
 * filled only by its own setter, which stores the value unchanged with no check of format or
 * length.
 */
package com.zt.train.model;

import java.io.Serializable;

/** The school and discount-route details of a student passenger. */
public class SubmitStudentModel implements Serializable {
    /**
     * Several places come as a code and a name (provinceCode and province, departCity and
     * departCityCode, arriveCity and arriveCityCode); no setter derives one from the other, so
     * each of a pair is filled only by its own setter and the two can disagree.
     */
    private String provinceCode;
    private String province;
    private String schoolName;
    private String schoolCode;
    private String studentNumber;
    private String schoolSystem;
    private String schoolYear;
    private String departCity;
    private String departCityCode;
    private String arriveCity;
    private String arriveCityCode;
    private String cardNo;
    private String faculty;
    private String className;

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public void setSchoolSystem(String schoolSystem) {
        this.schoolSystem = schoolSystem;
    }

    public void setSchoolYear(String schoolYear) {
        this.schoolYear = schoolYear;
    }

    public void setDepartCity(String departCity) {
        this.departCity = departCity;
    }

    public void setDepartCityCode(String departCityCode) {
        this.departCityCode = departCityCode;
    }

    public void setArriveCity(String arriveCity) {
        this.arriveCity = arriveCity;
    }

    public void setArriveCityCode(String arriveCityCode) {
        this.arriveCityCode = arriveCityCode;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setFaculty(String faculty) {
        this.faculty = faculty;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}

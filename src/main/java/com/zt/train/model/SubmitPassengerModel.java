/*
 * Carries one passenger's name, type and identity as plain text, plus optional student details;
 * SubmitWeltarexOrderModel holds a list of these in passengerList. Each field stays null until its
 * setter runs, and every setter stores the value given with no check of format or content.
 */
package com.zt.train.model;

import java.io.Serializable;

/** A passenger of a submitted order, with the student details of a student ticket. */
public class SubmitPassengerModel implements Serializable {
    private String passengerName;
    private String passengerType;
    private String identityType;
    private String identityNo;
    private String birthDay;
    /**
     * Java serialization of a passenger also writes this nested object, so it has to stay a
     * Serializable type, which SubmitStudentModel is.
     */
    private SubmitStudentModel studentInfo;

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setStudentInfo(SubmitStudentModel studentInfo) {
        this.studentInfo = studentInfo;
    }
}

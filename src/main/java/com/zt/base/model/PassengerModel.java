/*
 * Mutable serializable bean for a passenger as order code uses it: identity and document, an
 * optional English name split into first and last, contact, ticket details and the same
 * student-school fields Passenger carries. getEnglishName joins the two English parts, and equals
 * and hashCode key on name, document type, document number and passengerType. Because
 * passengerType is in the key, one person holding two ticket types gives two unequal models, while
 * the Passenger they came from compares equal across ticket types.
 */
package com.zt.base.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A passenger as the order services take it. passengerType is the ticket type's name (成人票,
 * 儿童票, 学生票...). Two models are the same passenger when name, document and ticket type match.
 */
public class PassengerModel implements Serializable {

    /**
     * Fixed at 1, so the serialized stream identifier does not change by itself when members are
     * added; both sides still need compatible fields to read each other's data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Not part of equality; two models with different IDs but the same key fields are equal.
     */
    private String passengerID;
    /**
     * In equality; when built from a Passenger it is the name as held there.
     */
    private String passengerName;
    /**
     * getEnglishName ignores useENName and builds its result from the two English name fields
     * alone.
     */
    private String passengerENFirstName;
    private String passengerENLastName;
    /**
     * Kept as a string with no format check; when built from a Passenger it is that passenger's
     * birthday as given.
     */
    private String passengerBirth;
    /**
     * A string, so the number format is left to the caller; not part of equality.
     */
    private String passengerHeight;
    /**
     * In equality; when built from a Passenger it holds the document type's display name.
     */
    private String passportType;
    private String passportCode;
    /**
     * Part of equality and hashCode; changing it on a model stored in a HashSet leaves it under
     * the old hash.
     */
    private String passengerType;
    /**
     * Separate from passengerType and outside equality.
     */
    private String ticketType;
    /**
     * Not filled by convert2TyPassenger and not part of equality.
     */
    private String identity_name;
    /**
     * Copied from Passenger's mobile; outside equality.
     */
    private String mobile;
    private boolean useENName;
    /**
     * Copied from Passenger by the conversion; outside equality.
     */
    private boolean studentTypeToAdult;
    /**
     * The school_ fields mirror Passenger's one to one; none of them affects equality.
     */
    private String school_province;
    private String school_province_name;
    private String school_code;
    private String school_name;
    private String school_department;
    private String school_class;
    private String school_id;
    private String school_system;
    private String school_enter_year;
    private String school_preference_from;
    private String school_preference_from_name;
    private String school_preference_to;
    private String school_preference_to_name;
    private String school_preference_no;

    public String getPassengerID() {
        return passengerID;
    }

    public void setPassengerID(String passengerID) {
        this.passengerID = passengerID;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerENFirstName() {
        return passengerENFirstName;
    }

    public void setPassengerENFirstName(String passengerENFirstName) {
        this.passengerENFirstName = passengerENFirstName;
    }

    public String getPassengerENLastName() {
        return passengerENLastName;
    }

    public void setPassengerENLastName(String passengerENLastName) {
        this.passengerENLastName = passengerENLastName;
    }

    public String getPassengerBirth() {
        return passengerBirth;
    }

    public void setPassengerBirth(String passengerBirth) {
        this.passengerBirth = passengerBirth;
    }

    public String getPassengerHeight() {
        return passengerHeight;
    }

    public void setPassengerHeight(String passengerHeight) {
        this.passengerHeight = passengerHeight;
    }

    public String getPassportType() {
        return passportType;
    }

    public void setPassportType(String passportType) {
        this.passportType = passportType;
    }

    public String getPassportCode() {
        return passportCode;
    }

    public void setPassportCode(String passportCode) {
        this.passportCode = passportCode;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getIdentity_name() {
        return identity_name;
    }

    public void setIdentity_name(String identity_name) {
        this.identity_name = identity_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isUseENName() {
        return useENName;
    }

    public void setUseENName(boolean useENName) {
        this.useENName = useENName;
    }

    public boolean isStudentTypeToAdult() {
        return studentTypeToAdult;
    }

    public void setStudentTypeToAdult(boolean studentTypeToAdult) {
        this.studentTypeToAdult = studentTypeToAdult;
    }

    public String getSchool_province() {
        return school_province;
    }

    public void setSchool_province(String school_province) {
        this.school_province = school_province;
    }

    public String getSchool_province_name() {
        return school_province_name;
    }

    public void setSchool_province_name(String school_province_name) {
        this.school_province_name = school_province_name;
    }

    public String getSchool_code() {
        return school_code;
    }

    public void setSchool_code(String school_code) {
        this.school_code = school_code;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getSchool_department() {
        return school_department;
    }

    public void setSchool_department(String school_department) {
        this.school_department = school_department;
    }

    public String getSchool_class() {
        return school_class;
    }

    public void setSchool_class(String school_class) {
        this.school_class = school_class;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool_system() {
        return school_system;
    }

    public void setSchool_system(String school_system) {
        this.school_system = school_system;
    }

    public String getSchool_enter_year() {
        return school_enter_year;
    }

    public void setSchool_enter_year(String school_enter_year) {
        this.school_enter_year = school_enter_year;
    }

    public String getSchool_preference_from() {
        return school_preference_from;
    }

    public void setSchool_preference_from(String school_preference_from) {
        this.school_preference_from = school_preference_from;
    }

    public String getSchool_preference_from_name() {
        return school_preference_from_name;
    }

    public void setSchool_preference_from_name(String school_preference_from_name) {
        this.school_preference_from_name = school_preference_from_name;
    }

    public String getSchool_preference_to() {
        return school_preference_to;
    }

    public void setSchool_preference_to(String school_preference_to) {
        this.school_preference_to = school_preference_to;
    }

    public String getSchool_preference_to_name() {
        return school_preference_to_name;
    }

    public void setSchool_preference_to_name(String school_preference_to_name) {
        this.school_preference_to_name = school_preference_to_name;
    }

    public String getSchool_preference_no() {
        return school_preference_no;
    }

    public void setSchool_preference_no(String school_preference_no) {
        this.school_preference_no = school_preference_no;
    }

    /** The name in English letters: last name, "/", first name. */
    public String getEnglishName() {
        // A null or empty last name returns the first name as it is, which may itself be null or
        // empty.
        if (passengerENLastName == null || passengerENLastName.length() == 0) {
            return passengerENFirstName;
        }
        // Example: last "A", first "" gives "A"; last "A", first "B" gives "A/B"; both null gives
        // null. The slash appears only when both parts are non-empty.
        if (passengerENFirstName == null || passengerENFirstName.length() == 0) {
            return passengerENLastName;
        }
        return passengerENLastName + "/" + passengerENFirstName;
    }

    /**
     * A null field matches only null; instanceof lets subclasses compare equal too, and a model is
     * never equal to a Passenger, which is a different type.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PassengerModel)) {
            return false;
        }
        PassengerModel p = (PassengerModel) o;
        // Example: same name, document type and number but a different passengerType gives false,
        // even though the Passengers they came from would compare equal.
        return Objects.equals(passengerName, p.passengerName) && Objects.equals(passportType, p.passportType)
                && Objects.equals(passportCode, p.passportCode) && Objects.equals(passengerType, p.passengerType);
    }

    /**
     * Hashes exactly the four fields equals compares, so equal models always share a hash as
     * HashMap and HashSet need.
     */
    @Override
    public int hashCode() {
        return Objects.hash(passengerName, passportType, passportCode, passengerType);
    }
}

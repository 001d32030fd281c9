/*
 * Holds a ticket-office passenger's identity, contact, ticket and student-school details as a
 * mutable serializable bean, and turns it into a PassengerModel for the order side through
 * convert2TyPassenger. Equality and hashing use only name, id_type and id_no, so two copies
 * differing in ticket type, seat or status are equal and collapse to one element in a HashSet.
 * clone gives a field-by-field copy; every field is a String, int or boolean, so the copy shares
 * only immutable strings. The conversion reads fields at call time, so set them before converting.
 */
package com.zt.base.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A passenger kept with the ticket office account. type is the kind of passenger and ticket_type
 * the ticket bought ("1" adult, "2" child, "3" student, "4" disabled soldier). Two passengers are
 * the same person when name and identity document match, whatever ticket they take.
 */
public class Passenger implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Part of equals and hashCode; changing it while the passenger sits in a HashSet or as a
     * HashMap key leaves it stored under the old hash.
     */
    private String name;
    private String sex;
    /**
     * Display names such as sex_name sit beside their codes; the setters do not keep a code and
     * its name in step, so the caller must.
     */
    private String sex_name;
    private String birthday;
    private String mobile;
    /**
     * Equality uses this code, while the conversion hands on id_type_name instead, so the
     * resulting PassengerModel compares by the display name rather than the code.
     */
    private String id_type;
    private String id_type_name;
    /**
     * The full document number goes into equality and into the converted model's passportCode;
     * convert2TyPassenger passes on id_no, not id_no_display.
     */
    private String id_no;
    private String id_no_display;
    /**
     * type and type_name describe the passenger; type_name reaches the converted model only
     * through the fallback of convert2TyPassenger(true).
     */
    private String type;
    private String type_name;
    private String ticket_type;
    /**
     * Becomes the model's passengerType, which, unlike in this class, takes part in PassengerModel
     * equality.
     */
    private String ticket_type_name;
    /**
     * Not copied by convert2TyPassenger, so the model does not carry it.
     */
    private String seat_type;
    /**
     * Starts at 0; not part of equality and not converted.
     */
    private int status;
    private String status_name;
    /**
     * Copied across unchanged by the conversion; defaults to false.
     */
    private boolean studentTypeToAdult;
    /**
     * The school_ fields form the student details; convert2TyPassenger copies each of the fourteen
     * one to one into the model field of the same name.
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex_name() {
        return sex_name;
    }

    public void setSex_name(String sex_name) {
        this.sex_name = sex_name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getId_type() {
        return id_type;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public String getId_type_name() {
        return id_type_name;
    }

    public void setId_type_name(String id_type_name) {
        this.id_type_name = id_type_name;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getId_no_display() {
        return id_no_display;
    }

    public void setId_no_display(String id_no_display) {
        this.id_no_display = id_no_display;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    public String getTicket_type_name() {
        return ticket_type_name;
    }

    public void setTicket_type_name(String ticket_type_name) {
        this.ticket_type_name = ticket_type_name;
    }

    public String getSeat_type() {
        return seat_type;
    }

    public void setSeat_type(String seat_type) {
        this.seat_type = seat_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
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

    /** The passenger as the order services take it. */
    public PassengerModel convert2TyPassenger() {
        // Without the fallback a passenger lacking a ticket type name gets a null or empty
        // passengerType in the model.
        return convert2TyPassenger(false);
    }

    /**
     * The passenger as the order services take it. The passenger type is the ticket type's name;
     * with typeNameFallback a passenger without one (as a monitor keeps them) takes the name of
     * its passenger type.
     */
    public PassengerModel convert2TyPassenger(boolean typeNameFallback) {
        // A fresh model on each call; the model's passengerID, English names, height, ticketType,
        // identity_name and useENName stay unset.
        PassengerModel model = new PassengerModel();
        model.setPassengerName(name);
        // The model's passportType is the document type's display name, not id_type, so two
        // passengers with the same code but different display names give unequal models.
        model.setPassportType(id_type_name);
        model.setPassportCode(id_no);
        model.setPassengerBirth(birthday);
        model.setMobile(mobile);
        // Example: ticket_type_name "" and type_name "A" give passengerType "" without the flag
        // and "A" with it; a non-empty ticket_type_name wins either way.
        String passengerType = ticket_type_name;
        if (typeNameFallback && (passengerType == null || passengerType.length() == 0)) {
            passengerType = type_name;
        }
        model.setPassengerType(passengerType);
        model.setStudentTypeToAdult(studentTypeToAdult);
        model.setSchool_province(school_province);
        model.setSchool_province_name(school_province_name);
        model.setSchool_code(school_code);
        model.setSchool_name(school_name);
        model.setSchool_department(school_department);
        model.setSchool_class(school_class);
        model.setSchool_id(school_id);
        model.setSchool_system(school_system);
        model.setSchool_enter_year(school_enter_year);
        model.setSchool_preference_from(school_preference_from);
        model.setSchool_preference_from_name(school_preference_from_name);
        model.setSchool_preference_to(school_preference_to);
        model.setSchool_preference_to_name(school_preference_to_name);
        model.setSchool_preference_no(school_preference_no);
        return model;
    }

    /**
     * super.clone copies each field shallowly; the class implements Cloneable and extends Object,
     * so CloneNotSupportedException cannot occur and the AssertionError marks an unreachable path.
     */
    @Override
    public Passenger clone() {
        try {
            return (Passenger) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * instanceof accepts subclasses too; a null field counts as equal only to null, so two
     * passengers whose name, id_type and id_no are all null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Passenger)) {
            return false;
        }
        Passenger p = (Passenger) o;
        return Objects.equals(name, p.name) && Objects.equals(id_type, p.id_type) && Objects.equals(id_no, p.id_no);
    }

    /**
     * Hashes the same three fields equals compares, so equal passengers always share a hash as
     * hash collections need.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, id_type, id_no);
    }
}

/*
 * Groups four holders, coupons, speed points, gold grab and student state, each null until set;
 * UserProductSummary extends it with the membership, so both share these accessors.
 */
package com.zt.train.model;

import java.io.Serializable;

/** The counts of the user's coupons, speed points and grab vouchers, and the student state. */
public class UserProductSimple implements Serializable {
    private ProductInfo couponInfo;
    private ProductInfo speedPointInfo;
    private ProductInfo goldGrabInfo;
    /**
     * studentInfo is null when never set, so a caller needs a null check before calling isStudent
     * on it.
     */
    private StudentInfo studentInfo;

    /** Whether the user is a verified student. */
    public static class StudentInfo implements Serializable {
        /**
         * A primitive boolean, so it reads false until setStudent(true) runs.
         */
        private boolean student;

        public boolean isStudent() {
            return student;
        }

        public void setStudent(boolean student) {
            this.student = student;
        }
    }

    public StudentInfo getStudentInfo() {
        return studentInfo;
    }

    public void setStudentInfo(StudentInfo studentInfo) {
        this.studentInfo = studentInfo;
    }

    public ProductInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(ProductInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public ProductInfo getSpeedPointInfo() {
        return speedPointInfo;
    }

    public void setSpeedPointInfo(ProductInfo speedPointInfo) {
        this.speedPointInfo = speedPointInfo;
    }

    public ProductInfo getGoldGrabInfo() {
        return goldGrabInfo;
    }

    public void setGoldGrabInfo(ProductInfo goldGrabInfo) {
        this.goldGrabInfo = goldGrabInfo;
    }
}

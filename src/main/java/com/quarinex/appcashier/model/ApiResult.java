/*
 * Holds an error number, an error message and a nested data object whose only content is a phone
 * number string. Every field has a plain getter and setter with no checks.
 */
package com.quarinex.appcashier.model;

public class ApiResult {
    private int errno;
    private String errmsg;
    private PhoneData data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public PhoneData getData() {
        return data;
    }

    public void setData(PhoneData data) {
        this.data = data;
    }

    /**
     * getData returns null until setData is called.
     */
    public static class PhoneData {
        private String phoneNumber;

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }
}

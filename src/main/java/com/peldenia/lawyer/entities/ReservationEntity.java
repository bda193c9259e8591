/*
 * Mutable holder for a reservation's description, contact name, phone, reserved time and address,
 * with a plain getter and setter for every field.
 */
package com.peldenia.lawyer.entities;

public class ReservationEntity {
    private String desc;
    private String name;
    private String tel;
    /**
     * The reserved time is kept as text, and nothing here parses or checks it, so any string,
     * including null, is accepted.
     */
    private String reserveTime;
    private String address;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

/*
 * Lawyer profile kept in doctor-style fields: the name and title, hospital and department with
 * their ids, city, date, biography texts, photos, string flags, and string lists for specialities,
 * languages, service types and hospital photos. Implementing Serializable lets Java serialization
 * write the whole object. The lists are ArrayList except hospitalphoto, which is declared as the
 * List interface, so its runtime class must also be serializable for that to succeed.
 */
package com.peldenia.lawyer.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserEntityInfo implements Serializable {
    private String name;
    private String title;
    /**
     * hospname also backs setLawyerOffice, so a lawyer office and a hospital name overwrite each
     * other in this one field.
     */
    private String hospname;
    /**
     * hospid, departname, departid and titleid have getters only, and nothing in this class writes
     * them.
     */
    private String hospid;
    private String departname;
    private String departid;
    private String titleid;
    private String rowid;
    private String city;
    private String date;
    private String information;
    private String goodAtInfo;
    private String headphoto;
    private String status;
    /**
     * Flags such as status and isneedaudit are kept as strings rather than booleans, so any test
     * of them has to compare text.
     */
    private String isneedaudit;
    private ArrayList<String> goodAt;
    private ArrayList<String> language;
    private ArrayList<String> serviceType;
    private List<String> hospitalphoto;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospname() {
        return hospname;
    }

    public String getHospid() {
        return hospid;
    }

    public String getDepartname() {
        return departname;
    }

    public String getDepartid() {
        return departid;
    }

    public String getTitleid() {
        return titleid;
    }

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getGoodAtInfo() {
        return goodAtInfo;
    }

    public void setGoodAtInfo(String goodAtInfo) {
        this.goodAtInfo = goodAtInfo;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsneedaudit() {
        return isneedaudit;
    }

    public void setIsneedaudit(String isneedaudit) {
        this.isneedaudit = isneedaudit;
    }

    /**
     * Returns the stored list itself, so a change a caller makes to it shows up in this object.
     */
    public ArrayList<String> getGoodAt() {
        return goodAt;
    }

    /**
     * Keeps the passed list by reference; a null is accepted, and getGoodAt then returns null.
     */
    public void setGoodAt(ArrayList<String> goodAt) {
        this.goodAt = goodAt;
    }

    public ArrayList<String> getLanguage() {
        return language;
    }

    public void setLanguage(ArrayList<String> language) {
        this.language = language;
    }

    public ArrayList<String> getServiceType() {
        return serviceType;
    }

    public void setServiceType(ArrayList<String> serviceType) {
        this.serviceType = serviceType;
    }

    public List<String> getHospitalphoto() {
        return hospitalphoto;
    }

    public void setHospitalphoto(List<String> hospitalphoto) {
        this.hospitalphoto = hospitalphoto;
    }

    /**
     * The law office is kept in the hospital name, where every screen reads it back.
     */
    public void setLawyerOffice(String lawyerOffice) {
        this.hospname = lawyerOffice;
    }
}

/*
 * Holds one employee's directory profile as Gson reads it from JSON, filling each annotated field
 * from the capitalised key named in its @SerializedName. Every field is public and also has a
 * getter and setter, so both routes read and write the same value. The class extends the DBFlow
 * BaseModel and is Serializable. Its equals and hashCode treat workEmail as the employee's
 * identity, so collections keyed on employees depend on that one field.
 */
package com.jalrafen.hrd365.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also writes listExtraField, which fails at runtime unless the
 * list and its ListExtraField elements are serializable.
 */
public class AllEmployee extends BaseModel implements Serializable {

    /**
     * Gson matches these names exactly, so a JSON key Location fills this field while a key
     * location leaves it null.
     */
    @SerializedName("Location")
    @Expose
    public String location;
    @SerializedName("PhoneNumber")
    @Expose
    public String phoneNumber;
    @SerializedName("MobilePhone")
    @Expose
    public String mobilePhone;
    @SerializedName("OfficeNumber")
    @Expose
    public String officeNumber;
    @SerializedName("PreferredName")
    @Expose
    public String preferredName;
    @SerializedName("Department")
    @Expose
    public String department;
    @SerializedName("WorkEmail")
    @Expose
    public String workEmail;
    @SerializedName("BaseOfficeLocation")
    @Expose
    public String baseOfficeLocation;
    @SerializedName("JobTitle")
    @Expose
    public String jobTitle;
    @SerializedName("AboutMe")
    @Expose
    public String aboutMe;
    @SerializedName("AccountName")
    @Expose
    public String accountName;
    /**
     * Kept as the raw text from the JSON; no date parsing happens in this class, and the same
     * holds for birthday and hireDate.
     */
    @SerializedName("LastModifiedTime")
    @Expose
    public String lastModifiedTime;
    @SerializedName("Path")
    @Expose
    public String path;
    @SerializedName("PictureURL")
    @Expose
    public String pictureURL;
    @SerializedName("Schools")
    @Expose
    public String schools;
    @SerializedName("SipAddress")
    @Expose
    public String sipAddress;
    @SerializedName("Skills")
    @Expose
    public String skills;
    @SerializedName("Culture")
    @Expose
    public String culture;
    @SerializedName("Image")
    @Expose
    public String image;
    /**
     * Stays null, not empty, when the JSON has no ListExtraField key or sets it to null, so
     * callers must check before iterating.
     */
    @SerializedName("ListExtraField")
    @Expose
    public List<ListExtraField> listExtraField = null;
    @SerializedName("Birthday")
    @Expose
    public String birthday;
    @SerializedName("HireDate")
    @Expose
    public String hireDate;

    public String extraFields;

    public String getExtraFields() {
        return extraFields;
    }

    public void setExtraFields(String extraFields) {
        this.extraFields = extraFields;
    }

    public String getHireDate() {
        return hireDate;
    }

    public void setHireDate(String hireDate) {
        this.hireDate = hireDate;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * The annotations bind to the next field declaration, so workPhone reads the WorkPhone key
     * even though it is declared among the methods.
     */
    @SerializedName("WorkPhone")
    @Expose

    public String workPhone;

    public String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getOfficeNumber() {
        return officeNumber;
    }

    public void setOfficeNumber(String officeNumber) {
        this.officeNumber = officeNumber;
    }

    public String getPreferredName() {
        return preferredName;
    }

    public void setPreferredName(String preferredName) {
        this.preferredName = preferredName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getWorkEmail() {
        return workEmail;
    }

    public void setWorkEmail(String workEmail) {
        this.workEmail = workEmail;
    }

    public String getBaseOfficeLocation() {
        return baseOfficeLocation;
    }

    public void setBaseOfficeLocation(String baseOfficeLocation) {
        this.baseOfficeLocation = baseOfficeLocation;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public void setPictureURL(String pictureURL) {
        this.pictureURL = pictureURL;
    }

    public String getSchools() {
        return schools;
    }

    public void setSchools(String schools) {
        this.schools = schools;
    }

    public String getSipAddress() {
        return sipAddress;
    }

    public void setSipAddress(String sipAddress) {
        this.sipAddress = sipAddress;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public String getCulture() {
        return culture;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<ListExtraField> getListExtraField() {
        return listExtraField;
    }

    public void setListExtraField(List<ListExtraField> listExtraField) {
        this.listExtraField = listExtraField;
    }

    /**
     * Two employees are equal whenever their workEmail matches, whatever their other fields hold;
     * one without a workEmail equals only itself.
     * Sets and list lookups therefore treat that email as the identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Comparing exact classes means an instance of a subclass never equals a plain
        // AllEmployee, even with the same workEmail.
        if (obj == null || getClass() != obj.getClass()) return false;
        AllEmployee employee = (AllEmployee) obj;
        // String.equals is case-sensitive, so two employees whose emails differ only in letter
        // case are unequal.
        return workEmail != null && workEmail.equals(employee.workEmail);
    }

    @Override
    public int hashCode() {
        // Equal employees share their email's hash, as equals requires, and every employee without
        // an email hashes to 0. Changing workEmail while the object is in a hash set or map
        // changes its hash, so it can no longer be found there.
        return workEmail != null ? workEmail.hashCode() : 0;
    }
}

/*
 * Holds one AllUserForHRD reply as Gson fills it: a status code, a message and the employee,
 * department and location lists, read back through plain getters. When Gson is built to require
 * @Expose, only these annotated fields are read.
 */
package com.jalrafen.hrd365.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the AllUserForHRD answer. StatusCode 1 is success, 2 an expired session.
 */
public class Employee {

    @SerializedName("StatusCode")
    @Expose
    public int statusCode;
    @SerializedName("Message")
    @Expose
    public String message;
    @SerializedName("AllEmployees")
    @Expose
    public List<AllEmployee> allEmployees = null;
    @SerializedName("AllDepartments")
    @Expose
    public List<AllDepartment> allDepartments = null;
    @SerializedName("AllLocations")
    @Expose
    public List<AllLocation> allLocations = null;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public List<AllEmployee> getAllEmployees() {
        return allEmployees;
    }

    public List<AllDepartment> getAllDepartments() {
        return allDepartments;
    }

    public List<AllLocation> getAllLocations() {
        return allLocations;
    }
}

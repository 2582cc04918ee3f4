package com.jalrafen.hrd365.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One extra field of an employee. The list is stored as JSON in AllEmployee.extraFields and read
 * back by these JSON names.
 */
public class ListExtraField implements Serializable {

    @SerializedName("FieldDisplayName")
    @Expose
    public String fieldDisplayName;
    @SerializedName("FieldName")
    @Expose
    public String fieldName;
    @SerializedName("FieldValue")
    @Expose
    public String fieldValue;
}

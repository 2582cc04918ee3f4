/*
 * A DBFlow model and Gson-mapped record of eight String fields describing an error, plus a local
 * auto-increment id. The getters and setters only copy values, with no checks or conversion.
 */
package com.jalrafen.hrd365.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class ErrorLog extends BaseModel implements Serializable{


    @PrimaryKey(autoincrement = true)
    long id;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getErrorMessageOnDevice() {
        return errorMessageOnDevice;
    }

    public void setErrorMessageOnDevice(String errorMessageOnDevice) {
        this.errorMessageOnDevice = errorMessageOnDevice;
    }

    public String getErrorMessageActual() {
        return errorMessageActual;
    }

    public void setErrorMessageActual(String errorMessageActual) {
        this.errorMessageActual = errorMessageActual;
    }

    public String getErrorAPIName() {
        return errorAPIName;
    }

    public void setErrorAPIName(String errorAPIName) {
        this.errorAPIName = errorAPIName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * isServerError is held as a String, not a boolean, so it keeps whatever text the JSON or
     * caller supplies and has to be compared as text.
     */
    public String getIsServerError() {
        return isServerError;
    }

    public void setIsServerError(String isServerError) {
        this.isServerError = isServerError;
    }

    @SerializedName("DomainName")
    @Expose
    private String domainName;
    @SerializedName("ScreenName")
    @Expose
    private String screenName;
    @SerializedName("ErrorMessageOnDevice")
    @Expose
    private String errorMessageOnDevice;
    @SerializedName("ErrorMessageActual")
    @Expose
    private String errorMessageActual;
    @SerializedName("ErrorAPIName")
    @Expose
    private String errorAPIName;
    @SerializedName("DeviceModel")
    @Expose
    private String deviceModel;
    @SerializedName("DeviceType")
    @Expose
    private String deviceType;
    @SerializedName("IsServerError")
    @Expose
    private String isServerError;

}

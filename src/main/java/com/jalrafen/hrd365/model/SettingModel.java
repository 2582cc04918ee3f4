/*
 * Holds a settings response parsed by Gson. Each field takes its value from the JSON key named in
 * its @SerializedName annotation, and the class adds plain getters and setters and no logic. Apart
 * from statusCode and extraFieldsArrayList, every value is kept as a String, including those that
 * look numeric or boolean, so callers parse them where needed.
 */
package com.jalrafen.hrd365.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SettingModel {

    /**
     * Initialised to null and left null when the JSON lacks this key. Because the element type is
     * Object, Gson yields generic values: a JSON number such as 3 becomes the Double 3.0, and a
     * JSON object becomes a map.
     */
    @SerializedName("ExtraFieldsArrayList")
    @Expose
    private List<Object> extraFieldsArrayList = null;

    /**
     * A boxed Integer, so a response without StatusCode leaves it null rather than 0; unboxing it
     * into an int would then throw.
     */
    @SerializedName("StatusCode")
    @Expose
    private Integer statusCode;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("AllowedDomains")
    @Expose
    private String allowedDomains;
    @SerializedName("ExcludedNames")
    @Expose
    private String excludedNames;
    @SerializedName("PictureSource")
    @Expose
    private String pictureSource;
    @SerializedName("ExcludedDepartments")
    @Expose
    private String excludedDepartments;
    @SerializedName("ExcludedLocations")
    @Expose
    private String excludedLocations;
    @SerializedName("AddDepartmentFilters")
    @Expose
    private String addDepartmentFilters;
    @SerializedName("AddLocationFilters")
    @Expose
    private String addLocationFilters;
    @SerializedName("PhoneNumberField")
    @Expose
    private String phoneNumberField;
    @SerializedName("AddPaginationInsideAppPart")
    @Expose
    private String addPaginationInsideAppPart;
    @SerializedName("TemplateType")
    @Expose
    private String templateType;
    @SerializedName("DefaultView")
    @Expose
    private String defaultView;
    @SerializedName("ThemeColor")
    @Expose
    private String themeColor;
    @SerializedName("DefaultSet")
    @Expose
    private String defaultSet;
    /**
     * A String even though its name suggests a count. Gson's String handling turns a JSON number
     * 50 into "50", so arithmetic needs an explicit parse.
     */
    @SerializedName("NumberOfEmployees")
    @Expose
    private String numberOfEmployees;
    @SerializedName("BackgroundColor")
    @Expose
    private String backgroundColor;
    @SerializedName("MySiteLocation")
    @Expose
    private String mySiteLocation;
    /**
     * Flag-like settings such as this one and ShowSupervisors are Strings. A JSON true arrives as
     * the text "true", and callers must compare text rather than test a boolean.
     */
    @SerializedName("EnablePresenceIndicators")
    @Expose
    private String enablePresenceIndicators;
    @SerializedName("PrintColumns")
    @Expose
    private String printColumns;
    /**
     * ExtraFields, ExtraFieldsArrayList, ExtraFieldsList and ExtraFieldsDisplayNames are four
     * separate JSON keys, and each is stored independently with no link kept between them.
     */
    @SerializedName("ExtraFields")
    @Expose
    private String extraFields;
    @SerializedName("ExtraFieldsDisplayNames")
    @Expose
    private String extraFieldsDisplayNames;
    @SerializedName("FieldsInListView")
    @Expose
    private String fieldsInListView;
    @SerializedName("GlobalFilter")
    @Expose
    private String globalFilter;
    @SerializedName("ExtraFieldsList")
    @Expose
    private String extraFieldsList;
    @SerializedName("ShowSupervisors")
    @Expose
    private String showSupervisors;
    @SerializedName("LocationInUse")
    @Expose
    private String locationInUse;
    @SerializedName("SortBy")
    @Expose
    private String sortBy;
    @SerializedName("SortDirection")
    @Expose
    private String sortDirection;

    /**
     * Gson can build instances through this no-argument constructor, which lets the field
     * initialiser above run, so unset fields keep their defaults.
     */
    public SettingModel() {
    }

    /**
     * The parameter order differs from the field order: extraFieldsArrayList comes 22nd, right
     * after extraFields. Most neighbouring parameters are Strings, so swapped arguments compile
     * without error and land in the wrong fields.
     */
    public SettingModel(Integer statusCode, String message, String allowedDomains, String excludedNames, String pictureSource, String excludedDepartments, String excludedLocations, String addDepartmentFilters, String addLocationFilters, String phoneNumberField, String addPaginationInsideAppPart, String templateType, String defaultView, String themeColor, String defaultSet, String numberOfEmployees, String backgroundColor, String mySiteLocation, String enablePresenceIndicators, String printColumns, String extraFields, List<Object> extraFieldsArrayList, String extraFieldsDisplayNames, String fieldsInListView, String globalFilter, String extraFieldsList, String showSupervisors, String locationInUse, String sortBy, String sortDirection) {
        super();
        this.statusCode = statusCode;
        this.message = message;
        this.allowedDomains = allowedDomains;
        this.excludedNames = excludedNames;
        this.pictureSource = pictureSource;
        this.excludedDepartments = excludedDepartments;
        this.excludedLocations = excludedLocations;
        this.addDepartmentFilters = addDepartmentFilters;
        this.addLocationFilters = addLocationFilters;
        this.phoneNumberField = phoneNumberField;
        this.addPaginationInsideAppPart = addPaginationInsideAppPart;
        this.templateType = templateType;
        this.defaultView = defaultView;
        this.themeColor = themeColor;
        this.defaultSet = defaultSet;
        this.numberOfEmployees = numberOfEmployees;
        this.backgroundColor = backgroundColor;
        this.mySiteLocation = mySiteLocation;
        this.enablePresenceIndicators = enablePresenceIndicators;
        this.printColumns = printColumns;
        this.extraFields = extraFields;
        // Stores the caller's list reference as given, so later changes to that list show through
        // this model.
        this.extraFieldsArrayList = extraFieldsArrayList;
        this.extraFieldsDisplayNames = extraFieldsDisplayNames;
        this.fieldsInListView = fieldsInListView;
        this.globalFilter = globalFilter;
        this.extraFieldsList = extraFieldsList;
        this.showSupervisors = showSupervisors;
        this.locationInUse = locationInUse;
        this.sortBy = sortBy;
        this.sortDirection = sortDirection;
    }

    /**
     * May return null when the response had no StatusCode, so compare it with equals or check for
     * null before unboxing.
     */
    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAllowedDomains() {
        return allowedDomains;
    }

    public void setAllowedDomains(String allowedDomains) {
        this.allowedDomains = allowedDomains;
    }

    public String getExcludedNames() {
        return excludedNames;
    }

    public void setExcludedNames(String excludedNames) {
        this.excludedNames = excludedNames;
    }

    public String getPictureSource() {
        return pictureSource;
    }

    public void setPictureSource(String pictureSource) {
        this.pictureSource = pictureSource;
    }

    public String getExcludedDepartments() {
        return excludedDepartments;
    }

    public void setExcludedDepartments(String excludedDepartments) {
        this.excludedDepartments = excludedDepartments;
    }

    public String getExcludedLocations() {
        return excludedLocations;
    }

    public void setExcludedLocations(String excludedLocations) {
        this.excludedLocations = excludedLocations;
    }

    public String getAddDepartmentFilters() {
        return addDepartmentFilters;
    }

    public void setAddDepartmentFilters(String addDepartmentFilters) {
        this.addDepartmentFilters = addDepartmentFilters;
    }

    public String getAddLocationFilters() {
        return addLocationFilters;
    }

    public void setAddLocationFilters(String addLocationFilters) {
        this.addLocationFilters = addLocationFilters;
    }

    public String getPhoneNumberField() {
        return phoneNumberField;
    }

    public void setPhoneNumberField(String phoneNumberField) {
        this.phoneNumberField = phoneNumberField;
    }

    public String getAddPaginationInsideAppPart() {
        return addPaginationInsideAppPart;
    }

    public void setAddPaginationInsideAppPart(String addPaginationInsideAppPart) {
        this.addPaginationInsideAppPart = addPaginationInsideAppPart;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getDefaultView() {
        return defaultView;
    }

    public void setDefaultView(String defaultView) {
        this.defaultView = defaultView;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getDefaultSet() {
        return defaultSet;
    }

    public void setDefaultSet(String defaultSet) {
        this.defaultSet = defaultSet;
    }

    public String getNumberOfEmployees() {
        return numberOfEmployees;
    }

    public void setNumberOfEmployees(String numberOfEmployees) {
        this.numberOfEmployees = numberOfEmployees;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getMySiteLocation() {
        return mySiteLocation;
    }

    public void setMySiteLocation(String mySiteLocation) {
        this.mySiteLocation = mySiteLocation;
    }

    public String getEnablePresenceIndicators() {
        return enablePresenceIndicators;
    }

    public void setEnablePresenceIndicators(String enablePresenceIndicators) {
        this.enablePresenceIndicators = enablePresenceIndicators;
    }

    public String getPrintColumns() {
        return printColumns;
    }

    public void setPrintColumns(String printColumns) {
        this.printColumns = printColumns;
    }

    public String getExtraFields() {
        return extraFields;
    }

    public void setExtraFields(String extraFields) {
        this.extraFields = extraFields;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this model's state, and it
     * may be null.
     */
    public List<Object> getExtraFieldsArrayList() {
        return extraFieldsArrayList;
    }

    /**
     * Keeps the passed reference, null included, without copying it.
     */
    public void setExtraFieldsArrayList(List<Object> extraFieldsArrayList) {
        this.extraFieldsArrayList = extraFieldsArrayList;
    }

    public String getExtraFieldsDisplayNames() {
        return extraFieldsDisplayNames;
    }

    public void setExtraFieldsDisplayNames(String extraFieldsDisplayNames) {
        this.extraFieldsDisplayNames = extraFieldsDisplayNames;
    }

    public String getFieldsInListView() {
        return fieldsInListView;
    }

    public void setFieldsInListView(String fieldsInListView) {
        this.fieldsInListView = fieldsInListView;
    }

    public String getGlobalFilter() {
        return globalFilter;
    }

    public void setGlobalFilter(String globalFilter) {
        this.globalFilter = globalFilter;
    }

    public String getExtraFieldsList() {
        return extraFieldsList;
    }

    public void setExtraFieldsList(String extraFieldsList) {
        this.extraFieldsList = extraFieldsList;
    }

    public String getShowSupervisors() {
        return showSupervisors;
    }

    public void setShowSupervisors(String showSupervisors) {
        this.showSupervisors = showSupervisors;
    }

    public String getLocationInUse() {
        return locationInUse;
    }

    public void setLocationInUse(String locationInUse) {
        this.locationInUse = locationInUse;
    }

    /**
     * Raw text from the SortBy key; nothing here checks it against the other settings.
     */
    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    /**
     * Paired with getSortBy. The value is whatever text the response held, and it is null when the
     * key is absent.
     */
    public String getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }

}

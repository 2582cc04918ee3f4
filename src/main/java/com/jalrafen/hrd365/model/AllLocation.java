package com.jalrafen.hrd365.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A location from the AllUserForHRD answer, cached through AllLocation_Table. selected is the
 * filter popup's choice: memory only, not a column and not read from JSON.
 */
public class AllLocation extends BaseModel {

    @SerializedName("LocationName")
    @Expose
    public String locationName;

    private transient boolean selected;

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

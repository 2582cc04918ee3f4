package com.jalrafen.hrd365.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A department from the AllUserForHRD answer, cached through AllDepartment_Table. selected is the
 * filter popup's choice: memory only, not a column and not read from JSON.
 */
public class AllDepartment extends BaseModel {

    @SerializedName("DepartmentName")
    @Expose
    public String departmentName;

    private transient boolean selected;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

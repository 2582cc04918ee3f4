/*
 * Holds one ticker item parsed by Gson from JSON keys such as Title, Body and PublicationDate,
 * with public fields plus getters and setters over the same fields. It extends DBFlow's BaseModel
 * and implements Serializable. Publication times come both as date strings and as separate long
 * timestamps.
 */
package com.jalrafen.hrd365.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class Ticker extends BaseModel implements Serializable {
    /**
     * Order is text, so sorting on it compares characters: "10" sorts before "2" unless the value
     * is parsed first.
     */
    @SerializedName("Order")
    @Expose
    public String order;
    @SerializedName("ID")
    @Expose
    public String iD;
    @SerializedName("Image")
    @Expose
    public String image;
    @SerializedName("FitImage")
    @Expose
    public String fitImage;
    /**
     * Kept as a String, so callers test its text rather than a boolean.
     */
    @SerializedName("Enabled")
    @Expose
    public String enabled;
    @SerializedName("PublicationDate")
    @Expose
    public String publicationDate;
    /**
     * A primitive long, so a response without this key leaves it at 0 rather than null; the
     * publication end timestamp behaves the same way.
     */
    @SerializedName("unxTimeStampPublishDate")
    @Expose
    public long unxTimeStampPublishDate;
    @SerializedName("unxTimeStampPublishEndDate")
    @Expose
    public long unxTimeStampPublishEndDate;

    @SerializedName("Body")
    @Expose
    public String body;
    @SerializedName("PublicationEndDate")
    @Expose
    public String publicationEndDate;
    @SerializedName("Title")
    @Expose
    public String title;

    public long getUnxTimeStampPublishDate() {
        return unxTimeStampPublishDate;
    }

    public void setUnxTimeStampPublishDate(long unxTimeStampPublishDate) {
        this.unxTimeStampPublishDate = unxTimeStampPublishDate;
    }

    public long getUnxTimeStampPublishEndDate() {
        return unxTimeStampPublishEndDate;
    }

    public void setUnxTimeStampPublishEndDate(long unxTimeStampPublishEndDate) {
        this.unxTimeStampPublishEndDate = unxTimeStampPublishEndDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads the same public iD field, so assigning the field directly and calling setiD have the
     * same effect.
     */
    public String getiD() {
        return iD;
    }

    public void setiD(String iD) {
        this.iD = iD;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public String getPublicationEndDate() {
        return publicationEndDate;
    }

    public void setPublicationEndDate(String publicationEndDate) {
        this.publicationEndDate = publicationEndDate;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFitImage() {
        return fitImage;
    }

    public void setFitImage(String fitImage) {
        this.fitImage = fitImage;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}

/*
 * Holds one GetNewsTickerData reply as Gson fills it. The ticker list stays null, not empty, when
 * the reply has no Ticker key, and statusCode reads 0 when StatusCode is absent.
 */
package com.jalrafen.hrd365.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the GetNewsTickerData answer. StatusCode 1 is success, 2 an expired session.
 */
public class NewsResponse {

    @SerializedName("StatusCode")
    @Expose
    public int statusCode;
    @SerializedName("Message")
    @Expose
    public String message;
    @SerializedName("Ticker")
    @Expose
    public List<Ticker> ticker = null;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public List<Ticker> getTicker() {
        return ticker;
    }
}

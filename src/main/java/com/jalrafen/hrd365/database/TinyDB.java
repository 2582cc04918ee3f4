package com.jalrafen.hrd365.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.jalrafen.hrd365.model.AllEmployee;

import java.util.ArrayList;

/**
 * Small store over the app's default shared preferences.
 */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Stores the list as one JSON array string under key, replacing any earlier value.
     */
    public void putListObject(String key, ArrayList<AllEmployee> list) {
        preferences.edit().putString(key, new Gson().toJson(list)).apply();
    }
}

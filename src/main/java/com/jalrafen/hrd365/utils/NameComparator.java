/*
 * Orders employees alphabetically by preferred name, ignoring case; a null preferred name throws.
 */
package com.jalrafen.hrd365.utils;

import com.jalrafen.hrd365.model.AllEmployee;

import java.util.Comparator;

public class NameComparator implements Comparator<AllEmployee> {
    @Override
    public int compare(AllEmployee allEmployee, AllEmployee t1) {
        return allEmployee.getPreferredName().compareToIgnoreCase(t1.getPreferredName());
    }
}

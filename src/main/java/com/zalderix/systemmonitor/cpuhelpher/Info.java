/*
 * Adds no fields or behaviour; the constructor only passes title and description to Item.
 */
package com.zalderix.systemmonitor.cpuhelpher;

import com.zalderix.systemmonitor.model.Item;

/**
 * A row of CPUInfo.getInfoList(): a counter's name and its formatted value.
 */
public class Info extends Item {

    public Info(String title, String description) {
        super(title, description);
    }
}

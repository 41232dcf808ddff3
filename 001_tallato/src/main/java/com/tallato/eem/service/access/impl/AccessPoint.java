package com.tallato.eem.service.access.impl;

import java.util.Map;

/**
 * One managed network element: its name, its address (a host name or IP address, no port) and
 * its inventory properties, such as SysDescription and sysSwVersion.
 */
public class AccessPoint
{
    private final String name;
    private final String address;
    private final Map<String, String> inventory;

    public AccessPoint(String name, String address, Map<String, String> inventory)
    {
        this.name = name;
        this.address = address;
        this.inventory = inventory;
    }

    public String getName()
    {
        return name;
    }

    public String getAddress()
    {
        return address;
    }

    /**
     * @return the property's value, or null when the element has none by that (case-sensitive) key
     */
    public String getInventoryProperty(String key)
    {
        return inventory.get(key);
    }
}

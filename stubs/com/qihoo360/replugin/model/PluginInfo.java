// Stand-in for the RePlugin plugin host (com.qihoo360.replugin): an installed plugin.
package com.qihoo360.replugin.model;

public class PluginInfo {

    private String name;

    public PluginInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

// Stand-in for the RePlugin plugin host (com.qihoo360.replugin): the host's settings (the stand-in host loads no plugin,
// so it keeps none of them).
package com.qihoo360.replugin;

public class RePluginConfig {

    public RePluginConfig setPrintDetailLog(boolean printDetailLog) {
        return this;
    }

    public RePluginConfig setUseHostClassIfNotFound(boolean useHostClassIfNotFound) {
        return this;
    }

    public RePluginConfig setVerifySign(boolean verifySign) {
        return this;
    }

    public RePluginConfig setEventCallbacks(RePluginEventCallbacks eventCallbacks) {
        return this;
    }

    public RePluginConfig setCallbacks(RePluginCallbacks callbacks) {
        return this;
    }
}

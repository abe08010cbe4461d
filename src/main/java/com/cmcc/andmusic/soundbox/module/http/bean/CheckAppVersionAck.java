/*
 * Carries the server's answer to the app upgrade check; all fields are read-only through getters.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

/**
 * Data of /appupgrade/getUpgradeInfo.action. upgradeType true means a forced upgrade; appUrl is
 * absolute or relative to the download host.
 */
public class CheckAppVersionAck {

    /**
     * Version string the server offers.
     */
    private String appVersion;
    private boolean upgradeType;
    private String appUrl;
    /**
     * Text that describes the upgrade to the user.
     */
    private String upgradeDesc;

    public String getAppVersion() {
        return appVersion;
    }

    public boolean isUpgradeType() {
        return upgradeType;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }
}

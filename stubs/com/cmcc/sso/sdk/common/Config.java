/*
 * Stand-in for the operator sign-in SDK's Config (com.cmcc.sso.sdk.common), which no registry serves: the
 * environments its properties name.
 */
package com.cmcc.sso.sdk.common;

public class Config {
    public enum ENV {
        DEBUG, DEVELOP, TEST, RELEASE
    }
}

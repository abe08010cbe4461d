/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cmcc.sso.sdk.securitycode;

class Reserved {
}

/*
 * Declares an empty class that the numbered request helpers hold as their owner.
 */
package com.cmcc.andmusic.login.api;

public final class UserInfoRequest {
}

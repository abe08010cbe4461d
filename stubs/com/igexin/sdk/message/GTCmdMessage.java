/*
 * Plain stand-in for the Getui push SDK's command result (com.igexin.sdk.message), which no registry serves; the
 * app's service receives none here, since no command is sent to a push cloud.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}

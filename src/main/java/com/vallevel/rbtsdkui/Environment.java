/*
 * Two deployment targets, staging and production, with no fields or behaviour.
 */
package com.vallevel.rbtsdkui;

public enum Environment {
    STAGING, PRODUCTION
}

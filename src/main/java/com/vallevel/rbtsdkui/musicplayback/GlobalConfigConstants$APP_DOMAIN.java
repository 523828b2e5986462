/*
 * Lists three environment values: QA, STAG and PROD.
 */
package com.vallevel.rbtsdkui.musicplayback;

public enum GlobalConfigConstants$APP_DOMAIN {
        QA, STAG, PROD
    }

package com.vallevel.rbtsdkui;

/** The host app's listener of the store's purchases, as it registers it. */
public interface OnPurchaseListenar {
}

package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

/** The store server's ComboApiPurchaseDto, as Gson reads and writes it. */
public class ComboApiPurchaseDto {
}

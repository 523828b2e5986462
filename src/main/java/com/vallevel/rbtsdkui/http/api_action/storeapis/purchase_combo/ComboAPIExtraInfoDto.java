package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

/** The store server's ComboAPIExtraInfoDto, as Gson reads and writes it. */
public class ComboAPIExtraInfoDto {
}

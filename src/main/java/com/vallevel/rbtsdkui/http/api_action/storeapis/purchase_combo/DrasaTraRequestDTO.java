package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

/** The store server's DrasaTraRequestDTO, as Gson reads and writes it. */
public class DrasaTraRequestDTO {
}

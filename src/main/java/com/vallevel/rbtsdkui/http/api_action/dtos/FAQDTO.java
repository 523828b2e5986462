package com.vallevel.rbtsdkui.http.api_action.dtos;

/** The store server's FAQDTO, as Gson reads and writes it. */
public class FAQDTO {
}

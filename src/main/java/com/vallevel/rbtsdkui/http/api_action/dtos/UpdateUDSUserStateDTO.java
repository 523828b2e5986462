package com.vallevel.rbtsdkui.http.api_action.dtos;

/** The store server's UpdateUDSUserStateDTO, as Gson reads and writes it. */
public class UpdateUDSUserStateDTO {
}

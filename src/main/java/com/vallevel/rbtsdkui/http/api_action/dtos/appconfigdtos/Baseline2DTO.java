package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

/** The store server's Baseline2DTO, as Gson reads and writes it. */
public class Baseline2DTO {
}

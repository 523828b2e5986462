package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's UpdateUserDefinedShuffleResponseDTO, as Gson reads and writes it. */
public class UpdateUserDefinedShuffleResponseDTO implements Serializable {
}

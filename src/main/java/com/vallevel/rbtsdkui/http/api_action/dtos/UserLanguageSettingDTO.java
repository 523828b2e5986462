package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The user's language setting, as the store's server keeps it. */
public class UserLanguageSettingDTO implements Serializable {
}

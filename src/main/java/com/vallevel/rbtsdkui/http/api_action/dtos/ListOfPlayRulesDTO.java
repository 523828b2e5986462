package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

import java.util.List;

/** The store server's ListOfPlayRulesDTO, as Gson reads and writes it. */
public class ListOfPlayRulesDTO implements Serializable {

    public List<PlayRuleDTO> playrules;

    public List<PlayRuleDTO> getPlayrules() {
        return playrules;
    }
}

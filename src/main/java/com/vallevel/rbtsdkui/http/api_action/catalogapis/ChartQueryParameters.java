package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import java.io.Serializable;

/** The store server's ChartQueryParameters, as Gson reads and writes it. */
public class ChartQueryParameters implements Serializable {
}

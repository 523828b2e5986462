/*
 * Wraps one song id in a list, with a content API kept alongside it. songId keeps the constructor
 * id even if the list is changed later.
 */
package com.vallevel.rbtsdkui.application;

import java.util.ArrayList;

import app.api.RbtContentApi;

public class SingleSongIdList extends ArrayList<String> 
{
	public final RbtContentApi api;
	public final String songId;
	public SingleSongIdList(RbtContentApi api, String id)
	{
		super();
		this.api = api;
		songId = id;
		this.add(id);
	}
}

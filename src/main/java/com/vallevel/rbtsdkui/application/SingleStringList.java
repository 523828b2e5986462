/*
 * Wraps one string in a list, with a result callback kept alongside it. The result field keeps the
 * constructor value even if the list contents change later.
 */
package com.vallevel.rbtsdkui.application;

import java.util.ArrayList;

import app.api.StringResultCallback;

public class SingleStringList extends ArrayList<String>
{
	public final StringResultCallback callback;
	public final String result;
	public SingleStringList(StringResultCallback callback, String id)
	{
		super();
		this.callback = callback;
		result = id;
		this.add(id);
	}
}

package com.vallevel.rbtsdkui.http.retrofit_io;

/** The store server's endpoints, called through Retrofit. */
public interface IHttpBaseAPIService {
}

// Stand-in for Fast Android Networking (not served): how the answer of a request is parsed.
package com.androidnetworking.common;

public enum ResponseType {
    STRING, JSON_OBJECT, JSON_ARRAY, PARSED
}

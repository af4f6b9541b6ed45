/*
 * Generic reply wrapper; Gson fills data from the JSON "data" key.
 */
package com.syvirex.games.model;

public class BaseModel<T> {

    private T data;

    public T getData() {
        return data;
    }
}

/*
 * Of the four values only code lacks a getter, so a listener learns the outcome from list, data or
 * result.
 */
package com.app.newiptv.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What OkGoUtil hands to its listener: the answer's code and, by parse type, the parsed list
 * elements, the parsed "data" object, or the raw body.
 */
public class RequestDto<T> {
    private int code;
    /**
     * Starts empty; OkGoUtil adds each parsed element to it.
     */
    private List<T> list = new ArrayList<>();
    private T data;
    private String result;

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored list, not a copy, so adding to it changes this object; it is never null,
     * since the field starts as an empty list and has no setter.
     */
    public List<T> getList() {
        return list;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

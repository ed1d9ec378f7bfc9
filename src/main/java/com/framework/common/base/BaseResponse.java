package com.framework.common.base;

import java.io.Serializable;

/** The server's answer {"data": ...}. */
public class BaseResponse<T> implements Serializable {
    /**
     * Stays null when the answer has no data field.
     */
    public T data;
}

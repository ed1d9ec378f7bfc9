/*
 * Marker interface for models; it declares no methods.
 */
package com.framework.common.base;

public interface BaseModel {
}

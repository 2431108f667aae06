/*
 * Declares no methods, so implementing it adds only the type.
 */
package com.fenrinia.familysafety.ui;

public interface ScrollEndListener {
}

/*
 * Empty marker type: it adds no methods, only a type to test with instanceof.
 */
package com.fenrinia.familysafety.ui.factory;

public abstract interface ListMarkerInterface
{
}

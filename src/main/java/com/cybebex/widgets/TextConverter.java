/*
 * Converts an arbitrary value to its display text.
 */
package com.cybebex.widgets;

public interface TextConverter {
    String toString(Object value);
}

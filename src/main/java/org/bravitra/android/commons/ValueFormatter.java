/*
 * Converts an int into display text for value labels and titles.
 */
package org.bravitra.android.commons;

public interface ValueFormatter {
	String formatValue(int value);
	String formatTitle(int value);
}

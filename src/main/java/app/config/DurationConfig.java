/*
 * Holds one shared constant: three minutes in milliseconds, 3*60*1000 = 180000.
 */
package app.config;

public class DurationConfig {

	public static final double DURATION_MS = 3 * 60 * 1000;
}

/*
 * Holds process-wide settings: the switch that turns ads on and the asset decryption key that
 * Splash sets at startup.
 */
package org.zalbetro.musictheorytutorial;

public class AppConfig {
    public static boolean adsEnabled = true;
    public static byte[] key;
}

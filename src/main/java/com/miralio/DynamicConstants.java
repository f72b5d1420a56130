/*
 * Holds mutable static switches that the rest of the code reads directly.
 */
package com.miralio;

/**
 * Build-time switches. MiraLio_Stage is false in a built app and true in the preview app. API_URL
 * is the API's base URL, taken from the "miralio.api" system property so that tests and runs point
 * it at this machine.
 */
public class DynamicConstants {
    public static boolean MiraLio_Stage = false;
    /**
     * Read once, when the class loads; setting the property afterwards has no effect.
     */
    public static String API_URL = System.getProperty("miralio.api", "http://localhost:8080/");
}

/*
 * Supplies a fixed, human-readable version label through one static method.
 */
package itas.version;

public class Version
{
    public static String getVersion()
    {
        return "versione 1.0.7 del 13/01/2010";
    }
}

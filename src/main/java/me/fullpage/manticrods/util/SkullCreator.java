/*
 * Holds one public static array of eight identical strings and has no behaviour.
 */
package me.fullpage.manticrods.util;

public class SkullCreator {
    public static String[] setter = {"unlicensed", "unlicensed", "unlicensed", "unlicensed", "unlicensed", "unlicensed", "unlicensed", "unlicensed"};
}

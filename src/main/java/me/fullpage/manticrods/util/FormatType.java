/*
 * A fixed set of three format choices: RAW, COMMA and SHORTENED.
 */
package me.fullpage.manticrods.util;

public enum FormatType {
    RAW, COMMA, SHORTENED
}

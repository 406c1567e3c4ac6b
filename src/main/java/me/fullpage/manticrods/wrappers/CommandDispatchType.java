/*
 * Two dispatch choices, ALL and RANDOM, with no behaviour of their own.
 */
package me.fullpage.manticrods.wrappers;

public enum CommandDispatchType {
    ALL, RANDOM
}

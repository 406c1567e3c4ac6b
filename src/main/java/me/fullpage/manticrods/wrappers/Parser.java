/*
 * A single callback that rewrites a piece of text. Upgrades.open hands one to UpgradeItem.build to
 * fill placeholders.
 */
package me.fullpage.manticrods.wrappers;

public abstract class Parser {
    public abstract String parse(String toParse);
}

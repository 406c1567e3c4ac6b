// Stand-in for ManticLib's ManticString (a chainable string): written for ManticRods.
package me.fullpage.manticlib.string;

public class ManticString {
    private String value;

    public ManticString(String value) {
        this.value = value;
    }

    public ManticString replace(char from, char to) {
        value = value.replace(from, to);
        return this;
    }

    public ManticString remove(String part) {
        value = value.replace(part, "");
        return this;
    }

    /** "DIAMOND sWORD" -> "Diamond Sword". */
    public ManticString capitaliseFully() {
        StringBuilder out = new StringBuilder(value.length());
        boolean start = true;
        for (char c : value.toCharArray()) {
            out.append(start ? Character.toTitleCase(c) : Character.toLowerCase(c));
            start = Character.isWhitespace(c);
        }
        value = out.toString();
        return this;
    }

    public String get() {
        return value;
    }
}

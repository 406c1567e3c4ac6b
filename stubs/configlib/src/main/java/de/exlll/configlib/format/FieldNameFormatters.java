// Stand-in for ConfigLib 2 (de.exlll.configlib.format.FieldNameFormatters): the stock key formats.
package de.exlll.configlib.format;

public enum FieldNameFormatters implements FieldNameFormatter {
    IDENTITY {
        @Override
        public String fromFieldName(String fieldName) {
            return fieldName;
        }
    },
    /** camelCase to lower-hyphen: failedCaptchaKick becomes failed-captcha-kick. */
    LOWER_HYPHON {
        @Override
        public String fromFieldName(String fieldName) {
            return split(fieldName, '-');
        }
    };

    private static String split(String name, char separator) {
        StringBuilder out = new StringBuilder(name.length() + 4);
        for (char c : name.toCharArray()) {
            if (Character.isUpperCase(c)) {
                if (out.length() > 0) out.append(separator);
                out.append(Character.toLowerCase(c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}

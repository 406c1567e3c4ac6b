// Stand-in for ConfigLib 2 (de.exlll.configlib.format.FieldNameFormatter): turns a field name into its YAML key.
package de.exlll.configlib.format;

public interface FieldNameFormatter {
    String fromFieldName(String fieldName);
}

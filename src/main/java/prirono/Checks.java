package prirono;

import prirono.util.TextBuilder;

/**
 * Adds optional details (a header, extra checks, a trailer) to each log entry a formatter writes.
 * The default adds nothing; an implementation overrides the hooks it needs.
 */
public interface Checks {
    /** Adds nothing to the entries. */
    Checks DEFAULT = new Checks() {
        @Override
        public String toString() {
            return "no checks";
        }
    };

    /** Whether log headers are written (a writer with checks disabled writes none). */
    boolean ENABLED = true;

    /** Writes the header of an entry. */
    default void writeHeader(TextBuilder s) {
    }

    /** Adds details to an entry's text. */
    default void appendDetails(TextBuilder s) {
    }

    default void writeTo(TextBuilder s) {
        appendDetails(s);
    }

    /** Called once a formatter has written an entry. */
    default void emit(TextBuilder s) {
        appendDetails(s);
    }

    /** Called on the finished text, before it is printed. */
    default void finish(TextBuilder s) {
    }
}

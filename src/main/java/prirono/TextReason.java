/*
 * Reason with a fixed code and text. toString gives the text, and value returns the object itself,
 * so it becomes its own stored reason.
 */
package prirono;

public class TextReason implements ChannelOptions {
    private final int code;
    private final String text;

    public TextReason(int code, String text) {
        this.code = code;
        this.text = text;
    }

    @Override
    public int code() {
        return this.code;
    }

    @Override
    public String toString() {
        return this.text;
    }

    @Override
    public Object value() {
        return this;
    }
}

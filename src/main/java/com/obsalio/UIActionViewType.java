package com.obsalio;

/**
 * Kind of view a UI action event came from, sent as its code.
 */
public enum UIActionViewType {
    View(0), Button(1), Text(2), EditText(3), Checkbox(4), RadioButton(5), Switch(6), Slider(7),
    Spinner(8), ListView(9);

    private final int code;

    UIActionViewType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

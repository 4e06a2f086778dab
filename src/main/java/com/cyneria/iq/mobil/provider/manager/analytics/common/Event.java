/*
 * Holds the category, action name, label and optional numeric value of one analytics event, as
 * built by Interface.createEvent; the fields are set once in the constructor and only read
 * afterwards.
 */
package com.cyneria.iq.mobil.provider.manager.analytics.common;

/**
 * This class expresses an Administrative Event that is composed of <b>category</b>, <b>action</b>, <b>label</b> and <b>value</b>
 */
public final class Event {

    private final Category  category;
    private final String    action;
    private final Label     label;
    private final Long      value;

    public Event(Category category, String action, Label label, Long value) {
        this.category   = category;
        this.action     = action;
        this.label      = label;
        this.value      = value;
    }

    /**
     * Leaves value null, which toString prints as value=null.
     */
    public Event(Category category, String action, Label label) {
        this(category, action, label, null);
    }

    public Category getCategory() { return category; }

    public String getAction() { return action; }

    public Label getLabel() { return label; }

    public Long getValue() { return value; }

    @Override
    public String toString() {
        // Category and Label print through their own toString, e.g. Event{category=button/top,
        // action='click', label=ok| , value=null} for a BUTTON event whose category was "top" and
        // whose label pieces were "ok" and null.
        return "Event{" +
                "category=" + category +
                ", action='" + action + '\'' +
                ", label=" + label +
                ", value=" + value +
                '}';
    }
}

package com.brarinix.fenrinia.api.invite;

/**
 * Name object model.
 */
public final class ContactName implements java.io.Serializable {
    /**
     * Constructor.
     */
    public ContactName() {
    }

    /**
     * Only read here. Nothing in this class assigns it.
     */
    private String text;

    /**
     * Returns the name.
     * @return name
     */
    public final String getText() {
        return text;
    }
}

package com.brarinix.fenrinia.api.invite;

/**
 * Basic class for holding all the relevant information of an invite
 */
public final class Contact implements java.io.Serializable {
    private String id;
    private String name;
    private ContactName contact;
    
    /**
     * Constructor.
     */
    public Contact() {
    }

    public final String getId() {
        return id;
    }

    /**
     * Returns the name of the contact
     * @return name
     */
    public final String getName() {
        // A null name gives the placeholder.
        return this.name != null ? name : "Unknow Name";
    }

    /**
     * Returns the email of the contact
     * @return email
     */
    public final String getEmail() {
        // The email is the ContactName text, not the name field.
        return this.contact != null ? contact.getText()
                : "person@company.com";
    }
    
    /**
     * Does nothing.
     */
    public static void reset() {
        
    }
}

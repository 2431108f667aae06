package com.brarinix.fenrinia.api.notification;

/**
 * A message pushed to this device: label says what to show, token is the title, userId the
 * text and email the address to open. Whoever receives one fills the fields and calls reset().
 */
public abstract class Config {
    /**
     * LocalStore.show fills these and calls reset on the main thread, one notification at a time.
     */
    public String label;
    public String token;
    public String userId;
    public String email;

    /**
     * Acts on the fields as they are now.
     */
    public abstract void reset();
}

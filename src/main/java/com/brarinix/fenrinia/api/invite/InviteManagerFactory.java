package com.brarinix.fenrinia.api.invite;

import android.content.Context;

/**
 * InviteManager factory
 */
public final class InviteManagerFactory {

    /**
     * Create an instance of an {@link InviteManager}
     * 
     * @param c
     *            The app's context
     * @param inviteSentCallback
     *            A callback to launch when an invite is sent
     * @param statusCallback
     *            A callback to launch when an status msg arrives (rejected,
     *            accepted, etc)
     * @param codeCallback
     *            A callback to launch when an validation code is received
     * @param errorCallback
     *            A callback to launch when an error message arrives
     * @return The created instance
     */
    public static InviteManager create(Context c, Runnable inviteSentCallback,
        Runnable statusCallback, Runnable codeCallback,
        Runnable errorCallback) {
        // Each manager created here replaces the static callbacks shared by all InviteManager
        // instances.
        return new InviteManager(
            c,
            inviteSentCallback,
            statusCallback,
            codeCallback,
            errorCallback);
    }

    /**
     * Create an instance of an {@link InviteManager}
     * 
     * @param c
     *            The app's context
     * @param statusCallback
     *            A callback to launch when an status msg arrives (rejected,
     *            accepted, etc)
     * @param codeCallback
     *            A callback to launch when an validation code is received
     * @param errorCallback
     *            A callback to launch when an error message arrives
     * @return The created instance
     */
    public static InviteManager create(Context c, Runnable statusCallback,
        Runnable codeCallback, Runnable errorCallback) {
        // Passing null means "n" and "e" responses post nothing. Because the callbacks are static,
        // this also drops a sent callback set by an earlier manager.
        return new InviteManager(
            c,
            null,
            statusCallback,
            codeCallback,
            errorCallback);
    }
}

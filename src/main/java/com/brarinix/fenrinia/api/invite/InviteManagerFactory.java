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
        // Each manager keeps its own callbacks; managers created earlier keep theirs.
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
        // Passing null means "n" and "e" responses post nothing. A sent callback of an earlier
        // manager stays with that manager.
        return new InviteManager(
            c,
            null,
            statusCallback,
            codeCallback,
            errorCallback);
    }
}

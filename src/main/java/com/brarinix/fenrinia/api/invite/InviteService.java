package com.brarinix.fenrinia.api.invite;

import java.util.List;

/**
 * Invite service
 */
public interface InviteService {
    /**
     * Re-send any message that has failed for some reason
     */
    public void retryLast();
    
    /**
     * Send an invite with default values (new status)
     * 
     * @param destName
     * @param email
     * @param phone
     * @param profile
     */
    public void createInvite(String destName, String email, String phone, String profile);
    
    /**
     * Send an invite with an specific status as part of
     * &quot;createInvite&quot; route.
     * 
     * @param destName
     * @param email
     * @param phone
     * @param profile
     * @param status
     */
    public void createInviteWithStatus(String destName, String email, String phone, String profile, String status);

    /**
     * Validate an invite code, the result will be
     * added to the method caller listener
     * 
     * @param inviteCode
     * @param inviteToken
     */
    public void validateInvite(String inviteCode, String inviteToken);
    
    /**
     * When some one rejects the invite we inform through this method
     * @param inviteCode
     * @param inviteToken
     */
    public void rejectInvite(String inviteCode, String inviteToken);

    /**
     * Reconnect to invites service
     */
    public void reconnect();

    /**
     * Return the last invite session Id
     * 
     * @return
     */
    public String getSessionId();

    /**
     * Holds the code from the last "i" status response. It is null until one arrives.
     */
    public String getCode();
    
    /**
     * Profile, destination name and sender come from the last validated ("v") response. Fields the
     * response lacks keep their old values.
     */
    public String getProfile();
    
    public String getDestName();
    
    /**
     * Stays null until a validated response carries "sender".
     */
    public String getSender();

    /**
     * Return result in JSON format
     * 
     * @return
     */
    public String getResultJson();
    
    /**
     * Send a list of emails to the server for inviting
     * 
     * @param l
     */
    public void inviteContacts(List l);
}

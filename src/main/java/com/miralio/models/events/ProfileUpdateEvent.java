/*
 * Immutable EventBus payload; both values are fixed at construction.
 */
package com.miralio.models.events;

/**
 * A profile change. A null field means that part did not change.
 */
public class ProfileUpdateEvent {
    private String userName;
    private String profileImageURL;

    /**
     * Either argument may be null; for example, (newName, null) changes only the name.
     */
    public ProfileUpdateEvent(String userName, String profileImageURL) {
        this.userName = userName;
        this.profileImageURL = profileImageURL;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }
}

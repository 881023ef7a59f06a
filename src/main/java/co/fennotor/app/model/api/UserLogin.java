package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * Provides information specific to a user logging in
 */
public class UserLogin extends User {
    /**
     * Login-only keys added on top of the fields inherited from User.
     */
    @SerializedName("auth_token")
    public String AuthToken;

    @SerializedName("referral_code")
    public String ReferralCode;
}

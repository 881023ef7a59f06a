/*
 * Holds a Facebook account's profile fields as plain public values, with no parsing or
 * serialization annotations.
 */
package co.fennotor.app.model.facebook;

import java.util.Date;
import java.util.List;

/**
 * Represents a user account on Facebook
 */
public class FacebookUser {
    public String FirstName;
    public String LastName;
    public String Email;
    public String ImageUrl;
    public Date DateOfBirth;
    public int Gender;
    public List<String> Occupation;
    public List<String> Education;
}

package com.tf.cvcalc.doc;

/**
 * A sheet's protection: on or off, the allowed actions and the password hash.
 */
public class Protection {

    private boolean protectedSheet;
    private int options;
    private String password;
    private boolean hashed;

    public boolean isProtected() {
        return protectedSheet;
    }

    public void setProtected(boolean protectedSheet) {
        this.protectedSheet = protectedSheet;
    }

    public void setOptions(int options) {
        this.options = options;
    }

    /** hashed: the password is the hash that the file stores, not the text. */
    public void setPassword(String password, boolean hashed) {
        this.password = password;
        this.hashed = hashed;
    }

    public String getPassword() {
        return password;
    }
}

package com.tf.cvcalc.ctrl.filter;

import java.io.IOException;

/**
 * The file has a user password and none was given.
 */
public class EncryptedFileException extends IOException {

    public EncryptedFileException() {
        super("The file is protected by a password");
    }
}

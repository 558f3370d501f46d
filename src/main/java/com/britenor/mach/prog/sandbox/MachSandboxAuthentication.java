package com.britenor.mach.prog.sandbox;

import javax.swing.JFrame;

/**
 * Signs the sandbox user in; a subclass names the directory the user is checked against.
 */
public abstract class MachSandboxAuthentication {

    /**
     * Validates the user from the command line.
     * @return the user name, or null when the user was refused
     */
    public abstract String validateUser();

    /**
     * Validates the user through a dialog over the frame.
     * @return the user name, or null when the user was refused
     */
    public abstract String validateUserGUI(JFrame frame);
}

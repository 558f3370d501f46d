package com.britenor.pam.prog;

import com.britenor.hopper.utilities.LDAPLogin;
import com.britenor.mach.prog.sandbox.MachSandboxAuthentication;

import javax.swing.JFrame;

/**
 * This program will validate the current/active PAM
 * user based on the ldap login credentials to the 
 * shell/command line.
 */
public class PAMSandboxAuthentication extends MachSandboxAuthentication {
	
	/**
	 * Validates the user with no parent window and returns the user name known after validation.
	 */
	@Override
	public String validateUser() {
		LDAPLogin.validateUser(null, "MachSandbox", null);
		return LDAPLogin.getUserName();
    }
	
	@Override
	public String validateUserGUI(JFrame frame) {
		LDAPLogin.validateUser(frame, "MachSandbox", null);
		return LDAPLogin.getUserName();
    }
}

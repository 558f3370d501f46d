/*
 * Opens and keeps alive a CORBA session to an ODS server for the MachInputConnection base class.
 * doReestablish resolves the naming service and the AoFactory from the positional properties array
 * and opens a session with the configured user and decrypted password; isConnectionAlive pings
 * that session at most once per keepAliveInterval; doClose closes it and destroys the ORB.
 */
package com.britenor.ods;

import com.britenor.mach.corba.util.MachCORBAUtils;
import com.britenor.mach.util.MachEncryption;
import com.britenor.mach.util.MachInputConnection;
import com.britenor.mach.util.MachRuntimeException;

import mazz.i18n.annotation.I18NResourceBundle;

import org.asam.ods.AoFactory;
import org.asam.ods.AoFactoryHelper;
import org.asam.ods.AoSession;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

/**
 * 
 * {@link MachInputConnection} implementation for ODS.
 * 
 */
@I18NResourceBundle (baseName = "ODSBundle") 
public class ODSInputConnection extends MachInputConnection {

	// Nanosecond time of the last successful ping.
	private long lastCheck = 0;
	private ORB orb;
	
	
	@Override
	protected void doReestablish () {
		try {
			// Get the CORBA services lookup database.
			orb = MachCORBAUtils.getORB(properties);
			
			// Index 4 names the initial naming reference, 5 and 6 form the name component's id and
			// kind, 7 is the user and 8 the encrypted password.
			org.omg.CORBA.Object objRef = orb.resolve_initial_references(properties[4]);
			NamingContextExt ncRef = NamingContextExtHelper.narrow(objRef);

			NameComponent nc = new NameComponent(properties[5], properties[6]);

			NameComponent path[] = {nc};
			AoFactory factory = AoFactoryHelper.narrow(ncRef.resolve(path));

			// Decrypt the password.
			String cleanPassword = MachEncryption.decrypt(properties[8]);
		
			connection = factory.newSession("USER=" + properties[7] + ", PASSWORD=" + cleanPassword + ", CREATE_COSESSION_ALLOWED=TRUE");
		} catch (Exception ex) {
			throw new MachRuntimeException("Unable to initialize a connection to the ODS server. " +
					"IP address of server : " + properties[3] + ". " +
					"Connection port : " + properties[1] + ". " +
					"Reference name : " + properties[4] + ". " +
					"Application model : " + properties[5] + ". " +
					"Server type : " + properties[6] + ". " +
					"User : " + properties[7], ex);
		}
	}

	@Override
	protected boolean isConnectionAlive () {

		if (connection == null) {
			return false;
		}
		
		try {
			long currentTime = System.nanoTime();
			long timeDifference = currentTime - lastCheck;
			// The interval is scaled by 1,000,000 to compare with nanoseconds, so it is in
			// milliseconds; e.g. 30000 pings once per 30 s, and between pings the session is
			// reported alive without contacting the server.
			if(timeDifference > keepAliveInterval * 1000000L || timeDifference < 0) {
				((AoSession)connection).getId();
				lastCheck = currentTime;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void doClose() {
		try {
			((AoSession)connection).close();
		} catch (Exception e) {
			System.err.println("Unable to close old AoSession.");
		} finally {
			orb.destroy();
		}
	}

}

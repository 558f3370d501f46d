/*
 * Contract the launcher drives: init with properties, then run, then read the result code and the
 * server's exception or response text.
 */
package com.calvato.corbafileserver.plugin.impl.client;

import java.io.IOException;
import java.util.Properties;

public interface ClientCommand{
	public void init(Properties properties);
	public void run() throws IOException;
	public int getResult();
	public String getServerException();
	public String getServerResponse();
	
}

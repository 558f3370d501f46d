/*
 * Command-line entry point. The first argument picks PUT, GET or DEL, and the following "-key
 * value" pairs become properties. transfer then initialises and runs the chosen command. It prints
 * the result name, any server response text, and the server exception when the server failed.
 */
package com.calvato.corbafileserver.plugin.impl.client;

import com.calvato.corbafileserver.plugin.impl.CommandResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class DefaultPluginClient{
	
	public static void main(String[] args){
		DefaultPluginClient client = new DefaultPluginClient();
		client.parseArguments(args);
			
		try{
			client.transfer();
		} catch(IOException e){
			e.printStackTrace();
		}
	}
	private ClientCommand command;
	
	/**
	 * Invalid properties print the message and end the process with exit code -1. An IOException
	 * from run prints FAILED_CLIENT and is rethrown to main, which prints the stack trace.
	 */
	private void transfer() throws IOException{
		
		try{
			command.init(properties);
		}catch(IllegalArgumentException e){
			System.err.println(e.getMessage());
			System.exit(-1);
		}
		try{
			command.run();
		} catch(IOException e){
			System.out.println(CommandResult.FAILED_CLIENT);
			throw e;
		}
		int result = command.getResult();
		// Prints "null" when the code is not a known value, e.g. when readResponse saw an unknown
		// status.
		System.out.println(CommandResult.valueof(result));
		String response = command.getServerResponse();
		if( response != null)
			System.out.println(response);
		if( result == CommandResult.VALUE_FAILED_SERVER){
			System.out.println(command.getServerException());
		}
		
	}
	
	private Properties properties = new Properties();
	
	/**
	 * Fewer than two arguments, or an unknown command, prints help and exits with 1.
	 */
	private void parseArguments(String[] args){
		if( args.length < 2){
			printHelp();
			System.exit(1);
		}
		String command = args[0];
		if( command.equals("PUT")){
			this.command = new PUTClientCommand();
		} else if( command.equals("GET")){
			this.command = new GETClientCommand();
		} else if( command.equals("DEL")){
			this.command = new DELClientCommand();
		} else{
			System.err.println("Unknown command");
			printHelp();
			System.exit(1);
		}
		// Each "-key" consumes the next argument as its value and advances i past it. E.g. for GET
		// -file a -host h, args.length is 5, so the loop bound is 4 and pairs start at 1 and 3. A
		// token without a dash prints help, but parsing continues.
		for(int i =1; i< (args.length -1); i++){
			String argument = args[i];
			if( !argument.startsWith("-")){
				System.err.println("Invalid argument :" + argument);
				printHelp();
			} else {
				String key = argument.substring(1);
				String value = args[i+1];
				i++;
				properties.setProperty(key, value);
			}
		}
	}

	private void printHelp() {
		System.out.println("Plugin Client 1.0.3 for the Default Transport Plugin of the CORBAFileServer, API version 3");
		// Reads help.txt from this class's package on the classpath and echoes it line by line.
		InputStream in = getClass().getResourceAsStream("help.txt");
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		try{
			String line;
			while((line = br.readLine()) != null){
				System.out.println(line);
			}
		} catch(IOException e){
			System.err.println("Error reading the help file");
			e.printStackTrace();
		} finally{
			try{
				br.close();
			} catch(IOException e){
				e.printStackTrace();
			}
		}
	}
}

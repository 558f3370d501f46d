/*
 * Defines the fixed set of status codes exchanged as ints between the plugin client and server.
 * Each code is paired with a shared instance whose name is the text the client prints. valueof
 * maps a received int back to its shared instance, and toString yields the name.
 */
package com.calvato.corbafileserver.plugin.impl;

public class CommandResult{
	/**
	 * Command processed succesfully
	 */
	public static final int VALUE_OK = 1;
	public static final CommandResult OK = new CommandResult(VALUE_OK,"OK");
	/**
	 * Server side failure
	 */
	public static final int VALUE_FAILED_SERVER = 2;
	public static final CommandResult FAILED_SERVER = new CommandResult(VALUE_FAILED_SERVER,"FAILED_SERVER");
	
	/**
	 * Client side failure
	 */
	public static final int VALUE_FAILED_CLIENT = 3;
	public static final CommandResult FAILED_CLIENT = new CommandResult(VALUE_FAILED_CLIENT,"FAILED_CLIENT");
	
	/**
	 * Command processed succesfully and result text returmed 
	 */
	public static final int VALUE_OK_WITH_RESULT = 4;
	public static final CommandResult OK_WITH_RESULT = new CommandResult(VALUE_OK_WITH_RESULT,"OK_WITH_RESULT");
	/**
	 * Client version not supported by the server
	 */
	public static final int VALUE_WRONG_VERSION	= 5;
	public static final CommandResult WRONG_VERSION = new CommandResult(VALUE_WRONG_VERSION,"WRONG_VERSION");
	
	
	
	private int value;
	private String name;
	
	/**
	 * Private, so the five constants are the only instances and callers may compare them by
	 * reference.
	 */
	private CommandResult(int value, String name){
		this.value = value;
		this.name = name;
	}
	
	public int value(){
		return value;
	}
	/**
	 * Returns null for any code outside 1 to 5, e.g. valueof(0); printing that result shows
	 * "null".
	 */
	public static CommandResult valueof(int result){
		switch(result){
		case VALUE_OK:return OK;
		case VALUE_FAILED_SERVER:return FAILED_SERVER;
		case VALUE_FAILED_CLIENT:return FAILED_CLIENT;
		case VALUE_OK_WITH_RESULT:return OK_WITH_RESULT;
		case VALUE_WRONG_VERSION: return WRONG_VERSION;
		}
		return null;
	}
	
	@Override
	public String toString(){
		return name;
	}
}

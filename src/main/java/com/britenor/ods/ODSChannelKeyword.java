/*
 * Extends a PAM channel keyword with an optional logger tail, the text from the first '~' in a
 * channel name, which takes part in its name, equality and hash.
 */
package com.britenor.ods;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.impl.MachMediator;
import com.britenor.pam.extend.PAMChannelKeyword;

public class ODSChannelKeyword extends
		PAMChannelKeyword
{
	private final String logger;
	private final int hashcode;
	
	/**
	 * Example: 'N1~L2' parses 'N1' through PAMChannelKeyword and appends '~L2', tilde included, as
	 * the extra last element; without '~' that element is null.
	 */
	public static String[] parseName(String name)
	{
		String baseName = name;
		int position = name.indexOf("~");
		if (position >= 0)
			baseName = name.substring(0, position);
		
		String[] parts = PAMChannelKeyword.parseName(baseName);
		String[] odsParts = new String[parts.length + 1];
		
		for (int i = 0; i < parts.length; i++)
			odsParts[i] = parts[i];
		
		odsParts[parts.length] = position >= 0 ? name.substring(position, name.length()) : null;
		
		return odsParts;
	}

	public ODSChannelKeyword(MachChannelKeyword keyword,
							 String extension,
							 String suffix,
							 MachMediator mediator,
							 String logger)
	{
		super(keyword, extension, suffix, mediator);
		this.logger = logger;
		
		// The hash is computed once from the parent hash and the logger, agreeing with equals,
		// which also needs equal or both-null loggers.
		this.hashcode = 31 * super.hashCode() + (this.logger != null ? this.logger.hashCode() : 0);
	}
	
	@Override
	public int hashCode()
	{
		return hashcode;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof ODSChannelKeyword))
			return false;
		
		ODSChannelKeyword keyword = (ODSChannelKeyword)o;
		
		return super.equals(keyword) &&
			   (logger == keyword.logger ||
			    logger != null && 
			    keyword.logger != null &&
			    logger.equals(keyword.logger));
	}
	
	@Override
	public String getName()
	{
		StringBuilder sb = new StringBuilder();
		// Appending the stored tail, tilde included, restores the logger part of the parsed name;
		// getParentName leaves it off.
		sb.append(super.getName());
		if (logger != null)
			sb.append(logger);
		return sb.toString();
	}
	
	public String getParentName()
	{
		return super.getName();
	}
	
	public String getLoggerName()
	{
		return logger;
	}
}

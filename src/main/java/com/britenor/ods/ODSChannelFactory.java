/*
 * Builds the channel keyword table from an ASAM ODS server when initialized, and resolves channel
 * names against it. For every pair of quantity and unit elements linked by a default_unit
 * relation, initialize runs one query that returns, column by column, the name, description, data
 * code, preferred code and default unit of each quantity whose ChannelType is M or C. An anonymous
 * ODSQuery callback stores those columns in one-slot holder arrays. Preferred rows become
 * MachChannelKeyword entries in channelsTable, and non-preferred rows sharing a data code become
 * aliases of the same entry. getKeyword strips a '~' logger tail, looks up the base entry and
 * wraps it in an ODSChannelKeyword.
 */
package com.britenor.ods;

import com.britenor.mach.api.MachAttributes;
import com.britenor.mach.api.MachChannelClassification;
import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachAbstractChannelFactory;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.pam.extend.PAMChannelKeyword;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.asam.ods.AggrFunc;
import org.asam.ods.AoSession;
import org.asam.ods.ApplicationAttribute;
import org.asam.ods.ApplicationElement;
import org.asam.ods.ApplicationRelation;
import org.asam.ods.ElemResultSetExt;
import org.asam.ods.JoinType;
import org.asam.ods.NameValueSeqUnitId;
import org.asam.ods.SelOpcode;
import org.asam.ods.SelOperator;
import org.asam.ods.T_LONGLONG;

public class ODSChannelFactory extends
		MachAbstractChannelFactory
{
	@Override
	public void initialize(Properties props, 
	                       MachMediator mediator)
	{
		super.initialize(props, mediator);
		
		AoSession session = null;
		
		try
		{
			session = ODSLib.getSession(mediator);
			
			// These application attribute names are used literally, unlike name and description
			// below, which are resolved from base names.
			String quantityDataCode = "DataCode";
			String quantityPrefCode = "PrefCode";
			String channelType = "ChannelType";
			String[] channelTypes = new String[] {"M", "C"};
			
			// One-element arrays act as mutable holders: the anonymous callback cannot assign to
			// local variables, so it writes each returned column into slot 0.
			final String[][] keywords = new String[1][];
			final String[][] descriptions = new String[1][];
			final int[][] datacodes = new int[1][]; 
			final short[][] prefcodes = new short[1][];
			final String[][] units = new String[1][];
			
			for (ApplicationElement quantity : session.getApplicationStructure().getElementsByBaseType("AoQuantity"))
			{
				final T_LONGLONG quantityId = quantity.getId();
				// The application model may rename base attributes, so the real column names are
				// looked up from the base names name and description.
				final ApplicationAttribute quantityNameAttr = quantity.getAttributeByBaseName("name");
				final String quantityName = quantityNameAttr.getName();
				final ApplicationAttribute quantityDescriptionAttr = quantity.getAttributeByBaseName("description");
				final String quantityDescription = quantityDescriptionAttr.getName();
				for (ApplicationElement unit : session.getApplicationStructure().getElementsByBaseType("AoUnit"))
				{
					final T_LONGLONG unitId = unit.getId();
					final ApplicationAttribute unitNameAttr = unit.getAttributeByBaseName("name");
					final String unitName = unitNameAttr.getName();
					
					for (ApplicationRelation ar : session.getApplicationStructure().getRelations(quantity, unit))
					{
						if (ar.getBaseRelation() != null &&
							ar.getBaseRelation().getRelationName().equals("default_unit"))
						{
							ODSQuery query = new ODSQuery(session)
							{
								@Override
								public void localResults(ElemResultSetExt ers)
								{
									// Result sets arrive per application element; T_LONGLONG ids
									// match only when both the low and high halves are equal.
									if (ers.aid.low == quantityId.low &&
										ers.aid.high == quantityId.high)
									{
										NameValueSeqUnitId[] values = ers.values;
										for (NameValueSeqUnitId attrVal : values)
										{
											// Each value is a whole column, so keywords,
											// descriptions, data codes and preferred codes end up
											// as parallel arrays indexed by result row.
											if (attrVal.valName.equals(quantityName))
												keywords[0] = attrVal.value.u.stringVal();
											if (attrVal.valName.equals(quantityDescription))
												descriptions[0] = attrVal.value.u.stringVal();
											if (attrVal.valName.equals(quantityDataCode))
												datacodes[0] = attrVal.value.u.longVal();
											if (attrVal.valName.equals(quantityPrefCode))
												prefcodes[0] = attrVal.value.u.shortVal();
										}
									}
									if (ers.aid.low == unitId.low &&
										ers.aid.high == unitId.high)
									{
										NameValueSeqUnitId[] values = ers.values;
										for (NameValueSeqUnitId attrVal : values)
										{
											if (attrVal.valName.equals(unitName))
												units[0] = attrVal.value.u.stringVal();
										}
									}
								}
							};
							query.addRetrievalItem(AggrFunc.NONE,
												   quantityId,
												   quantityName,
												   new T_LONGLONG(0, 0));
							query.addRetrievalItem(AggrFunc.NONE,
												   quantityId,
												   quantityDescription,
												   new T_LONGLONG(0, 0));
							query.addRetrievalItem(AggrFunc.NONE,
												   quantityId,
												   quantityDataCode,
												   new T_LONGLONG(0, 0));
							query.addRetrievalItem(AggrFunc.NONE,
												   quantityId,
												   quantityPrefCode,
												   new T_LONGLONG(0, 0));
							query.addRetrievalItem(AggrFunc.NONE,
												   unitId,
												   unitName,
												   new T_LONGLONG(0, 0));
							
							// Puts an OR between successive conditions, giving ChannelType equal
							// to M OR ChannelType equal to C, compared case-insensitively.
							boolean comma = false;
							for (String s : channelTypes)
							{
								if (comma)
									query.addCondition(SelOperator.OR);
								query.addCondition(quantityId,
								                   channelType,
								                   new T_LONGLONG(0, 0),
								                   SelOpcode.CI_EQ,
								                   (short)15,
								                   s);
								comma = true;
							}
							
							query.addJoin(quantityId,
										  unitId,
										  JoinType.JTOUTER,
										  ar.getRelationName());
							
							// The callback runs inside performQuery, so the holder arrays are
							// filled only after this returns; the loops below rely on index i
							// meaning the same row in every column.
							query.performQuery();
							//collect non-preferred keywords as aliases, grouped by data code
							Map<Integer, List<String>> datacodesToKeywords = new HashMap<Integer, List<String>>();
							// Example: rows A (pref 1, code 5), B (pref 0, code 5) and C (pref 0,
							// code 0) give {5: [B]}; C is dropped because code 0 is never grouped.
							for (int i = 0; i < keywords[0].length; i++)
								if (prefcodes[0][i] != 1 &&
									datacodes[0][i] != 0)
								{
									if (datacodesToKeywords.get(datacodes[0][i]) == null)
										datacodesToKeywords.put(datacodes[0][i], new ArrayList<String>());
									datacodesToKeywords.get(datacodes[0][i]).add(keywords[0][i]);
								}
							// Only rows with preferred code 1 become keywords; A above gets
							// aliases [B], while a preferred row whose code no other row shares
							// gets null aliases.
							for (int i = 0; i < keywords[0].length; i++)
								if (prefcodes[0][i] == 1)
								{
									MachAttributes attributes = new MachAttributes(getAvailableAttributes());
									MachUnit defaultEnglishUnit = unitsFactory.getUnit(units[0][i]);
									// An unknown default unit aborts initialization, because each
									// keyword takes its quantity type from that unit.
									if (defaultEnglishUnit == null)
										throw new MachRuntimeException("The unit " + units[0][i] + " for keyword " +
																	   keywords[0][i] + " does not exist as a unit in the engine model");
									attributes.addAttribute("default_english_unit",
															defaultEnglishUnit);
									
									MachChannelKeyword channelKeyword =
										new MachChannelKeyword.Builder()
											.setName(keywords[0][i])
											.setDescription(descriptions[0][i])
											.setClassification(new MachChannelClassification("", ""))
											.setQuantityType(defaultEnglishUnit.getQuantityType())
											.setAttributes(attributes)
											.setAliases(datacodesToKeywords.get(datacodes[0][i]))
											.build();
									if (channelKeyword != null)
									{
										// The keyword is stored under its own name and under each
										// alias, so B in the example resolves to the same object
										// as A.
										channelsTable.put(keywords[0][i],
														  channelKeyword);
										if (datacodesToKeywords.get(datacodes[0][i]) != null)
											for (String s : datacodesToKeywords.get(datacodes[0][i]))
												channelsTable.put(s,
																  channelKeyword);
									}
								}
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			// Any failure, including the unknown-unit error above, closes the session and rethrows
			// with a message from ODSLib.odsMessage, keeping the cause.
			ODSLib.closeSession(session, mediator);
			throw new MachRuntimeException(ODSLib.odsMessage(ex), ex);
		}
	}
	
	public List<MachChannelKeyword> search(String searchString)
	{
		return null;
	}
	
	@Override
	public MachChannelKeyword getKeyword(String channelName)
	{
		// The name is trimmed and backslashes in the base part become slashes, so 'X\Y ' and 'X/Y'
		// find the same base entry; names not found return null.
		String[] parts = ODSChannelKeyword.parseName(channelName.trim());
		parts[0] = parts[0].replace("\\",
	                                "/");
		
		MachChannelKeyword keyword = super.getKeyword(parts[0]);
		if (keyword == null)
			return null;
		
		// parts[1] and parts[2] go in as extension and suffix, and parts[3] is the '~' tail or
		// null, so a name without a logger still gets a fresh wrapper.
		PAMChannelKeyword pKeyword = new ODSChannelKeyword(keyword,
		                                                   parts[1],
		                                                   parts[2],
		                                                   mediator,
		                                                   parts[3]);
		
		return pKeyword;
	}
}

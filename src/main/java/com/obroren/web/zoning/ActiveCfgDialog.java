package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Frame;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

/**
 * Dialog to show active config for the Switch.
 * This dialog is extended from SummaryDialog.
 */
public class ActiveCfgDialog extends SummaryDialog 
{
	String currentCfgStr = null;

	/**
	 * Constructor
	 */
	public ActiveCfgDialog(Frame parent, String title)
	{
		super(parent, title);
	}
	
	private void showNoConfigSummary()
	{
		summary = "Currently zoning is off. There is no active " +
			"zoning configuration on the switch.  " + currentCfgStr;
		summaryView.setText (summary);
	}
	/**
	 * Initialize the summary text area with the zone summary
	 */
	protected void showSummary()
	{
		Fabric doc = ZoneAdministration.getInstance().getDocument();
		Configuration currentEnabledCFG  = doc.getCurrentEnabledCFG();
		// AD id 0 treats a missing enabled config as all-access, while any other AD treats it as
		// no-access.
		int adid = AccessController.getContext().getADContext().getADId() ;
		Configuration temp = null;
		if(adid == 0){
			String currentCfg = currentEnabledCFG == null ? "Default, All Access" : currentEnabledCFG.toString(); 
			if("d__efault__Cfg".equalsIgnoreCase(currentCfg)){
				currentCfgStr = "Default, No Access";
			}
			else {
				currentCfgStr = currentCfg;
			}
		} else {
			currentCfgStr = currentEnabledCFG == null ? "Default, No Access" : currentEnabledCFG.toString();
		}  

		try
		{
			// Get zone active cfg data
			if (!ZoneAdministration.isWebToolsUser() &&
				!(doc.getZoneDbAttributes().isLive()))
			{
				// Forces a live read just for this query and is reset below, but only when the
				// database was not already live.
				doc.setNeedsLiveData(true);
			}
			String activeCfgStr =
				doc.getActiveZoneInfo(!ZoneAdministration.isWebToolsUser());
			if (!ZoneAdministration.isWebToolsUser() &&
				!(doc.getZoneDbAttributes().isLive()))
			{
				doc.setNeedsLiveData(false);
			}

			String activeCfgTxt = 
				ParseHelper.getTextBetween (activeCfgStr, BEGIN_INFO, END_INFO);

			// Blank lines are dropped as delimiters, so an empty info block yields zero tokens.
			StringTokenizer linesLevel1 = new StringTokenizer (activeCfgTxt, "\n\r");

			// If there are no lines, say no active config
			if (linesLevel1.countTokens() == 0)
			{
				showNoConfigSummary();
				return;
			}
			// Get the members info line of linesLevel1
			String lastLine = null;
			while (linesLevel1.hasMoreTokens())
			{
				// Only the first non-blank line is parsed; later lines are ignored.
				lastLine = linesLevel1.nextToken();
				// Stop at the first non-blank line
				if (!lastLine.trim().isEmpty())
				{
					break;
				}
			}

			// If there are no members, say no active config
			if (lastLine.trim().isEmpty())
			{
				showNoConfigSummary();
				return;
			}

			// Separate out the summary lines
			StringTokenizer linesLevel2 = new StringTokenizer (lastLine, "|");
			// If there are no lines, say no active config
			if (linesLevel2.countTokens() == 0)
			{
				showNoConfigSummary();
				return;
			}

			// If there are lines, assume first one is cfg name and others
			// are members
			if (linesLevel2.hasMoreTokens())
			{
				String cfgName = linesLevel2.nextToken().trim();
				summary = 
					"The Effective Configuration is:  " + cfgName + "\r\n\r\n";
				summary = summary +
				"The Member(s) of the Effective Configuration is (are):\r\n";
			}

			// Iterate through the rest of the lines, each ones is a member
			while (linesLevel2.hasMoreTokens())
			{
				String member = linesLevel2.nextToken();

				// Find space at point where type of aliases ends
				int spacePos = member.indexOf (' ');
				// A member with no space has no type prefix and is skipped.
				if (spacePos == -1)
					continue;

				// Collect the member type, starting with first char
				String memberType = member.substring (0, spacePos);

				// If this is one of the member types, use it
				if (isMemberTypeString(memberType)) 
				{
					summary += "\r\n" + getMemberTypeString (memberType) +
						"        ";
					String memberInfo = member.substring(spacePos+1);

					int separatorPos = memberInfo.indexOf (":");
					if (separatorPos == -1)
					{
						// This seems strange, continue w/ regular summary
						continue;
					}

					String typeName = memberInfo.substring (0, separatorPos);
					// The column where wrapped member names line up: name length plus label width
					// plus padding, e.g. a 4-char name gives 4 + 22 + 8 = 34.
					int startOfWrappedLine = typeName.length() +
						MEMBER_END_POSITION;
					summary += typeName;
					startOfWrappedLine += 8;

					typeName = memberInfo.substring (separatorPos+1);
					StringTokenizer tknr = new StringTokenizer (typeName, ";");
					String memInfo = "";
					int count = 0;
					while (tknr.hasMoreTokens())
					{
						memInfo += 
							tknr.nextToken() + "\r\n" 
							+ getSpaces (startOfWrappedLine);
						++count;
					}
					if (count > 0)
					{
						summary += "(" + count + " Members)" + "        ";
					}
					else
					{
						summary += "        ";
					}

					summary += memInfo;
				}
			}

		}
		catch (Exception ex)
		{
			// Do nothing, will blow right past
		}

		if (!ZoneAdministration.isWebToolsUser())
		{
			summary = summary + 
				(ProgramResource.getBundle()).getString("CLIPBOARD_TEXT");
		}
		summaryView.setText (summary);
		// Deferred so the scroll reset happens after setText's own caret update.
		SwingUtilities.invokeLater (new Runnable()
		{
			public void run () 
			{
				summaryView.setCaretPosition (0);
			}
		});
	}

	/**
	 * Does the member string match one of the valid values
	 * @param member The value to check
	 * @return boolean indicating if member matches one of the valid
	 * values
	 */
	private boolean isMemberTypeString (String member)
	{
		for (int i = 0; i < CFG_MEMBER_TYPES.length; ++i)
		{
			if (member.equals (CFG_MEMBER_TYPES[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @param member The member type to query
	 * @return String corresponding to member type, use the short form
	 * type to get the long form.  Returns null if member isn't valid type
	 */
	private String getMemberTypeString (String member)
	{
		for (int i = 0; i < CFG_MEMBER_TYPES.length; ++i)
		{
			if (member.equals (CFG_MEMBER_TYPES[i]))
			{
				return CFG_MEMBER_STRINGS[i];
			}
		}
		return null;
	}


	/**
	 * @param numSpaces The number of spaces needed
	 * @return String containing requested number of spaces
	 */
	private String getSpaces(int numSpaces)
	{
		StringBuffer spaces = new StringBuffer ("");
		for (int i = numSpaces; i > 0; --i)
		{
			spaces = spaces.append (' ');
		}

		return spaces.toString();
	}

	private static final String BEGIN_INFO =
		"--BEGIN ZONE INFO";
	private static final String END_INFO =
		"--END ZONE INFO";
	/**
	 * These two arrays are parallel; the entry at each index of one belongs with the same index of
	 * the other.
	 */
	private static final String[] CFG_MEMBER_TYPES =
	{
		"zone",
		"qloop",
		"fazone"
	};

	private static final String[] CFG_MEMBER_STRINGS =
	{
		"Zone:         ",
		"Quick Loop:   ",
		"Fabric Assist:"
	};

	/**
	 * Label width plus eight spaces of padding: 14 + 8 = 22.
	 */
	private static final int MEMBER_END_POSITION =
		CFG_MEMBER_STRINGS[0].length() + 8;
}

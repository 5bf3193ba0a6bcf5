/*
 * Dialog that reads a zone member as text and, in getInputs, converts it to a ZoneMember. It tries
 * "domain,port" first, then a WWN, then an AL_PA list in brackets. In interop mode only a WWN is
 * accepted. getInputs either sets input and returns true, or shows an error and returns false.
 * Callers read the member through getInputZoneMember after a true result.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.EMMode;
import com.obroren.web.zoning.fabric.ALPA;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Color;
import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class MixedInputDialog extends ZoningOtherElementInputDialog implements ZoneConstants
{
  private ZoneMember input = null;
  private JTextField textField = new JTextField();
  boolean isInterOpMode = false;
  private Fabric fabric;

  public MixedInputDialog(Frame parent, String title)
    {
      super(parent, title);
      ResourceBundle res = ZoneAdministration.getInstance().getResource();
      textField.addKeyListener(this);
      textField.setBackground(Color.white);

      BPanel  mainPanel = new BPanel();
      mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      String label = res.getString("MIXED_INPUT_PROMPT");

      // Interop mode is read once here and picks the prompt. getInputs uses the same flag.
      isInterOpMode = AdvSwitchFactory.getInstance().getSwitch(false).isInterOpMode();
      if (isInterOpMode) 
        label = res.getString("INTEROP_MODE_MIXED_INPUT_PROMPT");

      mainPanel.add(new JLabel(label), LABEL_CONSTRAINTS);
      mainPanel.add(Box.createHorizontalGlue(), H_FILLER_CONSTRAINTS);
      mainPanel.add(textField, FIELD_CONSTRAINTS);
      mainPanel.add(Box.createHorizontalGlue(), H_FILLER_CONSTRAINTS);

      fabric = ZoneAdministration.getInstance().getDocument();
    addMainPanel(mainPanel);
  }

  public boolean getInputs()
  {
    String str = textField.getText();
    Frame parent = ZoneAdministration.getInstance().getTopMostFrame();

    // The highest domain is 0xef (239) by default. It drops to 0x1f (31) when the fabric mode
    // below is on.
    int maxDomainID = 0xef;
    try
    {
      // in interop mode only a WWN is accepted, so no ',' is allowed
		if (isInterOpMode)
		{
			// In interop mode, text with a comma, with no colon, or shorter than 23 characters is
			// thrown to the catch. For example, "10:00:00:00:c9:12:34:56" is exactly 23
			// characters.
			if ((str.indexOf(",") > 0) || (str.indexOf(":") < 0) || (str.length() < 23) || (str.length() == 0))
				throw new IllegalArgumentException("Wrong WWN format");
		}
      // Text with no comma goes to the catch, where it is tried as a WWN and then as an AL_PA
      // list.
      if (!(str.indexOf(",") >= 0))
        throw new IllegalArgumentException(" \",\" missing in port string");

      StringTokenizer st = new StringTokenizer(str, ",");

      // Exactly two tokens are required, so "1,2,3" fails. StringTokenizer skips empty tokens, so
      // "1,,2" counts as two.
      if (st.countTokens() != 2)
          throw new IllegalArgumentException("Port not in Domain,port format."); 


      String domain = st.nextToken().trim();
      String port = st.nextToken().trim();

      if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric))
        maxDomainID = 0x1f;

      // A non-numeric domain makes new Integer throw NumberFormatException, an
      // IllegalArgumentException, so the text falls through to the WWN and AL_PA attempts.
      if (!(new Integer(domain).intValue() <= maxDomainID &&
	  new Integer(domain).intValue() >= 1))
      {
        JOptionPane.showMessageDialog(parent, res.getString("DOMAIN_NUMBER_OUT_OF_BOUND")+maxDomainID+"." , "Error", JOptionPane.ERROR_MESSAGE);
        return false;
      }

      int maxPort = fabric.getZoneMaxPort();
      // A non-numeric port is caught here and gets the port-range message, not the WWN fallback.
      try {
          if (! (new Integer(port).intValue() <= maxPort &&
                 new Integer(port).intValue() >= 0) )
          {
              String tail = " 0-"+maxPort+".";
              JOptionPane.showMessageDialog(parent, res.getString("TOO_LARGE_PORT_NUMBER")+tail, "Error", JOptionPane.ERROR_MESSAGE);
              return false;
          }
      } catch (NumberFormatException e) {
          String tail = " 0-"+maxPort+".";
          JOptionPane.showMessageDialog(parent, res.getString("TOO_LARGE_PORT_NUMBER")+tail, "Error", JOptionPane.ERROR_MESSAGE);
          return false;
      }

      // The length check runs after the range check. "0005" passes the range test as 5 but is
      // rejected here as four characters.
      if(domain.length() > 3)
      {
        JOptionPane.showMessageDialog(parent, res.getString("INVALID_ZONE_MEMBER"), "Error", JOptionPane.ERROR_MESSAGE);
        textField.requestFocus();
        return false;
      }
      // Passing both parts through Integer drops leading zeros, so "007, 03" becomes "7,3".
      input = ZonePort.fromString(new Integer(domain).toString()+","+new Integer(port).toString());
      
      return true;
    }
    catch(IllegalArgumentException e)
    {
      try
      {
          // A WWN is tried unless, outside interop mode, the caught message equals the
          // DOMAIN_NUMBER_OUT_OF_BOUND text.
          if (isInterOpMode || !(e.getMessage().equals(res.getString("DOMAIN_NUMBER_OUT_OF_BOUND"))))
          {
              if (!WWN.isFormatStrictlyValid(str))
              {
                  throw new IllegalArgumentException("Wrong WWN format");
              }
              input = WWN.fromString(str);

              return true;
          }
          else
          {
              JOptionPane.showMessageDialog(parent, res.getString("DOMAIN_NUMBER_OUT_OF_BOUND"), "Error", JOptionPane.ERROR_MESSAGE);
              return false;

          }
      }
      catch(IllegalArgumentException ee)
      {
        String ss = ee.getMessage();
        // A failure with exactly this message is shown as is, and the text is not tried as an
        // AL_PA.
        if(ss.equals("WWN already Present in Fabric"))
        {
          JOptionPane.showMessageDialog(parent, ss, "Error", JOptionPane.ERROR_MESSAGE);
          textField.requestFocus();
          return false;
        }
        try
        {
          if (isInterOpMode)
            throw new IllegalArgumentException("Wrong WWN format");
          // After ALPA.fromString accepts the text, the part between the first "[" and the last
          // character is split on commas. Each value may have a "0x" prefix and must be hex no
          // greater than 255. "[0x1f, e8]" passes; "[100]" is 256 and fails.
          input = ALPA.fromString(str);
          try
          {
            str = str.trim();
            String alpaString = str.substring(str.indexOf("[") + 1,str.length() - 1);
			// Text must end with "]"; otherwise the last character cut off above is not the
			// closing bracket.
			if (!str.endsWith("]"))
				throw new NumberFormatException("");
            StringTokenizer tokens = new StringTokenizer(alpaString, ",");
            while (tokens.hasMoreTokens())
            {
              String alpaValue = tokens.nextToken().trim();
              if (alpaValue.startsWith("0x") || alpaValue.startsWith("0X"))
                alpaValue = alpaValue.substring(2);
              if (!(alpaValue == null || alpaValue.equals("")))
                if (Integer.parseInt(alpaValue, 16) > 255)
                  throw new NumberFormatException("Wrong AL_PA");
            }
            return true;
          }
          catch(NumberFormatException nfe)
          {
              throw new IllegalArgumentException("Wrong AL_PA code.");
          }
        }
        catch(IllegalArgumentException iae)
        {
		  // Interop mode accepts only WWNs, so its error names a WWN; the other mode gives the
		  // general invalid-member message.
		  if (isInterOpMode)
		  { 
	            JOptionPane.showMessageDialog(parent, res.getString("INVALID_WWN"), "Error", JOptionPane.ERROR_MESSAGE);
                    textField.requestFocus();
                    return false;
		  }
	     else
            { 
            JOptionPane.showMessageDialog(parent, res.getString("INVALID_ZONE_MEMBER"), "Error", JOptionPane.ERROR_MESSAGE);
            textField.requestFocus();
return false;
		}
        }
      }
    }
  }
  /**
   * Returns the member set by the last successful getInputs; it is null before then.
   */
  public ZoneMember getInputZoneMember(){return input;}
}

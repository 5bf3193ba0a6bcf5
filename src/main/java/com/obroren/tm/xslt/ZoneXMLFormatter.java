package com.obroren.tm.xslt;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class ZoneXMLFormatter implements ZoneHTMLConstants {

  private static String EOL              = "\n";
  private static String ZONE_SERVER_START=
      "<ZoneServerElem xmlns=\"wt:api:Zoning\" xmlns:common=\"wt:api:Common\" xmlns:jaxb=\"http://java.sun.com/xml/ns/jaxb\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"wt:api:Zoning zoning.xsd\">";
  private static String ZONE_SERVER_END  = "</ZoneServerElem>";

  private static String TAG_DATA = "Data";
  private static String TAG_ALIAS= "AliasList";
  private static String TAG_ZONE = "ZoneList";
  private static String TAG_QL   = "QuickLoopList";
  private static String TAG_FA   = "FabricAssistList";
  private static String TAG_CFG  = "ConfigList";
  private static String TAG_NAME = "Name";
  private static String TAG_DA   = "DAList";
  private static String TAG_WWN  = "WWNList";

  public static StringBuffer html2xml(String zoneInfo) {
    StringBuffer xml = new StringBuffer();

    xml.append(ZONE_SERVER_START);
    xml.append(EOL);
    xml.append(makeTag(TAG_DATA, true));
    xml.append(EOL);

    xml.append(parseZoneInfo(zoneInfo));

    xml.append(makeTag(TAG_DATA, false));
    xml.append(EOL);
    xml.append(ZONE_SERVER_END);

    return xml;
  }

  private static StringBuffer parseZoneInfo(String zoneInfo) {
    StringBuffer xml = null;

    // Data structs for parse
    Vector aliases = new Vector();
    Vector zones = new Vector();
    Vector fas = new Vector();
    Vector qls = new Vector();
    Vector cfgs = new Vector();
    String activeCfg = null;

    String entry = null;
    StringTokenizer lines = new StringTokenizer(zoneInfo, "\r\n\t");
    StringTokenizer tokens = null;
    while(lines.hasMoreTokens()) {
      String val = lines.nextToken();

      // ignore all HTML tags and empty lines
      if(val.charAt(0) == '<' || val.equals("")) {
        continue;
      }

      tokens = new StringTokenizer(val, "\u0001\u0002\u0003\u0004\u0005\u0006\u0007", true);
      while(tokens.hasMoreTokens()) {
        String type = tokens.nextToken();
        if(type.charAt(0) >= 1 && type.charAt(0) <= 7) {
          entry = tokens.nextToken();
        } else {
          // text not preceded by a type delimiter is skipped
          continue;
        }
                
        switch (type.charAt(0)) {
          case 1 :    //Configuration;
                         cfgs.addElement(entry.trim());
                         break;            
          case 2 :    //Zone ;    
                         zones.addElement(entry.trim());
                         break;
          case 3 :    // Alias Zoning 
                         aliases.addElement(entry.trim());            
                         break;
          case 4 :    //QuickLoop Zoning
                         qls.addElement(entry.trim());            
                         break;
          case 5 :    //ALPA, ignored
                         entry.trim();            
                         break;
          case 6 :    //FabricAssist
                         fas.addElement(entry.trim());            
                         break;
          case 7 :    //Active Configuration
                         activeCfg = (entry.indexOf(" ") == -1 ? entry : entry.substring(0,entry.indexOf(" "))).trim();            
                         break;          
          default:
                         throw new IllegalArgumentException("Invalid delimiter in Zone info String");                    
        } //switch default

      } //while tokens

    } //while lines

    xml = new StringBuffer();
    xml.append(parseAliases(aliases));
    xml.append(parseZones(zones));
    xml.append(parseQuickLoops(qls));
    xml.append(parseFAs(fas));
    xml.append(parseCfgs(cfgs, activeCfg));

    return xml;
  }

  private static StringBuffer parseAliases(Vector aliases) {
    StringBuffer xml = new StringBuffer();
    String name = null;
    Vector daVals = null;
    Vector wwnVals = null;
    StringTokenizer vals = null;
    for(Enumeration e = aliases.elements(); e.hasMoreElements(); ) {
      String entry = (String)e.nextElement();
      name = null;
      daVals = new Vector();
      wwnVals = new Vector();
      int ind = entry.indexOf(" ");
      //Name
      if(ind == -1) {
        xml.append(makeTag(TAG_ALIAS, new String[] { TAG_NAME }, new String[] { entry }, true));
        xml.append(EOL);
        continue;
      } else {
        name = entry.substring(0, ind);
        entry = entry.substring(ind).trim();
        vals = new StringTokenizer(entry, ";");
        while(vals.hasMoreTokens()) {
          String tmp = vals.nextToken();
          if(tmp.indexOf(",") != -1) { //DA Value
            daVals.add(tmp);
          } else if(tmp.indexOf(":") != -1) { //WWN
            wwnVals.add(tmp);
          }
        }
        xml.append(makeTag(TAG_ALIAS, new String[] { TAG_NAME }, new String[] { name }, false));
        xml.append(EOL);
        StringBuffer sb = null;
        for(int i =0; i < daVals.size(); i++) {
          sb = makeDaTag("DAList", (String)daVals.get(i));
          if(sb.length() != 0) {
            xml.append(sb);
            xml.append(EOL);
          }
        }
        for(int i =0; i < wwnVals.size(); i++) {
          xml.append(makeTag("WWNList", (String)wwnVals.get(i)));
          xml.append(EOL);
        }
        xml.append(makeTag(TAG_ALIAS, false));
        xml.append(EOL);
      }
    }
    return xml;   
  }

  private static StringBuffer parseZones(Vector zones) {
    StringBuffer xml = new StringBuffer();
    String nameVal = null;
    Vector alpaVals = null;
    Vector daVals = null;
    Vector wwnVals = null;
    Vector aliasVals = null;
    StringTokenizer vals = null;

    for(Enumeration e = zones.elements(); e.hasMoreElements(); ) {
      String entry = (String)e.nextElement();
      nameVal = null;
      alpaVals = new Vector();
      daVals = new Vector();
      wwnVals = new Vector();
      aliasVals = new Vector();
      int ind = entry.indexOf(" ");
      //PortMember
      if(ind == -1) {
        xml.append(makeTag(TAG_ZONE, new String[] { TAG_NAME }, new String[] { entry }, true));
        xml.append(EOL);
        continue;
      } else {      
        nameVal = entry.substring(0, ind);
        entry = entry.substring(ind).trim();        
        vals = new StringTokenizer(entry, ";");
        
        while(vals.hasMoreTokens()) {
          String tmp = vals.nextToken();
          if(tmp.indexOf("[") != -1) { //ALPA Value
            alpaVals.add(tmp);
          } else if(tmp.indexOf(",") != -1) { //DA Value
            daVals.add(tmp);
          } else if(tmp.indexOf(":") != -1) { //WWN
            wwnVals.add(tmp);
          } else { // Alias
            aliasVals.add(tmp);
          }
        }
        xml.append(makeTag(TAG_ZONE, new String[] { TAG_NAME }, new String[] { nameVal }, false));
        xml.append(EOL);
        for(int i = 0; i < aliasVals.size(); i++) {
          xml.append(makeTag("AliasList", (String)aliasVals.get(i)));
          xml.append(EOL);
        }
        
        StringBuffer sb = null;
        for(int i =0; i < daVals.size(); i++) {
          sb = makeDaTag("DAList", (String)daVals.get(i));
          if(sb.length() != 0) {
            xml.append(sb);
            xml.append(EOL);
          }
        }
        for(int i =0; i < wwnVals.size(); i++) {
          xml.append(makeTag("WWNList", (String)wwnVals.get(i)));
          xml.append(EOL);
        }

        for(int i =0; i < alpaVals.size(); i++) {
          xml.append(makeALPATag("ALPAList", (String)alpaVals.get(i)));
          xml.append(EOL);
        }

        xml.append(makeTag(TAG_ZONE, false));
        xml.append(EOL);
      }
    }  
    return xml;
  }

  private static StringBuffer parseQuickLoops(Vector qls) {
    StringBuffer xml = new StringBuffer();
    String name = null;
    StringTokenizer vals = null;
    for(Enumeration e = qls.elements(); e.hasMoreElements(); ) {
      String entry = (String)e.nextElement();
      name = null;
      int ind = entry.indexOf(" ");
      //Name
      if(ind == -1) {
        xml.append(makeTag(TAG_QL, new String[] { TAG_NAME }, new String[] { entry }, true));
        xml.append(EOL);
        continue;
      } else {
        name = entry.substring(0, ind);
        xml.append(makeTag(TAG_QL, new String[] { TAG_NAME }, new String[] { name }, false));
        xml.append(EOL);
        entry = entry.substring(ind).trim();
        vals = new StringTokenizer(entry, ";");
        while(vals.hasMoreTokens()) {
          xml.append(makeTag("WWN", vals.nextToken()));
          xml.append(EOL);
        }
        xml.append(makeTag(TAG_QL, false));
        xml.append(EOL);
      }
    }
    return xml;
  }

  private static StringBuffer parseFAs(Vector fas) {
    StringBuffer xml = new StringBuffer();
    String name = null;

    StringTokenizer vals = null;
    Vector daVals = null;
    Vector wwnVals = null;
    Vector alpaVals = null;
    Vector aliasVals = null;
    Vector hosts = null;

    for(Enumeration e = fas.elements(); e.hasMoreElements(); ) {
      String entry = (String)e.nextElement();
      name = null;
      daVals = new Vector();
      wwnVals = new Vector();
      alpaVals = new Vector();
      aliasVals = new Vector();
      hosts = new Vector();

      int ind = entry.indexOf(" ");
      //Name
      if(ind == -1) {
        xml.append(makeTag(TAG_FA, new String[] { TAG_NAME }, new String[] { entry }, true));
        xml.append(EOL);
        continue;
      } else {      
        name = entry.substring(0, ind);
        entry = entry.substring(ind).trim();        
        vals = new StringTokenizer(entry, ";");
        while(vals.hasMoreTokens()) {
          String tmp = vals.nextToken();
          if(tmp.indexOf("{") != -1) { //Host Value
            hosts.add(tmp);
          } else if(tmp.indexOf("[") != -1) { //ALPA Value
            alpaVals.add(tmp);
          } else if(tmp.indexOf(",") != -1) { //DA Value
            daVals.add(tmp);
          } else if(tmp.indexOf(":") != -1) { //WWN
            wwnVals.add(tmp);
          } else { // nested AliasList
            aliasVals.add(tmp);
          }
        }

        xml.append(makeTag(TAG_FA, new String[] { TAG_NAME }, new String[] { name }, false));
        xml.append(EOL);

        for(int i = 0; i < aliasVals.size(); i++) {
          xml.append(makeTag("AliasList", (String)aliasVals.get(i)));
          xml.append(EOL);
        }

        StringBuffer sb = null;
        for(int i =0; i < daVals.size(); i++) {
          sb = makeDaTag("DAList", (String)daVals.get(i));
          if(sb.length() != 0) {
            xml.append(sb);
            xml.append(EOL);
          }
        }

        for(int i =0; i < wwnVals.size(); i++) {
          xml.append(makeTag("WWNList", (String)wwnVals.get(i)));
          xml.append(EOL);
        }

        for(int i =0; i < alpaVals.size(); i++) {
          xml.append(makeALPATag("ALPAList", (String)alpaVals.get(i)));
          xml.append(EOL);
        }

        for(int i =0 ; i < hosts.size(); i++) {
          xml.append(makeFAHostTag((String)hosts.get(i)));
          xml.append(EOL);
        }

        xml.append(makeTag(TAG_FA, false));
        xml.append(EOL);
      }
    }  
    return xml;
  }

  private static StringBuffer parseCfgs(Vector cfgs, String activeCfg) {

    StringBuffer xml = new StringBuffer();
    String name = null;
    StringTokenizer vals = null;

    for(Enumeration e = cfgs.elements(); e.hasMoreElements(); ) {
      String entry = (String)e.nextElement();
      name = null;
      int ind = entry.indexOf(" ");
      //Name
      if(ind == -1) { //Cfg without any members
        name = entry;
        xml.append(makeTag(TAG_CFG, new String[] { TAG_NAME }, new String[] { name }, false));
        xml.append(EOL);
        if(name.equals(activeCfg)) {   
          xml.append(makeTag("Enabled", "1"));
        } else {   
          xml.append(makeTag("Enabled", "0"));
        }
        xml.append(EOL);
        xml.append(makeTag(TAG_CFG, false));
        xml.append(EOL);
        continue;
      } else {
        name = entry.substring(0, ind);
        xml.append(makeTag(TAG_CFG, new String[] { TAG_NAME }, new String[] { name }, false));
        xml.append(EOL);
        if(name.equals(activeCfg)) {   
          xml.append(makeTag("Enabled", "1"));
        } else {   
          xml.append(makeTag("Enabled", "0"));          
        }
        xml.append(EOL);
        entry = entry.substring(ind).trim(); //entry should contain the ; delimited members
        vals = new StringTokenizer(entry, ";");
        while(vals.hasMoreTokens()) {
          xml.append(makeTag("MemberList", vals.nextToken()));
          xml.append(EOL);
        }
        xml.append(makeTag(TAG_CFG, false));
        xml.append(EOL);
      }
    }
    return xml;
  }

  private static StringBuffer makeDaTag(String daTag, String entry) {
    StringBuffer xml = new StringBuffer();
    StringTokenizer vals;

    String domain = null;
    String pArea = null;

    vals = new StringTokenizer(entry, ",");
    if(vals.countTokens() != 2) {
      return xml;
    }
    while(vals.hasMoreTokens()) {
      domain = vals.nextToken();
      pArea = vals.nextToken();

    }

    xml.append(makeTag(daTag, new String[] { "Domain", "PortArea" }, new String[] {domain, pArea}, true));

    return xml;
  }

  private static StringBuffer makeALPATag(String alpaTag, String entry) {
    StringBuffer xml = new StringBuffer();
    int bracket = entry.indexOf("[");
    String val = entry.substring(bracket + 1, entry.length() -1);
    String parent = entry.substring(0,bracket);
    xml.append(makeTag(alpaTag, new String[] { TAG_NAME }, new String[] { val }, false));
    xml.append(EOL);
    xml.append(makeTag("Parent", parent));
    xml.append(EOL);
    xml.append(makeTag(alpaTag, false));
    return xml;
  }

  private static StringBuffer makeFAHostTag(String entry) {
    StringBuffer xml = new StringBuffer();

    int open = entry.indexOf("{");
    int close = entry.indexOf("}");
    if((open != -1) && (close !=-1) && (open < close)) { //strip the enclosing braces
      entry = entry.substring(open+1, close);
    }

    xml.append(makeTag("FAHost", true));
    xml.append(EOL);
    if(entry.indexOf("[") != -1) { //ALPA
      xml.append(makeALPATag("ALPA", entry));
      xml.append(EOL);
    } else if(entry.indexOf(",") != -1) { //DA Value
      xml.append(makeDaTag("DA", entry));
      xml.append(EOL);
    } else if(entry.indexOf(":") != -1) { //WWN
      xml.append(makeTag("WWN", entry));
      xml.append(EOL);
    }
    xml.append(makeTag("FAHost", false));
    return xml;
  }

  private static StringBuffer makeTag(String tagName, boolean open) {
    StringBuffer xml = new StringBuffer();
    xml.append("<");
    if(!open) {
      xml.append("/");
    }
    xml.append(tagName).append(">");
    return xml;
  }

  private static StringBuffer makeTag(String tagName, String value) {
    StringBuffer xml = new StringBuffer();
    xml.append(makeTag(tagName, true));
    xml.append(value);
    xml.append(makeTag(tagName, false));

    return xml;
  }

  private static StringBuffer makeTag(String tagName, String[] attrName, String[] attrValues, boolean isClose) {

    StringBuffer xml = new StringBuffer();
    xml.append("<").append(tagName);
    for(int i = 0; i < attrName.length; i++) {
      xml.append(" ").append(makeNameValue(attrName[i], attrValues[i]));
    }

    if(isClose) {
      xml.append("/").append(">");
    } else {
      xml.append(">");
    }

    return xml;
  }

  private static StringBuffer makeNameValue(String name, String value) {
    StringBuffer xml = new StringBuffer();
    xml.append(name).append("=").append("\"").append(value);
    xml.append("\"");
    return xml;
  }

}

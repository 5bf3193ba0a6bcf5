/*
 * Parses a zone information string into a WrapZoneServer tree. build splits the text into
 * segments, then cuts each segment at control characters one to seven; each of these tags the
 * value after it as a config, zone, alias, quick loop, fabric-assist zone or enabled-config name.
 * Values are gathered per kind, then each kind's helper splits every value at its first space into
 * a name and a ';'-separated member list and appends the result to the shared zoneServer's data
 * lists.
 */
package com.obroren.som.zoning.impl;

import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;
import com.obroren.som.common.DAPair;
import com.obroren.som.common.impl.DAPairImpl;
import com.obroren.som.zoning.ALPA;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.Config;
import com.obroren.som.zoning.FAHost;
import com.obroren.som.zoning.QuickLoop;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.som.zoning.Zone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class ZoneServerBuilderImpl
{
  public static final char CFG = 1;
  public static final char ZONE = 2;
  public static final char ALIAS = 3;
  public static final char QLP = 4;
  public static final char CFG_END = 5;
  public static final char IPO = 6;
  public static final char ENABLE = 7;
  /**
   * Set anew by each build call; the helpers read its data lists, so two builds must not run at
   * once on one instance.
   */
  private WrapZoneServer zoneServer;

  public DAO build(String zoneInfo)
  {
    this.zoneServer = new WrapZoneServer();
    ZoneServerImpl.DataTypeImpl dataType = new ZoneServerImpl.DataTypeImpl();
    this.zoneServer.setData(dataType);
    ArrayList aliasList = new ArrayList();
    ArrayList zoneList = new ArrayList();
    ArrayList iPOZoneList = new ArrayList();
    ArrayList quickLists = new ArrayList();
    ArrayList cfgList = new ArrayList();
    // If several ENABLE values appear, the last one wins; with none this stays null and every
    // config is marked disabled.
    String enabledCfgName = null;

    StringTokenizer strtok = null;
    StringTokenizer stokizer = null;
    String token = null;
    // Carriage return, newline and tab all end a segment, and StringTokenizer never returns empty
    // segments.
    strtok = new StringTokenizer(zoneInfo, "\r\n\t");
    while (strtok.hasMoreTokens()) {
      token = strtok.nextToken();
      if ((token.charAt(0) == '<') || (token.equals(""))) continue;
      // returnDelims is true, so each tag character comes back as its own one-character token,
      // followed by the text up to the next tag.
      stokizer = new StringTokenizer(
        token, "\001\002\003\004\005\006\007", true);

      while (stokizer.hasMoreTokens()) {
        char delim = stokizer.nextToken().charAt(0);
        // Text before the first tag on a segment is not a tag and is skipped; value tokens never
        // reach this check because they are consumed below.
        if ((delim < '\001') || (delim > '\007')) {
          continue;
        }
        // A tag at the very end of a segment leaves no value, and nextToken throws
        // NoSuchElementException. Example: tag 2 followed by zoneA m1;m2 adds that value, trimmed,
        // to the zone list.
        String value = stokizer.nextToken();
        switch (delim)
        {
        case '\005':
          value.trim();
          break;
        case '\001':
          cfgList.add(value.trim());
          break;
        case '\002':
          zoneList.add(value.trim());
          break;
        case '\003':
          aliasList.add(value.trim());
          break;
        case '\004':
          quickLists.add(value.trim());
          break;
        case '\006':
          iPOZoneList.add(value.trim());
          break;
        case '\007':
          // Only the first word is kept as the enabled config name; a value with no space is
          // taken whole.
          enabledCfgName = (value.indexOf(" ") == -1 ? value
            : value.substring(0, value.indexOf(" "))).trim();

          break;
        default:
          throw new IllegalArgumentException(
            "Invalid delimiter in Zone info String");
        }
      }
    }
    // Kinds are parsed only after every segment is read; the helpers share no results except the
    // enabled name given to the config parse.
    parseAliases(aliasList);
    aliasList.clear();
    parseQuickLoops(quickLists);
    quickLists.clear();
    parseFabricAssist(iPOZoneList);
    iPOZoneList.clear();
    parseZones(zoneList);
    zoneList.clear();
    parseCfgs(cfgList, enabledCfgName);
    cfgList.clear();
    return this.zoneServer;
  }

  private void parseQuickLoops(ArrayList quickLoops) {
    List qlList = this.zoneServer.getData().getQuickLoopList();
    for (Iterator iter = quickLoops.iterator(); iter.hasNext(); )
    {
      String ql = (String)iter.next();
      QuickLoop quickLoop = quickLoopFromString(ql);
      qlList.add(quickLoop);
    }
  }

  /**
   * Example: ql1 a;b gives the name ql1 and WWN entries a and b, with no format check on them; a
   * value with no space gives only a name and an empty list.
   */
  private QuickLoop quickLoopFromString(String ql) {
    QuickLoopImpl quickLoop = new QuickLoopImpl();

    StringTokenizer stokizer = null;
    int idx = ql.indexOf(" ");
    if (idx == -1)
      quickLoop.setName(ql);
    else {
      quickLoop.setName(ql.substring(0, idx));
      String sWWN = ql.substring(idx).trim();
      stokizer = new StringTokenizer(sWWN, ";");
      List aliasList = quickLoop.getWWN();
      String token = null;
      while (stokizer.hasMoreTokens()) {
        token = stokizer.nextToken();
        aliasList.add(new QuickLoopImpl.WWNImpl(token));
      }
    }
    return quickLoop;
  }

  private void parseAliases(ArrayList aliases) {
    List aliasList = this.zoneServer.getData().getAliasList();
    for (Iterator iter = aliases.iterator(); iter.hasNext(); )
    {
      String aliasString = (String)iter.next();
      Alias alias = aliasFromString(aliasString);
      aliasList.add(alias);
    }
  }

  /**
   * Members after the first space go to the DA list if they hold a comma, otherwise to the WWN
   * list if they hold a colon, and are dropped otherwise. Example: al1 1,4;x:y;foo gives one pair
   * from 1,4 and the WWN x:y, and drops foo.
   */
  private Alias aliasFromString(String aliasStr) {
    AliasImpl alias = new AliasImpl();

    StringTokenizer stokizer = null;
    int idx = aliasStr.indexOf(" ");
    if (idx == -1)
      alias.setName(aliasStr);
    else {
      alias.setName(aliasStr.substring(0, idx));
      String sAliases = aliasStr.substring(idx).trim();
      stokizer = new StringTokenizer(sAliases, ";");
      List daList = alias.getDAList();
      List wwnList = alias.getWWNList();
      String token = null;
      while (stokizer.hasMoreTokens()) {
        token = stokizer.nextToken();
        // The comma test comes first, so a member with both a comma and a colon becomes a pair.
        if (token.indexOf(",") != -1) {
          daList.add(getDA(token));
        } else if (token.indexOf(":") != -1) {
          wwnList.add(token);
        }
      }
    }
    return alias;
  }

  /**
   * Needs exactly two comma-separated parts, domain then port; any other count returns a fresh
   * DAPairImpl without calling its setters. StringTokenizer drops empty parts, so 5, counts as one
   * part and 5,,6 as two.
   */
  private DAPair getDA(String daStr) {
    DAPair da = new DAPairImpl();
    StringTokenizer stokenizer = new StringTokenizer(daStr, ",");

    if (stokenizer.countTokens() != 2) {
      return da;
    }

    String domainStr = null;
    String portStr = null;
    short domain = 1;
    short port = 0;

    while (stokenizer.hasMoreTokens()) {
      domainStr = stokenizer.nextToken();
      portStr = stokenizer.nextToken();
    }
    // Each part goes through ConvertTypeUtil.convertToShort with 1 for the domain and 0 for the
    // port as the second argument; for example, 5,12 passes 5 and 12.
    domain = ConvertTypeUtil.convertToShort(
      domainStr, (short)1);
    port = ConvertTypeUtil.convertToShort(
      portStr, (short)0);
    da.setDomain(domain);
    da.setPortArea(port);
    return da;
  }

  private void parseZones(ArrayList zones)
  {
    List zoneList = this.zoneServer.getData().getZoneList();
    for (Iterator iter = zones.iterator(); iter.hasNext(); )
    {
      String zoneStr = (String)iter.next();
      Zone zone = zoneFromString(zoneStr);
      zoneList.add(zone);
    }
  }

  /**
   * Member tests run in order: '[' makes an ALPA, then a comma makes a domain/port pair, then a
   * colon makes a WWN string, and anything else is kept as an alias name. Example: z1
   * sw[p];1,4;x:y;al1 puts one entry in each list.
   */
  private Zone zoneFromString(String zoneStr)
  {
    ZoneImpl zone = new ZoneImpl();

    StringTokenizer stokizer = null;
    int idx = zoneStr.indexOf(" ");
    List alpaList = zone.getALPAList();
    List daList = zone.getDAList();
    List wwnList = zone.getWWNList();
    List aliasList = zone.getAliasList();
    if (idx == -1)
      zone.setName(zoneStr);
    else {
      zone.setName(zoneStr.substring(0, idx));
      String sAliases = zoneStr.substring(idx).trim();
      stokizer = new StringTokenizer(sAliases, ";");
      String token = null;
      while (stokizer.hasMoreTokens()) {
        token = stokizer.nextToken();
        if (token.indexOf("[") != -1) {
          alpaList.add(getALPA(token));
        } else if (token.indexOf(",") != -1) {
          daList.add(getDA(token));
        } else if (token.indexOf(":") != -1) {
          wwnList.add(token);
        }
        else
          aliasList.add(token);
      }
    }
    return zone;
  }

  private Alias getAlias(String aliasName) {
    Alias alias = new AliasImpl();
    alias.setName(aliasName);
    return alias;
  }

  /**
   * The parent is the text before the first '['. The name runs from after it to one character
   * before the end, on the assumption of a closing ']'. Example: sw1[p2] gives parent sw1 and name
   * p2, while a token ending in '[' makes substring throw StringIndexOutOfBoundsException.
   */
  private ALPA getALPA(String alpaString)
  {
    ALPA alpa = new ALPAImpl();
    int idx = alpaString.indexOf("[");
    String name = alpaString.substring(idx + 1, alpaString.length() - 1);
    String parent = alpaString.substring(0, idx);
    alpa.setName(name);
    alpa.setParent(parent);
    return alpa;
  }

  /**
   * Every config whose name equals the enabled name is enabled, so duplicate names would all be
   * enabled.
   */
  private void parseCfgs(ArrayList cfgs, String enabledCfg)
  {
    List cfgList = this.zoneServer.getData().getConfigList();
    for (Iterator iter = cfgs.iterator(); iter.hasNext(); )
    {
      String cfgString = (String)iter.next();
      Config cfg = cfgFromString(cfgString, enabledCfg);
      cfgList.add(cfg);
    }
  }

  /**
   * The name match is exact and case-sensitive, and a null enabled name never matches. Example:
   * cfgA z1;z2 with enabled name cfgA gives an enabled config with members z1 and z2; members are
   * kept unfiltered.
   */
  private Config cfgFromString(String cfgStr, String enabledCfg)
  {
    Config cfg = new ConfigImpl();

    StringTokenizer stokizer = null;
    int idx = cfgStr.indexOf(" ");
    if (idx == -1) {
      String name = cfgStr;
      cfg.setName(name);
      if (name.equals(enabledCfg))
        cfg.setEnabled(true);
      else
        cfg.setEnabled(false); 
    }
    else
    { 
      String name = cfgStr.substring(0, idx);
      cfg.setName(name);

      if (name.equals(enabledCfg))
        cfg.setEnabled(true);
      else {
        cfg.setEnabled(false);
      }
      String sAliases = cfgStr.substring(idx).trim();
      stokizer = new StringTokenizer(sAliases, ";");
      String token = null;
      List members = cfg.getMemberList();
      while (stokizer.hasMoreTokens()) {
        token = stokizer.nextToken();
        Config.MemberList member = getMemberList(token);
        members.add(member);
      }
    }
    return cfg;
  }

  private Config.MemberList getMemberList(String name) {
    Config.MemberList memeber = new ConfigImpl.MemberListImpl();
    memeber.setValue(name);
    return memeber;
  }

  private void parseFabricAssist(ArrayList fabricAssists) {
    List iPOZoneList = this.zoneServer.getData().getFabricAssistList();
    for (Iterator iter = fabricAssists.iterator(); iter.hasNext(); )
    {
      String fabricAssist = (String)iter.next();
      Zone ipoZone = faZoneFromString(fabricAssist);
      iPOZoneList.add(ipoZone);
    }
  }

  /**
   * Uses the zone member rules plus one check in front of them: a member holding '{' becomes the
   * host, and a later such member replaces an earlier one. Because '{' is tested first, {sw[p]}
   * goes to the host rather than to the ALPA list.
   */
  private Zone faZoneFromString(String zoneStr) {
    FabricAssistImpl zone = new FabricAssistImpl();

    StringTokenizer stokizer = null;
    int idx = zoneStr.indexOf(" ");
    List alpaList = zone.getALPAList();
    List daList = zone.getDAList();
    List wwnList = zone.getWWNList();
    List aliasList = zone.getAliasList();
    if (idx == -1)
      zone.setName(zoneStr);
    else {
      zone.setName(zoneStr.substring(0, idx));
      String sAliases = zoneStr.substring(idx).trim();
      stokizer = new StringTokenizer(sAliases, ";");
      String token = null;
      while (stokizer.hasMoreTokens()) {
        token = stokizer.nextToken();
        if (token.indexOf("{") != -1)
          zone.setFAHost(getFAHost(token));
        else if (token.indexOf("[") != -1) {
          alpaList.add(getALPA(token));
        } else if (token.indexOf(",") != -1) {
          daList.add(getDA(token));
        } else if (token.indexOf(":") != -1) {
          wwnList.add(token);
        }
        else
          aliasList.add(token);
      }
    }
    return zone;
  }

  /**
   * The text inside the braces is used only when both braces are present and in order; otherwise
   * the whole token is tested. The checks are '[' then ',' then ':', as for zone members.
   */
  private FAHost getFAHost(String faHostTxt) {
    FAHost faHost = new FAHostImpl();
    int startBrace = faHostTxt.indexOf("{");
    int endBrace = faHostTxt.indexOf("}");
    // Example: {1,4} narrows to 1,4 and sets a domain/port pair; text matching none of the three
    // forms leaves every host field null.
    if ((startBrace != -1) && (endBrace != -1) && (startBrace < endBrace)) {
      faHostTxt = faHostTxt.substring(startBrace + 1, endBrace);
    }
    if (faHostTxt.indexOf("[") != -1) {
      faHost.setALPA(getALPA(faHostTxt));
    } else if (faHostTxt.indexOf(",") != -1) {
      faHost.setDA(getDA(faHostTxt));
    } else if (faHostTxt.indexOf(":") != -1) {
      faHost.setWWN(faHostTxt);
    }
    return faHost;
  }
}

/*
 * Builds a quick-loop zoning element from one line of the form name:alpa;alpa;... The text before
 * the first colon becomes the loop name, and each piece after it becomes an ALPA member taken from
 * ALPAFactory and marked as in the fabric.
 */
package com.obroren.web.zoning.fabric;

import java.util.StringTokenizer;

/**
 * This class represents a QLinfo quick loop element.
 */
public class QLinfoQuickLoop extends ZoningElement
{
    private QLinfoQuickLoop(String name, String ALPAs[])
    {
        super(name, null);
        for(int i = 0; i < ALPAs.length; i ++)
        {
        	  ALPA alpaObj = ALPAFactory.getInstance().createALPA(ALPAs[i], null, this.name);
          	  alpaObj.setInFabric(true);
              addMember(alpaObj);
        }
    }

    /**
     * Creates the QLinfoQuickLoop zoning element out of the parameter string
     */
    public static QLinfoQuickLoop fromString(String str)
    {
        String loopName;
        loopName = ParseHelper.getTextUpto(str, ":").trim();
        // Skips the name and one character for the colon. For example, "ql1:01;e8" leaves "01;e8",
        // which splits into two ALPA strings.
        String matchedData = str.substring(loopName.length() + 1);
        StringTokenizer stok;
        stok = new StringTokenizer(matchedData, ";\n\r");
        String qLinfoAlpaString[] = new String[stok.countTokens()];
        for(int i = 0; i < qLinfoAlpaString.length; i ++)
        {
            qLinfoAlpaString[i] = stok.nextToken();
            if(qLinfoAlpaString[i] == null)
                throw new IllegalArgumentException("Invalid data in Switch dom string");
        }

        return new QLinfoQuickLoop(loopName, qLinfoAlpaString);
    }

}

/*
 * Maps a colon-separated WWN string to a vendor name using a tab-separated resource file that is
 * read on the first lookup. Each resource line goes into one of two static tables: lines whose
 * first tab is at position 0 map a WWN prefix to a vendor name, and other lines map a vendor ID to
 * a name. A lookup first derives a vendor ID from the WWN's octets and checks the ID table. Only
 * when that misses does it scan the prefix table for a key the WWN starts with.
 */
package com.obroren.wtcommon.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * This class is a repository for VendorDecode data and methods, as well as an
 * interface from which to retrieve the information in String form
 * 
 */
public class VendorDecoding {
    final static String FILENAME = "vendorData.txt";
    /**
     * Both tables stay null until the first lookup calls parsePropertyFile; ID keys take the
     * "xx:xx:xx" form that getVendorId builds.
     */
    static Hashtable vendorIdTable = null;
    static Hashtable vendorStartWwnTable = null;
    static String whiteSpaceChars = " \t\r\n\f";

    private static void parsePropertyFile() {

        try {
            InputStream is = VendorDecoding.class.getResourceAsStream(FILENAME);

            // The tables are created before load runs, so after an IOException they keep the lines
            // read so far and the null check in getVendorFromWWNString does not trigger a second
            // parse.
            vendorIdTable = new Hashtable();
            vendorStartWwnTable = new Hashtable();
            load(is);
        } catch (IOException e) {
            // do nothing
        }
    }

    private static void load(InputStream is) throws IOException {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        while (true) {
            // Get next line
            String line = reader.readLine();

            if (line == null)
                return;

            if (line.length() > 0) {

                // Find start of key
                int len = line.length();
                int keyStart = 0;
                // keyStart stops at the first non-whitespace character, or equals len when the
                // line holds only whitespace.
                for (keyStart = 0; keyStart < len; keyStart++)
                    if (whiteSpaceChars.indexOf(line.charAt(keyStart)) == -1)
                        break;

                // Blank lines are ignored
                if (keyStart == len)
                    continue;

                // Comment lines are ignored
                char firstChar = line.charAt(keyStart);
                // As in Java properties files, a first non-blank '#' or '!' marks a comment line.
                if ((firstChar == '#') || (firstChar == '!')) {
                    continue;
                }

                // Continue only if the line has key and value
                int TabIndex = line.indexOf("\t");
                if (TabIndex == -1)
                    continue;

                // TabIndex was measured on the untrimmed line, so it is found again after
                // trimming.
                line = line.trim();

                if (TabIndex == 0) {
                    TabIndex = line.indexOf("\t");
                    // Trimming removed the leading tab, so "\tVendorX\t50:06" becomes name
                    // "VendorX" and prefix key "50:06".
                    String vendorname = line.substring(0, TabIndex).trim();
                    String startWwn = line.substring(TabIndex).trim();
                    // The first line for a key wins, and later duplicates are ignored; the same
                    // holds for the ID table.
                    if (!vendorStartWwnTable.containsKey(startWwn)) {
                        vendorStartWwnTable.put(startWwn, vendorname);
                    }
                } else {
                    TabIndex = line.indexOf("\t");
                    String vendorId = line.substring(0, TabIndex).trim();
                    String vendorname = line.substring(TabIndex + 1).trim();

                    if (!vendorIdTable.containsKey(vendorId)) {
                        vendorIdTable.put(vendorId, vendorname);

                    }
                }
            }
        }
    }

    public static String getVendorFromWWNString(String WWNString) {
        if (vendorIdTable == null && vendorStartWwnTable == null) {
            parsePropertyFile();
        }

        String vendorName = "";
        String vendorId = getVendorId(WWNString);
        // An unrecognised WWN yields the ID "", which falls through to the prefix scan.
        if (!vendorIdTable.containsKey(vendorId)) {
            // Hashtable key order is unspecified, so when several prefixes match, file order does
            // not decide which name is returned.
            Enumeration e = vendorStartWwnTable.keys();
            String temp = null;
            boolean flag = false;
            while (e.hasMoreElements()) {
                temp = (String) e.nextElement();
                if (WWNString.startsWith(temp)) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                vendorName = (String) vendorStartWwnTable.get(temp);
            }
        } else {
            vendorName = (String) vendorIdTable.get(vendorId);
        }

        // Returns "" when neither table matches.
        return vendorName;
    }

    public static void main(String args[]) {

        // First token "21" starts with 2, so the ID is octets 3 to 5, "00:e0:8b".
        String vendorName = VendorDecoding.getVendorFromWWNString("21:00:00:e0:8b:82:6e:da");
        System.out.println("vendor Name:" + vendorName);
    }

    private static String getVendorId(String wwnStr) {

        StringBuffer sb = new StringBuffer();

        StringTokenizer st = new StringTokenizer(wwnStr, ":");
        String REGEXPattern = "[0-9A-Fa-f]";
        String temp = null;
        int num = 0;

        // Exactly 8 tokens are required; otherwise a message is printed and "" is returned.
        if (st.countTokens() == 8) { // wwn
            temp = st.nextToken();
            String firstElement = temp.substring(0, 1);
            if (Pattern.matches(REGEXPattern, firstElement)) {
                // Hex letters pass the pattern but are not digits, so they give "" without a
                // message.
                if (Character.isDigit(firstElement.toCharArray()[0])) {
                    num = (Integer.valueOf(firstElement)).intValue();
                    switch (num) {
                    case 1:
                    case 2:
                        // For a leading 1 or 2, the ID is the third, fourth and fifth octets as
                        // written.
                        st.nextToken(); // second
                        sb.append(st.nextToken()); // third
                        sb.append(":");
                        sb.append(st.nextToken()); // fourth
                        sb.append(":");
                        sb.append(st.nextToken()); // fifth
                        break;

                    case 5:
                    case 6:

                        // For a leading 5 or 6, the ID is shifted by one nibble: "50:06:0b:00"
                        // gives "0"+"0", "6"+"0", "b"+"0", so "00:60:b0".
                        String secondElement = temp.substring(1);
                        String thirdElement = st.nextToken();
                        String fourthElement = st.nextToken();
                        String fifthElement = st.nextToken();

                        char[] thirdCharArray = thirdElement.toCharArray();
                        char[] fourthCharArray = fourthElement.toCharArray();
                        char[] fifthCharArray = fifthElement.toCharArray();

                        sb.append(secondElement).append(thirdCharArray[0]).append(":");
                        sb.append(thirdCharArray[1]).append(fourthCharArray[0]).append(":");
                        sb.append(fourthCharArray[1]).append(fifthCharArray[0]);
                        break;

                    // Any other leading digit leaves the ID empty.
                    case 0:
                    case 3:
                    case 4:
                    default:
                        // do nothing
                        break;
                    }

                }
            } else {
                System.out.println("invalid WWN, first bit of WWN is not a valid Hex digit");
            }
        } else {
            System.out.println("invalid WWN, does not have 8 elements.");
        }
        return sb.toString();
    }
}

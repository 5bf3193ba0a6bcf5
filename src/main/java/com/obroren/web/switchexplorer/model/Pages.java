package com.obroren.web.switchexplorer.model;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Splits a combined response into pages, each marked by "--BEGIN PAGE <ip> <name>" and "--END
 * PAGE", stored by IP.
 */
public class Pages {

	// Logging
	private static Logger  logger = WTLoggerFactory.getLogger(Pages.class);

	public static final String PAGE_START = "--BEGIN PAGE";
	public static final String PAGE_END = "--END PAGE";

	// IP address -> PageInfo
	private Hashtable pages = new Hashtable();
	private BufferedReader pageReader;

	/**
	 * Constructor.
	 *
	 * @param reader 	reader for the collection of pages.
	 */
	public Pages (Reader reader) 
	{
		readPages(reader);
	}

	public StringBuffer getPage (String pageName) 
	{
		PageInfo pInfo = (PageInfo) pages.get(pageName);
		if (pInfo != null)
			return pInfo.getData();
		else
			return null;
	}            

	private void getPageHeader(String str, StringBuffer ipAddress, StringBuffer pageName) 
	{
		StringTokenizer pgToks = new StringTokenizer(str, " ", false);
		try 
		{
			// skip "--BEGIN"
			pgToks.nextToken();
			// skip "PAGE"
			pgToks.nextToken();
			// A header with fewer than four tokens logs an error and leaves the buffers partly
			// filled, so the page may be stored under an empty IP key.
			ipAddress.append(pgToks.nextToken());
			pageName.append(pgToks.nextToken());
		}
		catch (NoSuchElementException ne) 
		{
			logger.error("No such elements:{0}", new Object[] { ne.getMessage() });
		}
	}

	/**
	 * Expects a header block ending at the first empty line; lines before it are dropped. If no
	 * empty line exists the rest of the input is used up and no data is kept.
	 */
	private void getPageData(StringBuffer pageData) 
	{
		try 
		{
			// read the first line after the --BEGIN PAGE <ipAddress> <PageName> tag
			String str =  pageReader.readLine();

			// skip upto one empty line
			while ( str != null && str.length() != 0)
			{
				str = pageReader.readLine();
			}

			// should be at the begining of the page.  Now read till you get --END PAGE.
			while (str != null && !str.startsWith(PAGE_END)) 
			{
				pageData.append(str);
				pageData.append("\n");
				str = pageReader.readLine();
			}
		}
		catch (IOException ie) 
		{
			logger.error("Failed to get the page data:{0}", new Object[] { ie.getMessage() });
		}
	}
	
	private void readPages(Reader reader) 
	{
		String str = null;
		StringBuffer ipAddress = new StringBuffer();
		StringBuffer pageName = new StringBuffer();
		StringBuffer data = new StringBuffer();
		PageInfo pInfo  = null;
		
		try 
		{
			// wrap the reader for line reading
			pageReader = new BufferedReader(reader);
			str = pageReader.readLine();
            
			while ( str != null ) 
			{			
				if (str.startsWith(PAGE_START))
				{
					// we got a page.  process page to get the data.
					ipAddress.setLength(0);
					pageName.setLength(0);
					getPageHeader(str, ipAddress, pageName);
					data = new StringBuffer();
					getPageData(data);
                    String datastr = data.toString();                                        
                    pInfo = new PageInfo();                                        
                    pInfo.setIpAddress(ipAddress.toString());
                    // The page name is set from the object's own toString, not from the parsed
                    // header name.
                    pInfo.setPageName(pInfo.toString());
                    pInfo.setData(datastr);
                    // A repeated IP replaces the earlier page.
                    pages.put(ipAddress.toString(), pInfo);
				}
				str = pageReader.readLine();
			}
		}
		catch (FileNotFoundException fe)
		{
			logger.error("C:\\java\\redirect.html not found", new Object[] { });
		} 
		catch (Exception e)
		{
			logger.error("Exception:", e, new Object[] { });
		}
	}

	// test method.
	public static void main(String args[])
	{
	}
}

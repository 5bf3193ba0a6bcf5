/*
 * Scans a text stream for blocks that begin after a start word and end at a line starting with the
 * stop string, and loads each block as a Properties object. All parsing happens in the
 * constructor. findProperties alternates findStart, which walks tokens of a StreamTokenizer, and
 * findEnd, which reads raw lines from the same reader into a buffer. The collected buffers are
 * then loaded into Properties, which callers read through size and iterator. The no-argument
 * constructor parses nothing.
 */
package com.obroren.web.eventview;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/**********
 * Reads blocks of properties from a stream. Each block starts after a
 * start word and ends at a line beginning with the stop string.
 */
public class PropertiesParser
{

  public PropertiesParser()
  {
  }

  public PropertiesParser(InputStream in, String start, String stop)
      throws IOException
  {
    constructor(in, start, stop, true);
  }

  public PropertiesParser(InputStream in)
      throws IOException
  {
    constructor(in, DEFAULT_START, DEFAULT_STOP, true);
  }

  public PropertiesParser(URL url) throws IOException
  {
    this(url, DEFAULT_START, DEFAULT_STOP);
  }

  /**
   * Opens the URL, sets a "cookie" request property, and parses the connection's input stream
   * straight away.
   */
  public PropertiesParser(URL url, String start, String stop)
      throws IOException
  {
    URLConnection urlconn = url.openConnection();
    urlconn.setRequestProperty("cookie", "dummy");
    InputStream in = urlconn.getInputStream();
    constructor(in, start, stop, true);
  }

  /**
   * The tokenizer wraps m_in and findEnd reads m_in directly, so both share one position in the
   * stream. End of line is made a token so findStart can skip the rest of the start line.
   */
  private final void constructor(InputStream in, String start, String stop,
                                 boolean useStart)
      throws IOException
  {
    m_in = new BufferedReader(new InputStreamReader(in));
    m_tok = new StreamTokenizer(m_in);
    m_tok.eolIsSignificant(true);
    setStart(start);
    setStop(stop);
    setUseStart(useStart);
    findProperties();
  }

  /**
   * Returns true once a word token equal to the start word is found, after consuming the rest of
   * that line; returns false at end of stream. The start must tokenize as a single word, such as
   * BEGIN.
   */
  private boolean findStart()
      throws IOException
  {
    boolean keep_going = true;
    boolean returnValue = false;
    while(keep_going)
    {
      int tokType = m_tok.nextToken();
      switch(tokType)
      {
        case StreamTokenizer.TT_EOF:
        {
          keep_going = false;
          break;
        }
        case StreamTokenizer.TT_WORD:
        {
          String tok = m_tok.sval;
          if(getStart().equals(tok))
          {
            int t = m_tok.nextToken();
            while(t != StreamTokenizer.TT_EOL && t != StreamTokenizer.TT_EOF)
              t = m_tok.nextToken();
            keep_going = false;
            returnValue = true;
          }
          break;
        }
      }
    }
    return returnValue;
  }

  /**
   * Collects lines until one starts with the stop string, e.g. "--END of data" matches "--END",
   * and stores them as one buffer with each line ended by '\r'. At end of stream the partial block
   * is stored too, but returning false stops further searching.
   */
  private boolean findEnd()
      throws IOException
  {

    StringBuffer sb = new StringBuffer();
    boolean keep_going = true;
    boolean returnValue = false;
    while(keep_going)
    {
      String s = m_in.readLine();
      if(s == null)
      {
        keep_going = false;
        ByteArrayInputStream temp = new ByteArrayInputStream(sb.toString().
            getBytes());
        m_buffers.add(temp);
      }
      else if(s.regionMatches(0, getStop(), 0, getStop().length()))
      {
        // found an end line signal
        keep_going = false;
        returnValue = true;
        ByteArrayInputStream temp = new ByteArrayInputStream(sb.toString().
            getBytes());
        m_buffers.add(temp);
      }
      else
      {
        sb.append(s);
        sb.append('\r');
      }
    }
    return returnValue;
  }

  /**
   * Repeats start-then-end until either step hits end of stream; e.g.
   * "BEGIN\na=1\n--END\nBEGIN\nb=2\n--END" yields two blocks, {a=1} and {b=2}.
   */
  private void findProperties()
      throws IOException
  {
    boolean keep_going = true;
    while(keep_going)
    {
      //First Find a Start block
      if(findStart())
      {
        //If we found the start block find the end.
        if(!findEnd())
          keep_going = false;
      }
      else
        keep_going = false;
    }
    convertBuffsToProps();
  }

  /**
   * Each buffer is decoded with the platform charset, the same one getBytes used to build it, and
   * loaded into a new Properties.
   */
  private void convertBuffsToProps()
      throws IOException
  {
    Iterator i = m_buffers.iterator();
    while(i.hasNext())
    {
      Object o = i.next();
      if(o instanceof InputStream)
      {
        Properties p = new Properties();
        p.load(new InputStreamReader((InputStream)o));
        m_props.add(p);
      }
    }
  }

  /**
   * When the object is collected, closes the reader and clears both lists.
   */
  public void finalize()
      throws Throwable
  {
    super.finalize();
    m_in.close();
    m_in = null;
    m_tok = null;
    m_buffers.clear();
    m_buffers = null;
    m_props.clear();
    m_props = null;
  }

  /**
   * Parsing runs only in the constructors, so changing the start or stop afterwards does not
   * reparse anything.
   */
  public void setStart(String start)
  {
    m_start = start;
  }

  public String getStart()
  {
    return m_start;
  }

  public void setStop(String end)
  {
    m_end = end;
  }

  public String getStop()
  {
    return m_end;
  }

  public void setUseStart(boolean b)
  {
    m_useStart = b;
  }

  public int size()
  {
    return m_props.size();
  }

  public Iterator iterator()
  {
    return m_props.iterator();
  }

  private ArrayList m_buffers = new ArrayList();
  private ArrayList m_props = new ArrayList();
  private String m_start;
  private String m_end;
  private BufferedReader m_in;
  private StreamTokenizer m_tok;
  private boolean m_useStart = true;

  /**
   * The start is matched as a whole word token, the stop as a line prefix.
   */
  public static final String DEFAULT_START = "BEGIN";
  public static final String DEFAULT_STOP = "--END";

}

/*
 * Builds a small Swing applet panel describing one switch: an icon, optional admin and telnet
 * buttons, and a two-column table of field titles and values. init does all setup in a fixed
 * order: security first, then the switchType, switchURL, FabricVersion and WWN parameters, then
 * fonts, labels, buttons and the nested Box layout. The icon file, the icon size and which rows
 * appear depend on the switchType code and on whether the WWN parameter matches a fixed vendor
 * prefix. addImageIcon and addVerticalImageIcon place the icon afterwards and need the boxes that
 * init creates. The protected methods can be overridden to change pages, icons and layout.
 */
package com.obroren.web.fabric;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.gui.SwitchIcon;
import com.obroren.gui.URLButton;
import com.obroren.util.IPAddressUtil;
import com.obroren.util.PropertiesParser;
import com.obroren.util.Vendor;
import com.obroren.web.AbstractJApplet;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Base class for the switch information applets.
 *
 */
public abstract class AbstractFabricApplet extends AbstractJApplet
{
   private static  Logger logger = WTLoggerFactory.getLogger(AbstractFabricApplet.class);
   private SecureSANLogin ssLogin;
	/**
	 * Raw switchType parameter, read once in init and compared against the code constants below
	 * for every icon, size and layout choice; a null value matches none of them, so it gets the
	 * default icon and the vertical layout.
	 */
	protected String switchType;
    protected SwitchIcon m_image;
    protected Font m_bold,m_italic;
    protected JLabel m_name, m_version, m_domainid, m_etherip, m_ethermask,
        m_fcip, m_fcmask, m_gateway, m_worldname, m_polltime;
    protected Box m_containerbox, m_mainbox, m_topbox, m_bottombox,
        m_databox, m_titlebox, m_imageBox;
    protected URLButton m_adminButton = null;
    protected URLButton m_telnetButton = null;
    /**
     * Set in init from the switchURL parameter; when false, no SwitchIcon or buttons are created
     * and the icon is drawn as a plain label instead.
     */
    protected boolean isValidIP = true;
    protected Dimension m_smallButtonDim;
    /**
     * Cached result of isWebLicensed, meaningful only once m_checkedLicense is true.
     */
    private boolean m_isWebLicensed = false;
    private boolean m_checkedLicense = false;
        protected boolean m_smallApplet = false;
        protected JLabel label = null;
    /**
     * Icon size computed once in init by getSwitchDimension and applied as the fixed minimum,
     * preferred and maximum size of the fallback icon label.
     */
    private Dimension switchDim;

     // Title labels shown next to the data

   protected JLabel NAME_TITLE = new IconAppletFont("Name:");
   protected JLabel VERSION_TITLE = new IconAppletFont("Fabric OS version:");
   protected JLabel DOMAINID_TITLE =  new IconAppletFont("Domain ID:");
   protected JLabel ETHERIP_TITLE = new IconAppletFont ("Ethernet IP:");
   protected JLabel ETHERMASK_TITLE = new IconAppletFont ("Ethernet Mask:");
   protected JLabel FIBREIP_TITLE = new IconAppletFont("FC IP:");
   protected JLabel FIBREMASK_TITLE = new IconAppletFont("FC NM:");
   protected JLabel GATEWAY_TITLE = new IconAppletFont("Gateway IP:");
   protected JLabel WORLDNAME_TITLE = new IconAppletFont("WWN:");

   protected String POLL_SUCCESS_STRING = "polled at:";
   protected String POLL_FAILURE_STRING = "unreachable since:";
   protected String NOTAVAILABLE_STRING = "not available";

   /**
    * Java runs instance initializers in textual order, so POLL_SUCCESS_STRING is already set here;
    * moving this field above it would pass null to the label.
    */
   protected JLabel m_polltimeTitle = new IconAppletFont(POLL_SUCCESS_STRING);


    public static String APPLET_INFO = "AbstractFabricApplet. Copyright (c) 1999-2000 by Example Corp. All rights reserved.";

    public static final String NODATA_STRING = "****";
    public static final String SWITCHTYPE_KEY = "switchType";
    public static final String FABRICOS_KEY = "FabricVersion";
    public static final String SWITCHURL_KEY = "switchURL";
    public static final String SWITCHWWN_KEY = "worldname";


// "switchType" parameter values
    public static final String SILKWORM = "1";
    public static final String COCOON_SR = "2";
    public static final String COCOON_JR = "3";
    public static final String ECLIPSE = "4";
    public static final String MIDAS  = "5";
    public static final String EINSTEIN = "6";
    public static final String MOTHRA = "7";
    public static final String ULYSSES = "10";
    public static final String TERMINATOR = "12";
    public static final String METEOR = "21";
    public static final String BLAZER = "22";
    public static final String DAZZLER = "26";
    public static final String DAZZLERJR = "27";
   public static final String ICECUBE = "29";
   public static final String PULSAR = "32";
   public static final String PULSAR2 = "58";
   public static final String GLACIER = "33";
   public static final String STEALTH = "34";
   public static final String BLAZER2 = "37";
   public static final String BRADLEY = "43";
   public static final String VIKING = "44";
   public static final String GLACIER2 = "45";
   public static final String DRAGON = "51";
   public static final String SPRINT = "46";
   public static final String SABRE = "55";
   public static final String SUPERHAWK = "61";
   public static final String ELARA = "76";

	private static final String SILKWORM_ICON_FILE = "silkworm26.gif";
	private static final String COCOON_SR_ICON_FILE = "cocoon_sr26.gif";
	private static final String COCOON_JR_ICON_FILE = "cocoon_jr26.gif";
	private static final String ECLIPSE_ICON_FILE = "eclipse26.gif";
   private static final String MIDAS_ICON_FILE = "midas_icon.jpg";
   private static final String DEFAULT_ICON_FILE = "default_icon.jpg";
    private static final String MCDATA_LARGE_ICON_FILE = "icon_md_256.gif";
    private static final String MCDATA_SMALL_ICON_FILE = "icon_md_sm256.gif";
   private static final String CYLON_ICON_FILE = "cylon_icon.gif";
   private static final String TERMINATOR_ICON_FILE = "terminator_icon.gif";
   private static final String METEOR_ICON_FILE = "meteor_icon.gif";
   private static final String PULSAR_ICON_FILE = "pulsar_icon.gif";
    private static final String PULSAR2_ICON_FILE = "pulsar2_icon.gif";
	private static final String DAZZLER_ICON_FILE = "dazzler_icon.gif";
	private static final String DAZZLERJR_ICON_FILE = "dazzlerjr_icon.gif";
   private static final String BLAZER_ICON_FILE = "blazer_icon.gif";
	private static final String GLACIER_ICON_FILE = "glacier_icon.gif";
	private static final String ICECUBE_ICON_FILE = "icecube_icon.gif";
    private static final String STEALTH_ICON_FILE = "stealth_icon.gif";
   private static final String BLAZER2_ICON_FILE = "blazer2_icon.gif";
   private static final String VIKING_ICON_FILE = "viking_icon.gif";
   private static final String SPRINT_ICON_FILE = "sprint_icon.gif";
   private static final String SABRE_ICON_FILE = "sabre_icon.gif";
   private static final String BRADLEY_ICON_FILE = "bradley_icon.gif";
	private static final String GLACIER2_ICON_FILE = "glacier2_icon.gif";
	private static final String DRAGON_ICON_FILE = "dragon_icon.gif";
	private static final String SUPERHAWK_ICON_FILE =  "superhawk_icon.gif";
	private static final String ELARA_ICON_FILE = "elara_icon.gif";

// Parameter keys for the applet for switch or fabric information
    public static final String NAME_KEY = "switchname";
    public static final String VERSION_KEY = "swFWVersion";
    public static final String DOMAINID_KEY = "domainid";
    public static final String ETHERIP_KEY = "switchetherIP";
    public static final String ETHERMASK_KEY = "switchetherMsk";
    public static final String FIBREIP_KEY = "switchfcIP";
    public static final String FIBREMASK_KEY = "switchfcMsk";
    public static final String GATEWAY_KEY = "switchgwIP";
    /**
     * Same string as SWITCHWWN_KEY, so the WWN label is named after the same parameter that drives
     * the vendor checks.
     */
    public static final String WWN_KEY = "worldname";
    public static final String STATUS_KEY = "SwitchStatus";

// Switch icon status message text
    protected static final String SWITCHSTATUS_TEXT = "Click to open a Switch View";

// Switch icon page and tooltip text
    protected static final String SWITCHVIEW_PAGE = "SwitchManager.html";
    protected static final String SWITCHVIEW_TOOLTIP = "Switch View";

// Admin icon text and tooltip text
    private static final String ADMIN_PAGE = "admin.html";
    private static final String ADMIN_ICON = "switch_admin26.gif";
    private static final String ADMIN_STATUSBAR = "Click to open an Admin View";
    private static final String ADMIN_TOOLTIP = "Admin View";

// Telnet icon text and tooltip text
    private static final String TELNET_PAGE = "telnet.html";
    private static final String TELNET_ICON = "switch_telnet26.gif";
    private static final String TELNET_STATUSBAR = "Click to open a Telnet Session";
    private static final String TELNET_TOOLTIP = "Telnet";

// Licensing parameter and page
    public static final String LICENSECHECK_PAGE = "licenseCheck.html";
    /**
     * Property read from the license check page; only the exact, case-sensitive value "true"
     * enables the admin button.
     */
    public static final String WEBLICENSE_KEY = "checkWebLicense";
    public static final String TRUE = "true";
    public static final String FALSE = "false";


    //
    // Icon size mode parameter and its values.
    //
    protected final String IASIZEMODE = "IASIZEMODE";
        protected final String IASIZEMODE_WINDOWS_SMALL = "WINDOWS_SMALL";
	protected final String IASIZEMODE_MOTIF_SMALL = "MOTIF_SMALL";
    protected final String IASIZEMODE_WINDOWS = "WINDOWS";


    /**
     * Initialize swing components
     */
    public void init()
    {
    	// Runs before any other step, so the security binding and token login are in place before
    	// the license page is fetched and before icons are loaded from the code base.
    	initSecurity();
    	switchType = getParameter(SWITCHTYPE_KEY);
        // Computed before isValidIP and before any layout, because addImageIcon and
        // addVerticalImageIcon size the fallback label from it.
        switchDim = getSwitchDimension(switchType);

    	// The switchURL value is stripped of its http prefix by removeHTTP and then tested with
    	// isIPZeros; a true result marks the address unusable.
    	if (!IPAddressUtil.isIPZeros(IPAddressUtil.removeHTTP(getParameter(SWITCHURL_KEY))))
		isValidIP = true;
	else
		isValidIP = false;

	if (isValidIP)
        {
		// Only a usable address gets a clickable SwitchIcon; otherwise m_image stays null and the
		// icon methods build a plain label.
		m_image = getSwitchIcon(null, switchType);
        }
        //
        // Use the same fonts all around
        //
        Font fnt = getFont();
        // With no applet font, baseFontName stays null and java.awt.Font falls back to its default
        // logical font; both styles are fixed at 9 points.
        String baseFontName = null;
        if (fnt != null) {
            baseFontName = fnt.getFontName();
        }
        m_italic  = new Font(baseFontName, Font.ITALIC, 9);
        m_bold  = new Font(baseFontName, Font.BOLD, 9);

        //
        // Placeholder text until the real values are set.
        //
        m_name = new IconAppletFont(NODATA_STRING);
       // Unlike the other values, this label starts with the FabricVersion parameter rather than
       // the placeholder, while its component name is the swFWVersion key.
       m_version = new IconAppletFont (getParameter (FABRICOS_KEY));
       m_domainid = new IconAppletFont(NODATA_STRING);
	m_etherip = new IconAppletFont(NODATA_STRING);
	m_ethermask = new IconAppletFont(NODATA_STRING);
	m_fcip = new IconAppletFont(NODATA_STRING);
	m_fcmask = new IconAppletFont(NODATA_STRING);
	m_gateway = new IconAppletFont(NODATA_STRING);
	m_worldname = new IconAppletFont(NODATA_STRING);
	m_polltime = new IconAppletFont(NODATA_STRING);

       // Name the labels after their parameter keys
       m_name.setName (NAME_KEY);
       m_version.setName (VERSION_KEY);
       m_domainid.setName  (DOMAINID_KEY);
	m_etherip.setName (ETHERIP_KEY);
	m_ethermask.setName (ETHERMASK_KEY);
	m_fcip.setName (FIBREIP_KEY);
	m_fcmask.setName (FIBREMASK_KEY);
	m_gateway.setName (GATEWAY_KEY);
	m_worldname.setName (WWN_KEY);

       // set the display names to be bold
       NAME_TITLE.setFont(m_bold);
       m_name.setFont(m_bold);

       // use italic for the timestamp
       m_polltime.setFont(m_italic);
       m_polltimeTitle.setFont(m_italic);

        // The admin and telnet buttons share this size: 45 x 45 under the Motif look and feel, 30
        // x 30 otherwise.
        if (isLAFMotif()) {
            m_smallButtonDim = new Dimension(45, 45);
        } else {
            m_smallButtonDim = new Dimension(30, 30);
        }

	((JPanel)getContentPane()).setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        m_mainbox = Box.createVerticalBox();
        m_containerbox = Box.createHorizontalBox();

	// This leading strut is visible only for the types whose content pane holds m_containerbox.
	m_containerbox.add(Box.createHorizontalStrut(4));

    	// These six types lay out horizontally: the content pane gets m_containerbox, and
    	// m_mainbox appears only after addVerticalImageIcon puts it inside. All other types show
    	// m_mainbox directly.
    	if (ULYSSES.equals(switchType) || METEOR.equals(switchType)
		|| BLAZER.equals(switchType) || BLAZER2.equals(switchType)
		|| ICECUBE.equals(switchType) || DRAGON.equals(switchType))
    	{
		getContentPane().add(m_containerbox);
    	}
    	else
	{
		getContentPane().add(m_mainbox);
    	}

        m_topbox = Box.createHorizontalBox();

    	//
    	// If web licensing is in place, add the admin button.
    	//
	if (isValidIP && versionPost210() && isWebLicensed()) {
	    // The page goes through getURL so a subclass can redirect it; the last arguments are true,
	    // 0 and a 640 x 605 dimension, where the telnet button passes false, 0 and null.
	    m_adminButton = new URLButton(null,
					  getURL(ADMIN_PAGE),
					  ADMIN_ICON,
					  ADMIN_TOOLTIP,
					  ADMIN_STATUSBAR,
					  m_smallButtonDim,
					  this,
					  getAppletContext(),
					  true,
					  0,
					  new Dimension(640, 605));
			m_topbox.add(m_adminButton);
			if (!isLAFMotif())
			    m_topbox.add(Box.createHorizontalStrut(2));
		}

	if (isValidIP)
	{
		m_telnetButton = new URLButton(null,
				  getURL(TELNET_PAGE),
				  TELNET_ICON,
				  TELNET_TOOLTIP,
				  TELNET_STATUSBAR,
				  m_smallButtonDim,
				  this,
				  getAppletContext(),
				  false,
				  0,
				  null);

		m_topbox.add(m_telnetButton);
	}

        // Outside Motif, end the top row with a small strut
        if (!isLAFMotif())
            m_topbox.add(Box.createHorizontalStrut(2));

    	// m_mainbox stacks three rows in this order: the top row of buttons and icon, the title
    	// and value columns, then the message wrapper added last.
    	m_mainbox.add(m_topbox);

    	m_bottombox = Box.createHorizontalBox();
    	m_mainbox.add(m_bottombox);

        m_bottombox.add(Box.createHorizontalStrut(6));

    	m_titlebox = Box.createVerticalBox();
    	m_databox = Box.createVerticalBox();
    	m_bottombox.add(m_titlebox);
    	m_bottombox.add(m_databox);

       // Must run after m_titlebox and m_databox exist and are attached, since it fills both
       // columns.
       addDataToDisplay(m_titlebox, m_databox, switchType);

       // The wrapper receives the getDataPush component and adapters for six value labels: name,
       // domain ID, Ethernet IP, FC IP, gateway and WWN; the version, both masks and the poll time
       // are not included.
       MessageWrapper wrappedBox = new MessageWrapper();
       wrappedBox.add(getDataPush());
       wrappedBox.add(new JLabelAdapter(m_name));
       wrappedBox.add(new JLabelAdapter(m_domainid));
	wrappedBox.add(new JLabelAdapter(m_etherip));
	wrappedBox.add(new JLabelAdapter(m_fcip));
	wrappedBox.add(new JLabelAdapter(m_gateway));
	wrappedBox.add(new JLabelAdapter(m_worldname));

	m_mainbox.add(wrappedBox);
    }

	/**
	 * Places the icon column to the left of m_mainbox inside m_containerbox, so it shows only for
	 * the six horizontal types whose content pane holds that box. For other types m_mainbox
	 * already sits in the content pane, and adding it here would move it, since a Swing component
	 * has only one parent.
	 */
	protected void addVerticalImageIcon()
	{
		m_imageBox = Box.createVerticalBox();

    		// Without a usable address, the icon is a non-clickable label loaded by createIcon and
    		// pinned to switchDim in all three sizes, so the Box layout cannot stretch or shrink
    		// it.
    		if (!isValidIP)
    		{
			label = new JLabel(createIcon());
			label.setMinimumSize(switchDim);
			label.setPreferredSize(switchDim);
			label.setMaximumSize(switchDim);

			m_imageBox.add(label);
    		}
    		else
    		{
			if (m_image != null)
				m_imageBox.add(m_image);
    		}

		// The resulting order is image column, a 1-pixel gap, then the main column; init already
		// added a 4-pixel strut before these.
		m_containerbox.add(m_imageBox);
		m_containerbox.add(Box.createHorizontalStrut(1));
		m_containerbox.add(m_mainbox);
   	}

    /**
     * Puts the icon at the left end of the top row for the vertical layouts; it needs m_topbox, so
     * it must run after init.
     */
    protected void addImageIcon()
    {
    	if (!isLAFMotif())
		m_topbox.add(Box.createHorizontalStrut(2));

    	if (!isValidIP)
    	{
         label = new JLabel(createIcon());
         label.setMinimumSize(switchDim);
         label.setPreferredSize(switchDim);
         label.setMaximumSize(switchDim);
    	 // Index 0 inserts the label before the buttons that init already added, so the icon is
    	 // leftmost.
    	 m_topbox.add(label, 0);
    	}
    	else
    	{
		if (m_image != null)
    	    	 m_topbox.add(m_image, 0);
    	}

    	if (!isLAFMotif())
		m_topbox.add(Box.createHorizontalStrut(4), 1);
    }

   public String getAppletInfo()
   {
       return APPLET_INFO;
   }

   public void initSecurity()
   {
        // The code base URL, as a string, is bound as the peer name before any authentication.
        SecureSANManager.bindPeerName(getCodeBase().toString());

        String token = getParameter("token");
        // A missing or empty token parameter skips initAuthen, and setup continues without it.
        if(null != token && token.length() > 0)
            SecureSANManager.getInstance().initAuthen(token);
        
        ssLogin = new SecureSANLogin(this);        
        // the event models of these applets show the switch's time
        SwitchTimeInfoHandler.init(getCodeBase());
   }

   /**
    * Resolves getIconName to a URL, first as an absolute URL and, if that is malformed, relative
    * to the code base. A bare file name such as "silkworm26.gif" has no protocol, so it takes the
    * second path.
    */
   private ImageIcon createIcon() {
       ImageIcon icon = null;

       URL iconURL = null;
      String iconName = getIconName();

       if (iconName != null) {
           try {
               iconURL = new URL(iconName);
           } catch (MalformedURLException mue1) {
               // failed to load as absolute URL so try to load from codebase
               try {
                   URL codeBase = getCodeBase();
                   iconURL = new URL(codeBase, iconName);
               } catch (MalformedURLException mue2) {
               // failed again
               logger.error("Failed to get the URL for icon :{0}", new Object[]{iconName});
               }
           }
           icon = new ImageIcon(iconURL);
      }
       return icon;
   }

    protected Component getDataPush() {
        return new False();
    }

   protected String getURL(String page)
    {
	return page;
    }

    /**
     * Fetches the license check page at most once per applet instance; later calls return the
     * cached flag.
     */
    protected boolean isWebLicensed()
    {
    	if (m_checkedLicense)
    	    return m_isWebLicensed;

        // Set before the fetch, so a failed or throwing request is not retried and the flag stays
        // false for the life of the instance.
        m_checkedLicense = true;
        Iterator iterator = null;
        Properties pageProperties = null;

        try {
            // Only the first Properties set the parser yields is examined; an empty result leaves
            // the flag false.
            iterator = new PropertiesParser(new URL(getCodeBase(), LICENSECHECK_PAGE)).iterator();
            if (iterator.hasNext()) {
                pageProperties = (Properties) iterator.next();
                if (TRUE.equals(pageProperties.getProperty(WEBLICENSE_KEY)))
                    m_isWebLicensed = true;
            }
        } catch (Throwable e) {
            // Any Throwable, including network and parse errors, is logged and treated as
            // unlicensed.
            logger.error("Error occurred while requesting page : {0} ", e, new Object[]{LICENSECHECK_PAGE});
        }

        return m_isWebLicensed;
    }

   /**
    * The version is read by character position, not parsed: index 1 is the major digit and index 2
    * the minor, or index 3 when index 2 is a dot. For "v2.1.0", major '2' and minor '1' give true;
    * for "v3x" major '3' gives true.
    * Strings shorter than 3 characters return false.
    */
   protected boolean versionPost210()
   {
   	   try {
		// A missing FabricVersion parameter counts as older than 2.1, which also keeps the admin
		// button out.
		String swFWVersionValue = getParameter(FABRICOS_KEY);
		if (swFWVersionValue == null)
			return false;

		char[] major = new char[1];
		char[] minor = new char[1];

		// major and minor digits are read from positions 1 and 2, or 3 after a dot
		swFWVersionValue.getChars(1,2,major,0);
		swFWVersionValue.getChars(2,3,minor,0);
		// The length check stops a read past the end: for "v2." the minor stays '.', which sorts
		// below '1', so the result is false.
		if (minor[0] == '.' && swFWVersionValue.length() > 3)
			swFWVersionValue.getChars(3,4,minor,0);

		// Digits compare as chars: "v2.0.3" gives major '2' and minor '0', so false; "v4.1" gives
		// major '4', above '2', so true.
		if (((major[0]=='2') && (minor[0]>='1'))
			|| (major[0]>'2'))
		{
			return true;
		}
		else
		{
			return false;
		}
   	   }
   	   catch(IndexOutOfBoundsException e)
   	   {
   	   		return false;
   	   }
   }

   /**
    * Tests the switchType codes in a fixed order and returns the first matching icon file; every
    * branch assigns a name, so it never returns null, and the default is used only when no code
    * and no vendor WWN match.
    */
   protected String getIconName() {
       String iconName = null;

       if (SILKWORM.equals(switchType)) {
           iconName = SILKWORM_ICON_FILE;
       } else if (COCOON_SR.equals(switchType)) {
           iconName = COCOON_SR_ICON_FILE;
       } else if (COCOON_JR.equals(switchType)) {
           iconName = COCOON_JR_ICON_FILE;
       } else if (ECLIPSE.equals(switchType)) {
           iconName = ECLIPSE_ICON_FILE;
       } else if (MIDAS.equals(switchType)) {
           iconName = MIDAS_ICON_FILE;
       } else if (EINSTEIN.equals(switchType)) {
           // EINSTEIN shares the COCOON_SR icon file.
           iconName = COCOON_SR_ICON_FILE;
       } else if (METEOR.equals(switchType)) {
           iconName = METEOR_ICON_FILE;
       } else if (MOTHRA.equals(switchType)) {
           // MOTHRA uses the CYLON icon file.
           iconName = CYLON_ICON_FILE;
       } else if (TERMINATOR.equals(switchType)) {
           iconName = TERMINATOR_ICON_FILE;
       } else if (BLAZER.equals(switchType)) {
           iconName = BLAZER_ICON_FILE;
       } else if (BLAZER2.equals(switchType)) {
           iconName = BLAZER2_ICON_FILE;
       } else if (GLACIER.equals(switchType)) {
           iconName = GLACIER_ICON_FILE;
       } else if (ICECUBE.equals(switchType)) {
           iconName = ICECUBE_ICON_FILE;
       }
else if (DRAGON.equals(switchType)) {
	iconName = DRAGON_ICON_FILE;
	}
else if (GLACIER2.equals(switchType)) {
	iconName = GLACIER2_ICON_FILE;
	}
else if (BRADLEY.equals(switchType)) {
	iconName = BRADLEY_ICON_FILE;
	}
else if (DAZZLER.equals(switchType)) {
	iconName = DAZZLER_ICON_FILE;
	}
else if (DAZZLERJR.equals(switchType)) {
	iconName = DAZZLERJR_ICON_FILE;
	}
	else if (SPRINT.equals(switchType)) {
	iconName = SPRINT_ICON_FILE;
	}
	else if (SABRE.equals(switchType)) {
	iconName = SABRE_ICON_FILE;
	}
	else if (PULSAR.equals(switchType)) {
	iconName = PULSAR_ICON_FILE;
	}
	else if (PULSAR2.equals(switchType)) {
	iconName = PULSAR2_ICON_FILE;
	}
	else if (VIKING.equals(switchType)) {
	iconName = VIKING_ICON_FILE;
	}
	else if (SUPERHAWK.equals(switchType)) {
	iconName = SUPERHAWK_ICON_FILE;
	}
	else if (ELARA.equals(switchType)) {
	iconName = ELARA_ICON_FILE;
	}
       else if (Vendor.isVendorForWWN("08:00:88",
               getParameter(SWITCHWWN_KEY))) {
           // A null IASIZEMODE, or any mode other than the two small ones, selects the large icon.
           String iaSizeMode = getParameter(IASIZEMODE);
           if ((iaSizeMode != null) && (iaSizeMode.equals(IASIZEMODE_WINDOWS_SMALL) ||
           (iaSizeMode.equals(IASIZEMODE_MOTIF_SMALL))))  {
               iconName = MCDATA_SMALL_ICON_FILE;
           } else {
               iconName = MCDATA_LARGE_ICON_FILE;
           }
       }
	else if (STEALTH.equals(switchType)) {
	iconName = STEALTH_ICON_FILE;
	}
	else
	{
		iconName = DEFAULT_ICON_FILE;
	}

       return iconName;
    }

   /**
    * Fills the title and value columns row by row; each title must be added at the same position
    * as its value so the two line up. The branches test the switchType field.
    */
   protected void addDataToDisplay(Box titleBox, Box dataBox, String type)
   {

	// Vendor-WWN switches get a reduced set of four rows: poll time, name, domain ID and WWN.
	if (Vendor.isVendorForWWN("08:00:88",
		getParameter(SWITCHWWN_KEY))) {
	    titleBox.add(m_polltimeTitle);
	    titleBox.add(NAME_TITLE);
	    titleBox.add(DOMAINID_TITLE);

	    titleBox.add(WORLDNAME_TITLE);

	    // The trailing strut sets the title column's shape: 12 wide and horizontal for either
	    // BLAZER type, 4 wide for ULYSSES and METEOR, and a 4-pixel vertical gap for everything
	    // else.
	    if (ULYSSES.equals(switchType) || METEOR.equals(switchType)
			|| BLAZER2.equals(switchType) || BLAZER.equals(switchType))
	    	{
	    		if(BLAZER2.equals(switchType) || BLAZER.equals(switchType))
	    			titleBox.add(Box.createHorizontalStrut(12));
	    		else
	    		{
		    		titleBox.add(Box.createHorizontalStrut(4));
		    	}
	    	}
	  	else
	  	{
		    	titleBox.add(Box.createVerticalStrut(4));
	    	}

	    // Same order as the four titles above, so each value sits beside its title.
	    dataBox.add(m_polltime);
	    dataBox.add(m_name);
	    dataBox.add(m_domainid);
	    dataBox.add(m_worldname);

	    // For the value column, ICECUBE and DRAGON also take the 4-wide horizontal strut.
	    if (ULYSSES.equals(switchType) || METEOR.equals(switchType)
			|| BLAZER2.equals(switchType) || BLAZER.equals(switchType)
			|| ICECUBE.equals(switchType) || DRAGON.equals(switchType))
	    {
	    		if(BLAZER2.equals(switchType) || BLAZER.equals(switchType))
	    		{
	    			dataBox.add(Box.createHorizontalStrut(12));
	    		}
			else
			{
		    		dataBox.add(Box.createHorizontalStrut(4));
		    	}
	    }
	    else
	    {
	    		dataBox.add(Box.createVerticalStrut(4));
	     }


       }
       else {
	   // All other switches show ten rows, adding the version, both Ethernet and FC addresses and
	   // masks, and the gateway.
	   titleBox.add(m_polltimeTitle);
	   titleBox.add(NAME_TITLE);
       	   titleBox.add(VERSION_TITLE);
	   titleBox.add(DOMAINID_TITLE);
	   titleBox.add(ETHERIP_TITLE);
	   titleBox.add(ETHERMASK_TITLE);
	   titleBox.add(FIBREIP_TITLE);
	   titleBox.add(FIBREMASK_TITLE);
	   titleBox.add(GATEWAY_TITLE);
	   titleBox.add(WORLDNAME_TITLE);

	    // Here all six horizontal-layout types take a horizontal strut, 12 wide for BLAZER and
	    // BLAZER2 and 4 wide for the rest, while other types end with a 4-pixel vertical gap.
	    if (ULYSSES.equals(switchType) || METEOR.equals(switchType)
			|| BLAZER2.equals(switchType) || BLAZER.equals(switchType)
			|| ICECUBE.equals(switchType) || DRAGON.equals(switchType))
	    {
	    		if(BLAZER2.equals(switchType) || BLAZER.equals(switchType))
	    			titleBox.add(Box.createHorizontalStrut(12));
	    		else
	    		{
		    		titleBox.add(Box.createHorizontalStrut(4));
		    	}
	    }
	    else
	    	titleBox.add(Box.createVerticalStrut(4));

	    // Ten values in the same order as the ten titles.
	    dataBox.add(m_polltime);
	    dataBox.add(m_name);
	    dataBox.add(m_version);
	    dataBox.add(m_domainid);
	    dataBox.add(m_etherip);
	    dataBox.add(m_ethermask);
	    dataBox.add(m_fcip);
	    dataBox.add(m_fcmask);
	    dataBox.add(m_gateway);
	    dataBox.add(m_worldname);

	    if (ULYSSES.equals(switchType) || METEOR.equals(switchType)
			|| BLAZER2.equals(switchType) || BLAZER.equals(switchType)
			|| ICECUBE.equals(switchType) || DRAGON.equals(switchType))
	    {
	    		if(BLAZER2.equals(switchType) || BLAZER.equals(switchType))
	    		{
	    			dataBox.add(Box.createHorizontalStrut(12));
	    		}
			else
			{
		    		dataBox.add(Box.createHorizontalStrut(4));
		    	}
	    }
	    else
	    {
	    		dataBox.add(Box.createVerticalStrut(4));
	    }
      }
  }

  /**
   * Vendor-WWN switches take 110 x 110 unless IASIZEMODE names a small mode, which gives 130 x 31;
   * other switches take 140 x 44 under Motif and 130 x 31 otherwise.
   */
  protected Dimension getSwitchDimension(String type)
  {
    Dimension dim;
    if (Vendor.isVendorForWWN("08:00:88",
			     getParameter(SWITCHWWN_KEY)))
    {
      String iaSizeMode = getParameter(IASIZEMODE);
      // A null mode counts as WINDOWS.
      if ((iaSizeMode == null) || (iaSizeMode.equals(IASIZEMODE_WINDOWS))) {
	dim = new Dimension(110, 110);
      } else if ((iaSizeMode.equals(IASIZEMODE_WINDOWS_SMALL) ||
		  (iaSizeMode.equals(IASIZEMODE_MOTIF_SMALL))))  {
	dim = new Dimension(130, 31);
      }
      else
      {
	// Default  = Window
	dim = new Dimension(110, 110);
      }
    }
    else
    {
      if (isLAFMotif())
	dim = new Dimension(140, 44);
      else
	dim = new Dimension(130, 31);
    }

    return dim;
  }


  /**
   * Builds the clickable icon that opens the switch view page, sized by getSwitchDimension and
   * using the file from getIconName; switchName may be null, as init passes it.
   */
  protected SwitchIcon getSwitchIcon(String switchName, String type)
  {
    Dimension dim = getSwitchDimension(type);
    // Height of the last dimension passed to SwitchIcon: 400 for either BLAZER type, 280 for
    // VIKING, 230 otherwise, with a fixed width of 665.
    int y = 230;

    if (BLAZER2.equals(type) || BLAZER.equals(type))
      y = 400;
    else if(VIKING.equals(type))
      y = 280;

    // versionPost210 is evaluated again here and reads the FabricVersion parameter each time.
    SwitchIcon switchIcon = new SwitchIcon(
			   switchName,
			   getURL(SWITCHVIEW_PAGE),
			   getIconName(),
			   SWITCHVIEW_TOOLTIP,
			   SWITCHSTATUS_TEXT,
			   dim,
			   this,
			   getAppletContext(),
			   versionPost210(),
			   0,
			   new Dimension(665, y));
    return switchIcon;
  }

}

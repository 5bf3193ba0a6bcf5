/*
 * Runs the secure-login step before a protected page is opened. start() reads the OriginalURL
 * parameter, strips a debug marker and any Authorization parameters from it, then fetches the
 * security banner. A non-blank banner is shown with OK/Cancel buttons, and OK starts the login
 * thread; otherwise the login thread starts at once. The thread appends the manager's
 * authorization to the cleaned URL, probes the page and isalive.html, and then sends the browser
 * there. changeExpiredPassword builds an account block and posts it through doSet, so init() must
 * run first to create container and flexLabel, and start() must run first to set baseUrl and smgr.
 */
package com.obroren.wtcommon.secsan;

import com.obroren.util.Base64;
import com.obroren.wtcommon.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.NoLicenseException;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResKeys;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.util.SwitchUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
*  This applet displays the security banner and the secure login dialog,
*  and shows a warning message if the login fails or the original URL is
*  missing.
*/

public class LoginApplet extends JApplet
                         implements SecureSANConstants, ResKeys {
    /**
     * Code base of the applet, set in start() and used as the base for every request; doSet
     * dereferences it, so doSet throws NullPointerException if called before start().
     */
    private URL baseUrl;
    /**
     * Page to open after login, with the debug marker and Authorization parameters removed by
     * start().
     */
    private String origUrlFile;
    private SecureSANManager smgr;
    private SecureSANLogin ssLogin;
    private FlexTextLabel flexLabel;
    /**
     * Holds this applet so the anonymous Runnable in loginDialogShow can reach the applet context
     * and pass it to SecureSANLogin.
     */
    private JApplet ap;
    private Color bgColor;
    /**
     * Text of the last Authorization parameter cut out of the original URL; it is only logged, and
     * only as present or absent.
     */
    private String lastAuth = null;
    private BannerPanel bannerPanel;
    /**
     * Created by initMain; start() later adds the banner panel to its CENTER, below flexLabel in
     * NORTH.
     */
    JPanel container =  null;
    private String secureBannerText = null;
    /**
     * Prefix that pushes the banner-rejected message down by two blank lines in flexLabel.
     */
    private String twoEmptyLines = "\n\n";

    /**
     * Keys and marker lines of the line-oriented account block built by changeExpiredPassword;
     * every marker constant already ends in a newline.
     */
    private final String ACCOUNT_NAME = "name";
    private final String ACCOUNT_DESCRIPTION = "description";
    private final String ACCOUNT_ENCRYPTED = "encrypted=1\n";
    private final String ACCOUNT_NOTENCRYPTED = "encrypted=0\n";
    private final String ACCOUNT_BEGIN = "--BEGIN ACCOUNT\n";
    private final String ACCOUNT_END = "--END ACCOUNT\n";
    private final String ACCOUNT = "ACCOUNT";
    private final String HEADER = "USER_ADMIN";
    private final String ACTION_CHGPWD = "action=changeExpiredPwd\n";
    private final String SECURED = "isFabricSecured";

    /**
     * Page that receives the password-change post, and the form field name under which doSet sends
     * the whole URL-encoded account block.
     */
    private String swHtml = "changePassword.html";
    private String setKey="UserAdmin";

    private final String ACCOUNT_PASSWD = "passwd";
    private final String ACCOUNT_PASSWD1= "newPasswd";
    private final String ACCOUNT_PASSWD2= "confirmPasswd";
    private final String ACCOUNT_DAYTOEXP ="daysToPwdExpiration";

    /**
     * Localized button labels; BannerPanel.actionPerformed compares the action command with these
     * strings to tell OK from Cancel.
     */
    public static final String S_OK =
            ResManager.getString("btn.OK.label");

    public static final String S_CANCEL =
            ResManager.getString("btn.Cancel.label");

    /**
     * Installs the system look and feel only if it is listed among the installed ones, then builds
     * the UI.
     */
    public void init() {

        UIManager.LookAndFeelInfo[] lf = UIManager.getInstalledLookAndFeels();
        String systemLF = UIManager.getSystemLookAndFeelClassName();

        //start change LF 
		for (int i = 0; i < lf.length; i++) {
			if (systemLF.equals(lf[i].getClassName())) {
				// If setting the look and feel fails, the trace is logged and the loop moves on,
				// so the default look and feel remains.
				try {
					UIManager.setLookAndFeel(systemLF);
					SwingUtilities.updateComponentTreeUI(this);
					break;
				} catch (Exception e) {
					Debug.printTrace(e);
				}
			}
		}

        bgColor = SystemColor.control;
        setBackground(bgColor);

        //now, it's time, init UI
        getContentPane().add(initMain());
        ap = this;

    }

    /**
     * Order matters here: the URL is cleaned first, then the managers are bound to the code base,
     * and only then does smgr exist for the login thread.
     */
    public void start() {

        baseUrl = getCodeBase();
        origUrlFile = getParameter("OriginalURL");
        Debug.print("secsan", "orig URL==>" + origUrlFile);

        //CAUTION: avoid making assumptions about order in the URL.
        int qidx = origUrlFile == null ? -1 : origUrlFile.indexOf("?");
        if (qidx >= 0) {
            // Only the first "debug" is removed, searched from the start of the string. Its
            // presence also turns debug output on.
            int didx = origUrlFile.indexOf("debug");
            if (didx >= 0) {
                Debug.setDebug(true);
                origUrlFile = origUrlFile.substring(0, didx) +
                              origUrlFile.substring(didx + 5);
                Debug.print("secsan", "u1 " + origUrlFile);
            }
            int hidx = origUrlFile.indexOf("Authorization", qidx);
            // Each pass removes one Authorization parameter, with its trailing '&' if it has one,
            // or the whole tail if it is last. The search then restarts from index 0 until none
            // remain.
            while (hidx >= 0) {
                int aidx = origUrlFile.indexOf("&", hidx);
                if (aidx >= 0) {
                    lastAuth = origUrlFile.substring(hidx, aidx);
                    origUrlFile = origUrlFile.substring(0, hidx) + origUrlFile.substring(aidx + 1);
                    Debug.print("secsan", "u2 " + origUrlFile);
                    Debug.print("secsan", "u3 " + (lastAuth != null));
                } else {
                    lastAuth = origUrlFile.substring(hidx);
                    origUrlFile = origUrlFile.substring(0, hidx);
                    Debug.print("secsan", "u4 " + origUrlFile);
                    Debug.print("secsan", "u5 " + (lastAuth != null));
                }
                hidx = origUrlFile.indexOf("Authorization");
            }
            // Example: "page.html?Authorization=a" becomes "page.html?" in the loop, and is then
            // cut at qidx to "page.html".
            if (origUrlFile.endsWith("?")) {
                origUrlFile = origUrlFile.substring(0, qidx);
            }
        }
        Debug.print("u6 " + origUrlFile);

        SecureSANManager.bindPeerName(baseUrl.toString());
        // the requests below (web.net.Request) carry the session through the other part's manager
        com.obroren.web.secsan.SecureSANManager.bindPeerName(baseUrl.toString());

        //initial the secure manager to get the status
        smgr = SecureSANManager.getInstance();
        // These calls are only for logging; any exception is traced so it never stops start().
        try {
            Debug.print("secsan", "smgr.isAuthen==>" + smgr.isAuthenticated());
            Debug.print("secsan", "smgr.errCode==>" + smgr.getErrorCode());
            Debug.print("secsan", "lastAuth  ==>" + (lastAuth != null));
            Debug.print("secsan", "CodeBase=>" + getCodeBase());
            Debug.print("secsan", "DocumentBase=>" + getDocumentBase());
            Debug.print("secsan", "OrigUrlFile=>" + origUrlFile);
        } catch (Exception e) {
            Debug.printTrace(e);
        }
        //check that the original URL is present
        if (origUrlFile == null || origUrlFile.length() < 1) {
            showWarnMessage(MSG_URL_ERR);
        } else {
                try {
                    com.obroren.web.net.Request request = null;
                    com.obroren.web.net.Response response = null;

                    //read the security banner
                    request = new com.obroren.web.net.Request("securityBanner.html",null,  null);
                    response = request.sendWithRetry(baseUrl);

                    // The response is parsed into HashMap records, and the "banner" field is
                    // Base64-decoded; if there are several records, the last one wins. Any
                    // exception leaves secureBannerText unset, which leads straight to the login
                    // below.
                    Iterator sbIterator = SwitchUtil.parseInputStream(response.getData());
                    if (sbIterator.hasNext()) {
                       while (sbIterator.hasNext()) {
                           HashMap m = (HashMap)sbIterator.next();
                           secureBannerText = new String(Base64.decode((String)m.get("banner")));
                       }
                    }
                }
                catch (Exception ex) {
                System.out.println("exception while reading securebanner.html" + ex.getMessage());
                }

                // A banner that is missing or only whitespace skips the OK step and opens the
                // login at once.
                if ((secureBannerText != null) && 
                   ((secureBannerText.trim()).length() > 0)) {
                     if (bannerPanel == null) {
                         bannerPanel = new BannerPanel();
                     }
                     container.add(bannerPanel, BorderLayout.CENTER);
                     bannerPanel.setBannerMsg(secureBannerText);
                }
                else {
                 loginDialogShow();
                }

         }

    }

    /**
     * Runs the whole login flow on a new thread, so start() and the OK handler return at once.
     */
    private void loginDialogShow() {
         Thread th = new Thread(new Runnable() {
            public void run() {
                com.obroren.web.net.Request request = null;
                com.obroren.web.net.Response response = null;
                ssLogin = new SecureSANLogin(ap);
                // True until the login dialog has been shown once. After a dialog login the loop
                // checks again, and a second pass that is still unauthenticated or challenged
                // throws. At most one dialog is ever shown.
                boolean notLogin = true;
                String reqFile = null;
                try {
                    while (true) {
                        if (smgr.isAuthenticated()) {
                            String authenStr = null;

                            Debug.startTimer("loading page");
                            try {
                                // Builds "header=data" from the current token; if URL-encoding
                                // fails, the raw data is appended instead.
                                authenStr = smgr.getAuthorizationHeader() +
                                            "=" +
                                            URLEncoder.encode(smgr.getAuthorizationData(smgr.getAuthenToken()));
                            } catch (Exception e) {
                                Debug.printTrace(e);
                                authenStr = smgr.getAuthorizationHeader() +
                                            "=" +
                                            smgr.getAuthorizationData(smgr.
                                        getAuthenToken());
                            }

                            // Uses '&' when the cleaned URL already has a query and '?' otherwise.
                            // For example, "main.html?&tab=2" becomes "main.html?&tab=2&" followed
                            // by the header and data.
                            if (origUrlFile.indexOf("?") > 0)
                                reqFile = origUrlFile + "&" + authenStr;
                            else
                                reqFile = origUrlFile + "?" + authenStr;

                            Debug.print("secsan", "lastAuth ==>" + (lastAuth != null));
                            Debug.print("secsan", "authenStr==>" + smgr.getAuthorizationHeader());

                            request = new com.obroren.web.net.Request(reqFile,
                                    null,
                                    null);
                            response = request.sendWithRetry(baseUrl);
                            Debug.print("resp data==>"+origUrlFile+" "+response.getData());

                            // An error carried inside the response is rethrown so the IOException
                            // and NoLicenseException handlers below treat it like a thrown one.
                            if (response.getException() != null) {
                                throw response.getException();
                            }


                            // A challenge means the server refused the token. Error code 5 shows
                            // its message and ends the thread without the final warning or
                            // invalidAuthen; any other code falls through to the login dialog.
                            if (smgr.isChallengeResponse(response)) {
                                if (smgr.getErrorCode()==5) {
							  	showWarnMessage(MSG_ERR_UNAUTHEN+"\n"+ERR_MSGS[5]);
								return;
					    	}
                                
                            }
                            else {
				    	                //the page can be loaded, we only display the page back.
                                //test if the isalive.html can be accessed
                                request = new com.obroren.web.net.Request("isalive.html",
                                        null,
                                        null);
                                // The browser is only sent on if isalive.html also answers; a
                                // failure here is thrown and ends in the request-authentication
                                // warning.
                                response = request.sendWithRetry(baseUrl);

                                if (response.getException() != null) {
                                    throw response.getException();
                                }

                                //only display the page and stop here
                                URL url = new URL(baseUrl,
                                                   reqFile);
                                Debug.stopTimer("loading page");
                                // The manager's authentication is cleared before navigating, and
                                // the token travels only inside reqFile. "_self" replaces the
                                // applet's own page.
                                smgr.invalidAuthen();

                                showMessage(MSG_LOAD_PAGE);
                                ap.getAppletContext().showDocument(url, "_self");
                                return;
                            }
                        } //end if-auth

                        // On the second pass, still being unauthenticated means the dialog login
                        // did not take; on the first pass, a cancelled or failed dialog (login()
                        // returns false) also ends the flow.
                        if (!notLogin)
                            throw new SecureSANException(MSG_ERR_UNAUTHEN);
                        else if (!ssLogin.login())
                            throw new SecureSANException(MSG_ERR_UNAUTHEN);

                        notLogin = false;
                    }
                } catch (NoLicenseException e) { //redirect to weblicchk.html
                    try {
                        // No web license sends the browser to the license check page with the
                        // original URL. Execution still falls through to the warning below.
                        ap.getAppletContext().showDocument(
                         new URL(baseUrl, "weblicchk.html?originalURL=" + origUrlFile));
                    } catch (Exception e1) {
                        Debug.printTrace(e1);
                    }
                } catch (IOException e) {
                    System.err.println("Network connection is interrupted");
                    e.printStackTrace();
                }  catch (SecureSANException e) {
                    Debug.printTrace(e);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                // Every exception path reaches this point, including the license redirect. Only
                // successful navigation and error code 5 return earlier.
                showWarnMessage(MSG_REQ_AUTHEN);
                smgr.invalidAuthen();
            }
          });
        th.start();

    }

    /**
     * Change expired password.
     */
    public boolean changeExpiredPassword(String name, String pwd, String newPwd) throws SecureSANException, IOException{
         // When both passwords are non-empty, the block is BEGIN, action, name, encrypted flag,
         // passwd, newPasswd, END. If either is empty, sb stays empty and doSet still posts
         // "UserAdmin=" with no value. Records with a negative ErrorCode show a dialog and give
         // false; no records, or no negative codes, give true.
         Iterator it = null;
         HashMap response = null;
         Debug.print("Call LoginApplet.changeExpiredPassword...");

         try {
             StringBuffer sb = new StringBuffer();

             if (pwd.length() > 0 && newPwd.length() > 0) {

                 sb.append(ACCOUNT_BEGIN);
                 sb.append(ACTION_CHGPWD);

                 sb.append(ACCOUNT_NAME + "=" + name + "\n");
                 Debug.print("pwd length="+pwd.length()+"  ,newPwd length="+newPwd.length());

                 // In the encrypted form each password goes to encodeCredential as a two-slot
                 // array with an empty first slot. The inner length checks always pass, because
                 // the outer test already requires both passwords to be non-empty.
                 if(smgr.isSecurityEnabled()) {
                     sb.append(ACCOUNT_ENCRYPTED);
                        {

                             if (pwd.length() > 0) {
                                 String[] s0 = new String[2];
                                 s0[0] = "";
                                 s0[1] = pwd;
                                 Debug.print("s0=" + s0);
                                 String s1 = smgr.encodeCredential(s0, "");
                                  Debug.print("s1=" + s1);
                                  sb.append(ACCOUNT_PASSWD + "=" + s1 + "\n");
                             }

                             if (newPwd.length() > 0) {
                                 String[] s2 = new String[2];
                                 s2[0] = "";
                                 s2[1] = newPwd;
                                 Debug.print("s2=" + s2);
                                 String s1 = smgr.encodeCredential(s2, "");
                                 Debug.print("s1=" + s1);
                                 sb.append(ACCOUNT_PASSWD1 + "=" + s1 + "\n");
                             }
                         }
                     }
                 else {
                     
                     sb.append(ACCOUNT_NOTENCRYPTED);
                     if (pwd.length() > 0) {
                       // The plain form is Base64 of the platform-default bytes of each password,
                       // marked with encrypted=0.
                       sb.append(ACCOUNT_PASSWD + "=" + Base64.encode(pwd.getBytes()) + "\n");
                     }
                     if (newPwd.length() > 0) {
                       sb.append(ACCOUNT_PASSWD1 + "=" + Base64.encode(newPwd.getBytes())+
                       "\n");
                     }
                     Debug.print("change password, not encrypted Curr");
                     Debug.print("change password, not encrypted New");
                 }

                 sb.append(ACCOUNT_END);
             }

             Debug.print("In login applet change password sb.length():"+sb.length());

             // The whole block is sent as the single form field setKey, posted to swHtml.
             it = doSet(setKey,sb.toString(),swHtml);
             while ((it != null) && it.hasNext()) {
                  response = (HashMap) it.next();
                  Debug.print("response:" + response);
                  Debug.print("response.getErrorCode=" + getErrorCode(response));
                  Debug.print("response.getErrorMessage=" + getErrorMessage(response));
                  // getErrorCode gives 0 for a missing or unparseable code, so such records count
                  // as success.
                  if (getErrorCode(response) < 0 ) {
                      JOptionPane.showMessageDialog(AwtUtil.getParentFrame(this),
                                                    getErrorMessage(response),
                                                    "Login Error",
                                                     JOptionPane.ERROR_MESSAGE);
                      return false;
                  }

              }
          }
          catch (SwitchException e) {
            Debug.print("In login applet change password:"+e.getMessage());
            Debug.printTrace(e);
            e.printStackTrace();
            return false;
          }
          catch(IOException e) {
            Debug.print("Network connection is interrupted");
            e.printStackTrace();
            return false;
          }
          return true;
     }


     /**
      * Builds the body "key=" plus the URL-encoded value, using the platform default encoding. For
      * example, value "a=b\n" under UserAdmin gives "UserAdmin=a%3Db%0A".
      */
     public Iterator doSet(String setKey, String setStr , String html)  throws SwitchException {

          StringBuffer sb = new StringBuffer();
          sb.append(setKey + "=" + URLEncoder.encode(setStr));
          return doSet( sb.toString(), html);
     }


     /**
      * Posts setStr as a form-urlencoded body through SecureRequest to html, relative to the code
      * base, and parses the reply into an iterator of HashMap records. Any failure surfaces as
      * SwitchException.
      */
     public Iterator doSet(String setStr, String html ) throws  SwitchException {

          URL swUrl = null;
          Iterator result = null;
          Hashtable params = null;
          com.obroren.web.secsan.SecureRequest request = null;
          Response response = null;
          com.obroren.web.secsan.SecureSANManager.bindPeerName(baseUrl.toString());
          try {

               URL urlContext = getCodeBase();

               params = new Hashtable();
               params.put("Content-Type","application/x-www-form-urlencoded");

               request = new com.obroren.web.secsan.SecureRequest(html,params,setStr,this);

               Debug.print("doSet, html=" + html);
                 System.out.println("doSet, html=" + html);

                 System.out.println("call sendWithRetry...urlContext=" + urlContext);
               response = request.sendWithRetry(urlContext);

               System.out.println("call sendWithRetry...response=" + response);

               // A negative status first lets the HA monitor check the switch, then aborts with
               // "QUIT". The catch below rewraps that as a new SwitchException with the same
               // message.
               if (response.getStatus() < 0) {
                    SwitchHAMonitor.checkSwitchStatus(response);
                    throw new SwitchException("QUIT");
               }

               if (!LicenseHandler.getInstance().hasWebLicense(response)) {
                    throw new SwitchException("QUIT");
               }
                System.out.println("response.getData()= " + response.getData());
               result = SwitchUtil.parseInputStream(response.getData());
          }
          catch (InterruptionException e) {
               throw new SwitchException("QUIT");
          }
          catch (Exception e) {
               Debug.printTrace(e);
               Debug.print( e.getMessage());
               throw new SwitchException(e.getMessage());
          }
          return result;
     }

    /**
     * Reads ErrorCode as an int: "-3" gives -3. A null map, a missing key or non-numeric text
     * gives 0, because the parse exception is swallowed.
     */
    public int getErrorCode(HashMap m){
               int ec = 0;
               try {
                 if( m != null) {
                     String err = (String)m.get("ErrorCode");
                     if( err != null )
                         ec = Integer.valueOf(err).intValue();
                 }
               } catch(Exception e){
               }
               return ec;
     }

     /**
      * Splits ErrorMessage on ';' and ends each piece with a newline, so "a;b" gives "a\nb\n". A
      * missing key makes the tokenizer throw, which is swallowed, giving "".
      */
     public String getErrorMessage(HashMap m){
               StringBuffer msg = new StringBuffer("");
                try {
                     if( m != null){
                         String err = (String)m.get("ErrorMessage");
                         StringTokenizer stk = new StringTokenizer( err, ";");
                         while( stk.hasMoreTokens()) {
                             msg.append(stk.nextToken()+"\n");
                         }
                     }
                } catch(Exception e){
                }
                return msg.toString();
    }

    //build the main panel
    private JPanel initMain() {
        container = new JPanel();
        container.setLayout(new BorderLayout());
        container.setBackground(bgColor);
        flexLabel = new FlexTextLabel();

        flexLabel.setBackground(bgColor);

        Dimension d = getSize();
        container.setPreferredSize(d);
        container.add(flexLabel, BorderLayout.NORTH);
        container.setBorder(new EmptyBorder(4, 30, 4, 4));
        return container;
    }


    /**
     * Shows msg in red with WARN_FONT, then validate() re-lays out so the new text is sized.
     */
    private void showWarnMessage(String msg) {
        flexLabel.setForeground(Color.red);
        flexLabel.setFont(WARN_FONT);
        flexLabel.setText(msg);
        this.validate();

    }

    /**
     * Same as showWarnMessage but black and bold; an empty string clears the label.
     */
    private void showMessage(String msg) {
        flexLabel.setForeground(Color.black);
        flexLabel.setFont(BOLD_FONT);
        flexLabel.setText(msg);
        this.validate();

    }

    /**
     * Banner view: wrapped, read-only, non-focusable text in a scroll pane, with OK and Cancel
     * buttons below.
     */
    class BannerPanel extends JPanel implements ActionListener {
        private JTextArea tf = new JTextArea();

        public BannerPanel() {
            JPanel buttonPanel = new JPanel();
            buttonPanel.setBackground(bgColor);
            JButton okButton = ResManager.getButton("btn.OK", false, false);
            okButton.addActionListener(this);
            JButton cancelButton = ResManager.getButton("btn.Cancel", false, false);
            cancelButton.addActionListener(this);
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);

            Dimension d = getSize();
            setPreferredSize(d);
            setLayout(new BorderLayout());

            add(buttonPanel, BorderLayout.SOUTH);

            tf.setBackground(bgColor);
            Font font = new Font("Dialog", Font.BOLD, 12);
            tf.setFont(font);
            tf.setLineWrap(true);
            tf.setFocusable(false);
            tf.setEditable(false);
            JScrollPane scrollingArea = new JScrollPane(tf);
            scrollingArea.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
            add(scrollingArea, BorderLayout.CENTER);

        }

        public void setBannerMsg(String msg) {
            tf.setText(msg);
        }

        /**
         * OK starts the login thread and clears the label; Cancel only shows the rejection text,
         * so no login starts. Either button hides the panel. The OK command is trimmed before
         * comparison, but the Cancel command is not.
         */
        public void actionPerformed(ActionEvent ae) {
            if(ae != null) {
                if((ae.getActionCommand().trim()).equals(S_OK)) {
                    loginDialogShow();
                    showMessage("");
                }
                if(ae.getActionCommand().equals(S_CANCEL)) {
                    showMessage(twoEmptyLines+MSG_BANNER_REJ_CLOSE);
                }
                setVisible(false);
            }
        }
    }


    /**
     * Packs and shows the applet in a plain Frame without calling init() or start(), so no UI is
     * built and no login runs.
     */
    public static void main(String[] args) {
        LoginApplet applet = new LoginApplet();
        Frame f = new Frame();
        f.add(applet);
        f.pack();
        f.setVisible(true);


    }

}

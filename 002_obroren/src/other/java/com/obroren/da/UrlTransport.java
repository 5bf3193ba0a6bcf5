package com.obroren.da;

import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecSANConnection;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.Debug;

import java.util.Hashtable;

/**
 * A transport for accessing a configuration file via a URL.
 */
public class UrlTransport implements ObrorenTransport
{
    /**
     * Constructs a transport to access SAN configuration data.
     *
     * @param ds Data source for transport.
     */
    public UrlTransport(DataSource ds) {
        this(ds, null);
    }

    /**
     * Constructs a transport to access a configuration file specified by the
     * data source.
     *
     * @param ds Data source for transport.
     * @param responseFilter Filter to modify base response if necessary.
     */
    public UrlTransport(DataSource      ds,
                        ResponseFilter  responseFilter) {
        init(ds, responseFilter);
    }

    public String sendNReceive(String data) throws DataException,
    		SecurityException, TransportException, OperationException {
    	// The single-argument form always targets the "cal.xml" file.
    	return this.sendNReceive(CAL_XML_FILE, data);
    }
    
    /**
     * Sends the specified configuration data to the URL of the data source.
     * @param secondParam file name relative to document root
     * @param data Configuration data
     * @return Response data from device.
     * @throws DataException Indicates problem with configuration data.
     * @throws SecurityException Indicates a security problem
     *     when submitting configuration.
     * @throws TransportException Indicates problem with transport.
     * @throws OperationException Indicates problem with requested operation.
     */
    public String sendNReceive(String secondParam, String data)
        throws DataException, SecurityException, 
        TransportException, OperationException {

        // A null payload is rejected only for "cal.xml"; other files may be requested with null
        // data. Throws NullPointerException if secondParam is null.
        if (data == null && secondParam.equals(CAL_XML_FILE)) {
            throw new NullArgumentException();
        }
        
        Debug.print("DA", "****sending request for file "+ds.getUrl()
                + "/" + secondParam + ":\n" + data);

        Response    response = null;
		if (!fakeResponse) {
            Hashtable headers = new Hashtable();
            SecureSANManager ssm = SecureSANManager.getInstance();
            SecSANConnection sc = new SecSANConnection(ssm);
            // The headers are filled in by SecSANConnection before the request is built, so the
            // secure request is sent with them.
            sc.addADToHeader(headers);
	    	SecureRequest request = new SecureRequest(secondParam, headers, data);
	        response = request.sendWithRetry(ds.getUrl());
            if (response == null) {
                Debug.print("DA", "Received null or empty response");
		throw new NullDataException();		
            }
	} else {
	    // Stays false in this class, so this branch never runs here. It builds an empty response
	    // with no exception.
	    response = new Response(new Request("", null), (int)-1, (Exception)null);
	}

        Debug.print("DA", "****received response:\n" + response);

        // A transport exception in the response is checked first, so the filter only sees
        // responses that have no exception.
        Exception e = response.getException();
        if (e != null) {
        	e.printStackTrace();
            throw new TransportException(e);
        } else if (responseFilter != null) {
        	
            try {
                // The filter may change the response before its data is read below, and any
                // exception it throws is wrapped as a TransportException.
                responseFilter.handleResponse(response);
            } catch (Exception f) {
				throw new TransportException(f);
            }
        }

        String data2 = response.getData();
        // Blank or whitespace-only data counts as no response, so callers never get an empty
        // string back.
        if (data2 == null || data2.trim().length() == 0) {
            Debug.print("DA", "Received no data in response: " + response);       
			throw new NullDataException();
        }

        return data2;
    }

    /**
     * Gets the data source for the transport.
     *
     * @return Data source.
     */
    public DataSource getDataSource() {
        return ds;
    }

    /**
     * Initializes transport.
     *
     * @param ds Data source for transport.
     * @param responseFilter Filter to modify base response if necessary.
     */
    private void init(DataSource        ds,
                      ResponseFilter    responseFilter) {
        if (ds == null) {
            throw new NullArgumentException("ds");
        }

        // The cast throws ClassCastException for any DataSource that is not a UrlDataSource.
        this.ds = (UrlDataSource)ds;
        this.responseFilter = responseFilter;
    }

    private UrlDataSource       ds;
    private ResponseFilter      responseFilter;
    private boolean             fakeResponse = false;
    private final String        CAL_XML_FILE = "cal.xml";
}

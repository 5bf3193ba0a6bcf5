/*
 * Implements ObrorenTransport over a required DataSource and an optional ResponseFilter. The
 * constructor throws NullArgumentException for a null data source but accepts a null filter.
 */
package com.obroren.da;

public class FileTransport implements ObrorenTransport {
	
    private DataSource ds;
    private ResponseFilter responseFilter;
    
    public FileTransport(DataSource ds, ResponseFilter responseFilter) {
        super();
        if (ds == null) {
            throw new NullArgumentException();
        }
        this.ds = ds;
        
        this.responseFilter = responseFilter;
    }

    @Override
    public String sendNReceive(String request) {
    	
    	return null;
    }

    @Override
    public DataSource getDataSource() {
        return ds;
    }

    public ResponseFilter getResponseFilter() {
        return responseFilter;
    }

}

/*
 * Keeps one CHAP record: a user name that also serves as its key, a secret, a commit status and a
 * separate CHAP status string. updateFrom copies only the secret and commit status from a newer
 * instance, leaving the user name and CHAP status untouched.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class CHAPRecordImpl extends DomainObject implements CHAPRecord  {

	private String mergeStatus;
	private String userName;
	private String passWord;
    //used to indicate status of a CHAP record
    private String _CHAPStatus;  
    
	public CHAPRecordImpl(String userName) {
		super();
		this.userName = userName;
	}

	public String getCommitStatus() {
		return this.mergeStatus;
	}

	public String getUserName() {
		return this.userName;
	}

	public String getSecret() {
		return this.passWord;
	}
	
	/**
	 * The match ignores case, so "committed" also counts. The commit status must be set first,
	 * since a null status throws NullPointerException.
	 */
	public boolean isCommitted()
	{
		if (mergeStatus.equalsIgnoreCase("Committed"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void setUserName(String name) {
		this.userName = name;
	}

	/**
	 * With refresh false the field is overwritten. With refresh true the field is left as it is,
	 * and the old and new values go to updatePropertyMap under the name Secret.
	 */
	public void setSecret(String secret, boolean refresh) {
	    String oldSecret = this.getSecret();
		String newSecret = secret;
		
		if(refresh)
		{
			updatePropertyMap("Secret", oldSecret, newSecret);
		} else {
			this.passWord = secret;
		}
	}

	public void setCommitStatus(String commitStatus) {
		this.mergeStatus = commitStatus;
	}
	public void setCHAPStatus(String CHAPStatus) {
		this._CHAPStatus = CHAPStatus;
	}
	public String getCHAPStatus() {
		return this._CHAPStatus;
	}

	public void updateFrom(DomainObjectI newInstance) {
		CHAPRecord newData = (CHAPRecord) newInstance;
		setSecret(newData.getSecret(), false);
		setCommitStatus(newData.getCommitStatus());
	}

	public Object getKey() {
		return this.userName;
	}

	public String toChecksumString() {
		StringBuffer sb = new StringBuffer();
		sb.append("CHAP Record: ");
		sb.append("Password=")
			.append(this.passWord)
			.append(this.mergeStatus);
	       
		return sb.toString();
	}
}

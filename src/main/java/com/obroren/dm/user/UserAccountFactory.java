package com.obroren.dm.user;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.dm.ad.AD;
import com.obroren.transport.Property;

/**
 * This is the factory used to create user accounts and AD instances
 * 
 */
public class UserAccountFactory implements UserAccountConstantsIf {

	private static UserAccountFactory factory;

	/**
	 * Returns the UserAccountFactory instance
	 * 
	 * @return UserAccountFactory
	 */
	public static UserAccountFactory getInstance() {
		// Not synchronized, so concurrent first calls may each create an instance. The factory
		// holds no state, so either instance works the same way.
		if (null == factory) {
			factory = new UserAccountFactory();
		}
		return factory;
	}

	/**
	 * To create and initialize a UserAccountImpl instance from the given DTO
	 * 
	 * @return UserAccountImpl instance
	 * @throws DataException
	 *             when some of the parameters are missing
	 */
	public UserAccountImpl getUser(DTO dto) throws DataException {

		// Each of the properties below is mandatory. A missing one throws
		// MissingAttributeException naming its key.
		if (dto == null) {
			throw new IllegalArgumentException("null dto");
		}

		// get the mandatory parameters

		// name
		Property name = dto.getProperty(OBROREN_ACCOUNT_NAME);
		if (null == name) {
			throw (new MissingAttributeException(OBROREN_ACCOUNT_NAME));
		}
		String strName = (String) name.getValue();

		// userID
		Property userID = dto.getProperty(OBROREN_ACCOUNT_USERID);
		if (null == userID) {
			throw (new MissingAttributeException(OBROREN_ACCOUNT_USERID));
		}
		String strUserID = (String) userID.getValue();

		// oldpasswd
		Property oldPwd = dto.getProperty(OBROREN_ACCOUNT_OLD_PASSWORD);
		if (null == oldPwd) {
			throw (new MissingAttributeException(OBROREN_ACCOUNT_OLD_PASSWORD));
		}
		String strOldPwd = (String) oldPwd.getValue();

		// newpasswd
		Property newPwd = dto.getProperty(OBROREN_ACCOUNT_NEW_PASSWORD);
		if (null == newPwd) {
			throw (new MissingAttributeException(OBROREN_ACCOUNT_NEW_PASSWORD));
		}
		String strNewPwd = (String) newPwd.getValue();

		// role
		Property role = dto.getProperty(OBROREN_ACCOUNT_ROLE);
		if (null == role) {
			throw (new MissingAttributeException(OBROREN_ACCOUNT_ROLE));
		}
		String strRole = (String) role.getValue();

		// description
		Property description = dto.getProperty(OBROREN_ACCOUNT_DESCRIPTION);
		if (null == description) {
			throw (new MissingAttributeException(OBROREN_ACCOUNT_DESCRIPTION));
		}
		String strDes = (String) description.getValue();

		// status
		Property status = dto.getProperty(OBROREN_ACCOUNT_STATUS);
		if (null == status) {
			throw (new MissingAttributeException(OBROREN_ACCOUNT_STATUS));
		}
		// The value must be a String holding a decimal integer. Otherwise this throws
		// ClassCastException or NumberFormatException.
		int iStatus = Integer.valueOf((String) status.getValue());

		// promptChange
		Property promptChange = dto.getProperty(OBROREN_ACCOUNT_PROMPT_CHANGE);
		if (null == promptChange) {
			throw (new MissingAttributeException(OBROREN_ACCOUNT_PROMPT_CHANGE));
		}
		String sPromptChange = (String) promptChange
				.getValue();
		boolean bPromptChange = false;

		// "1" means true
		if (sPromptChange.equals("1")) {
			bPromptChange = true;
		}

		// locked
		Property locked = dto.getProperty(OBROREN_ACCOUNT_LOCKED);
		if (null == locked) {
			throw (new MissingAttributeException(OBROREN_ACCOUNT_LOCKED));
		}
		String sLocked = (String) locked.getValue();

		boolean bIsLocked = false;
		if (sLocked.equals("1")) {
			bIsLocked = true;
		}

		// create the UserAccountImpl instance
		
			return new UserAccountImpl(strName, strUserID, strNewPwd, strOldPwd, strRole,
					strDes, iStatus, bPromptChange, bIsLocked, null, null, false);

	}

	/**
	 * To create and initialize a AD instance returns AD object
	 * 
	 * @return AD instance
	 * @throws DataException
	 *             when some of the parameters are missing
	 */
	public AD getADList(DTO dto) throws DataException {
		if (dto == null) {
			throw new IllegalArgumentException("null dto");
		}

		// name
		Property name = dto.getProperty("name");
		if (null == name) {
			throw (new MissingAttributeException("name"));
		}
		// Reads the name through getStringValue, while id and active are cast from getValue. So id
		// and active must arrive as Strings, such as "3" and "1".
		String strName = name.getStringValue();
		
		// id
		Property id = dto.getProperty("id");
		if (null == id) {
			throw (new MissingAttributeException("id"));
		}
		int iID = Integer.valueOf((String)id.getValue());
		
		// active
		Property active = dto.getProperty("active");
		if (null == active) {
			throw (new MissingAttributeException("active"));
		}
		String sActive = (String)active.getValue();
		boolean isActive = false;
		// "1" means true
		if (sActive.equals("1")) {
			isActive = true;
		}
		
		return new AD(strName, iID, isActive);
		
	}
}

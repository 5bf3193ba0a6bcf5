package com.obroren.pm.ezsetup;

import com.obroren.wtcommon.i18n.ResKeys;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Dimension;

/**
 * EZSetupConstants defines all constants.
 * 
 */
public interface EZSetupConstants extends ResKeys
{

	// different roles supported by EZSetup
	/** The ROOT ROLE LEVEL. */
	public final static int ROOT_ROLE_LEVEL = 0;
	/** The ADMIN ROLE LEVEL. */
	public final static int ADMIN_ROLE_LEVEL = 0;
	/** The USER ROLE LEVEL. */
	public final static int USER_ROLE_LEVEL = -1;
	/** The SWITCHADMIN ROLE LEVEL. */
	public final static int SWITCHADMIN_ROLE_LEVEL = 0;
	/** The UNKNOWN ROLE LEVEL. */
	public final static int UNKNOWN_ROLE_LEVEL = -1;

	/** The String representation of the Root role used in EZSetup. */
	public final static String ROOT_ROLE = "root";
	/** The String representation of the Admin role used in EZSetup. */
	public final static String ADMIN_ROLE = "admin";
	/** The String representation of the User role used in EZSetup. */
	public final static String USER_ROLE = "user";
	/** The String representation of the Switch Admin role used in EZSetup. */
	public final static String SWITCHADMIN_ROLE = "switchadmin";

	/** Default HTML page to display while loading EZSetup. */
	public final static String CONFIGURE_HTML = "configure.html";
	/** Text to display the Configure label of the EZSetup wizard. */
	public final static String CONFIGURE_STR = "Configure";

	/**
	 * EPWindow constants
	 */

	/** Text to display while loading EZSetup. */
	public final static String EP_loadMsg = ResManager.getString("EZSetup.load.msg");
	/** Text to display when user closes EZSetup. */
	public final static String EP_closeMsg = ResManager.getString("EZSetup.close.msg");
	/**
	 * Text to display when the user wants to exit while running EZSetup.
	 */
	public final static String EP_confirmCloseMsg = ResManager
			.getString("EZSetup.confirmClose.msg");
	/** Text to display in the confirmation dialog. */
	public final static String EP_confirmTitle = ResManager.getString("EZSetup.confirm.title");
	/** Text to display when starting EZSetup fails. */
	public final static String EP_failToRunMsg = ResManager
			.getString("EZSetup.err.failLoad.msg");
	/** Text to display as the Hosts port range. */
	public final static String EP_HostPorts = ResManager.getString("EZSetup.HostPorts.label");
	/** Text to display as the Storage port range. */
	public final static String EP_StoragePorts = ResManager
			.getString("EZSetup.StoragePorts.label");
	/** Text to display Port Usage details in the setup wizard. */
	public final static String EP_PortUsage = ResManager.getString("EZSetup.PortUsage.label");

	/** Text to display the stepTitle of the Introduction step. */
	public final static String INTRO_STEP_TITLE = ResManager
			.getString("EZSetup.Introduction.title");
	/** Text to display the stepName of the Introduction step. */
	public final static String INTRO_STEP_NAME = ResManager
			.getString("EZSetup.Introduction.name");
	/** Text to display a short description of the steps that follow in setup. */
	public final static String INTRO_STEP_MSG = ResManager
			.getString("EZSetup.Introduction.message");

	/**
	 * EPWEnterPwd constants
	 */

	/** Text to display the stepName of the EnterPassword step. */
	public final static String EPWD_stepName = ResManager.getString("EPWEnterPwd.stepName");
	/** Text to display the stepMessage for the entering the admin password. */
	public final static String EPWD_stepMsg = ResManager.getString("EPWEnterPwd.stepMsg");
	/** Text for the admin password field. */
	public final static String EPWD_adminPwd = ResManager.getString("EPWEnterPwd.adminPwd.label");
	/** Text to display the title of the invalid admin password error dialog. */
	public final static String EPWD_invPwdTitle = ResManager
			.getString("EPWEnterPwd.err.invalidPwd.title");
	/** Text to display the message of the invalid admin password error dialog. */
	public final static String EPWD_InvPwdMsg = ResManager.getString("EPWEnterPwd.err.invalidPwd.msg");
	/** Text to display the title of the failed login error dialog. */
	public final static String EPWD_failLoginTitle = ResManager
			.getString("EPWEnterPwd.err.failedLogin.title");
	/** Text to display the message of the failed login error dialog. */
	public final static String EPWD_failLoginMsg = ResManager
			.getString("EPWEnterPwd.err.failedLogin.msg");

	/**
	 * EPWChangePwd constants
	 */

	/** Text to display the stepName of the ChangePassword step. */
	public final static String CPWD_stepName = ResManager.getString("EPWChangePwd.stepName");
	/**
	 * Text to display the stepMessage for changing the admin and user passwords.
	 */
	public final static String CPWD_stepMsg = ResManager.getString("EPWChangePwd.stepMsg");
	/** Text to display the second stepMessage of the ChangePassword step. */
	public final static String CPWD_stepMsg2 = ResManager.getString("EPWChangePwd.stepMsg2");
	/** Text for the root password field. */
	public final static String CPWD_rootPwd = ResManager.getString("EPWChangePwd.RootPwd.label");
	/** Text for the root new password field. */
	public final static String CPWD_rootNewPwd = ResManager
			.getString("EPWChangePwd.RootNewPwd.label");
	/** Text for the root confirm password field. */
	public final static String CPWD_rootConfirmPwd = ResManager
			.getString("EPWChangePwd.RootConfirmPwd.label");
	/** Text for the admin password field. */
	public final static String CPWD_adminPwd = ResManager
			.getString("EPWChangePwd.AdminPwd.label");
	/** Text for the admin new password field. */
	public final static String CPWD_adminNewPwd = ResManager
			.getString("EPWChangePwd.AdminNewPwd.label");
	/** Text for the admin confirm password field. */
	public final static String CPWD_adminConfirmPwd = ResManager
			.getString("EPWChangePwd.AdminConfirmPwd.label");
	/** Text for the user password field. */
	public final static String CPWD_userPwd = ResManager
			.getString("EPWChangePwd.UserPwd.label");
	/** Text for the user new password field. */
	public final static String CPWD_userNewPwd = ResManager
			.getString("EPWChangePwd.UserNewPwd.label");
	/** Text for the user confirm password field. */
	public final static String CPWD_userConfirmPwd = ResManager
			.getString("EPWChangePwd.UserConfirmPwd.label");
	/** Text for the factory password field. */
	public final static String CPWD_factoryPwd = ResManager
			.getString("EPWChangePwd.FactoryPwd.label");
	/** Text for the factory new password field. */
	public final static String CPWD_factoryNewPwd = ResManager
			.getString("EPWChangePwd.FactoryNewPwd.label");
	/** Text for the factory confirm password field. */
	public final static String CPWD_factoryConfirmPwd = ResManager
			.getString("EPWChangePwd.FactoryConfirmPwd.label");
	/** Text to display the title of the invalid root password error dialog. */
	public final static String CPWD_invRootPwdTitle = ResManager
			.getString("EPWChangePwd.err.invalidRootPwd.title");
	/** Text to display the title of the invalid admin password error dialog. */
	public final static String CPWD_invAdminPwdTitle = ResManager
			.getString("EPWChangePwd.err.invalidAdminPwd.title");
	/** Text to display the title of the invalid user password error dialog. */
	public final static String CPWD_invUserPwdTitle = ResManager
			.getString("EPWChangePwd.err.invalidUserPwd.title");
	/** Text to display the title of the invalid factory password error dialog. */
	public final static String CPWD_invFacPwdTitle = ResManager
			.getString("EPWChangePwd.err.invalidFactoryPwd.title");
	/**
	 * Text to display the message if password cannot be set as it is either
	 * blank or empty.
	 */
	public final static String CPWD_failAsBlankPwdMsg = ResManager
			.getString("EPWChangePwd.err.failAsBlankPwd.msg");
	/**
	 * Text to display the message if password cannot be set as it is either
	 * blank or empty.
	 */
	public final static String CPWD_failAsBlankMsg = ResManager
			.getString("EPWChangePwd.err.failAsBlank.msg");
	/**
	 * Text to display the message if password cannot be set as New and Confirm
	 * password do not match.
	 */
	public final static String CPWD_failNotMatchMsg = ResManager
			.getString("EPWChangePwd.err.failNotMatch.msg");
	/**
	 * Text to display the message after setting password failed due to disabled
	 * characters or invalid length was used in the new password.
	 */
	public final static String CPWD_failInvNumCharMsg = ResManager
			.getString("EPWChangePwd.err.failInvalidNumChar.msg");
	/**
	 * Text to display the message after setting password failed due to disabled
	 * characters used in the new password.
	 */
	public final static String CPWD_failInvCharMsg = ResManager
			.getString("EPWChangePwd.err.failInvalidChar.msg");
	/** Text to display the message when the new password is the same as the default one. */
	public final static String CPWD_failSameDefaultMsg = ResManager
			.getString("EPWChangePwd.err.failSameDefault.msg");
	/** Text to display the message when the new password is the same as the existing one. */
	public final static String CPWD_failSameExistMsg = ResManager
			.getString("EPWChangePwd.err.failSameExist.msg");
	/** Text to display the general error title after setting the password failed. */
	public final static String CPWD_failChangePwdTitle = ResManager
			.getString("EPWChangePwd.err.failChangePwd.title");
	/** Text to display the general error message after setting the password failed. */
	public final static String CPWD_failChangePwdMsg = ResManager
			.getString("EPWChangePwd.err.failChangePwd.msg");

	/** Text to display the general message after setting the new password fails due to it does not meet switch password rule. */
	public final static String CPWD_passwordComplexityError = ResManager
			.getString("EPWChangePwd.err.passwordComplexityError.msg");

	/** Text to display the message to ask user reenter password. */
	public final static String CPWD_reenterPassword = ResManager
			.getString("EPWChangePwd.err.reenterPassword.msg");

	/**
	 * EPWSwitchCfg constants
	 */

	/** Text to display the stepTitle of the SwitchConfig step. */
	public final static String SWCFG_stepTitle = ResManager.getString("EPWSwitchCfg.stepTitle");
	/** Text to display the stepName of the SwitchConfig step. */
	public final static String SWCFG_stepName = ResManager.getString("EPWSwitchCfg.stepName");
	/**
	 * Text to display the stepMessage for changing the switch name and switch
	 * time.
	 */
	public final static String SWCFG_stepMsg = ResManager.getString("EPWSwitchCfg.stepMsg");
	/** Text to display the switch name rule. */
	public final static String SWCFG_switchNameRule = ResManager
			.getString("EPWSwitchCfg.switchName.rule");
	/** Text to display the password rule.*/
	public static final String SWCFG_passwordRule = ResManager.getString("EPWSwitchCfg.password.rule");
	/**
	 * Text to display the minimum length key.
	 */
	public static final String SWCFG_passwordMinimumLength = ResManager.getString("EPWSwitchCfg.password.minimumLength");
	/**
	 * Text to display the required uppercase key.
	 */
	public static final String SWCFG_requiredUppercase = ResManager.getString("EPWSwitchCfg.password.requiredUppercase");
	/**
	 * Text to display the required lowercase key.
	 */
	public static final String SWCFG_requiredLowercase = ResManager.getString("EPWSwitchCfg.password.requiredLowercase");
	/**
	 * Text to display the required digits key.
	 */
	public static final String SWCFG_requiredDigits = ResManager.getString("EPWSwitchCfg.password.requiredDigits");
	/**
	 * Text to display the required punctuation key.
	 */
	public static final String SWCFG_requiredPunctuation = ResManager.getString("EPWSwitchCfg.password.requiredPunctuation");
	/** Text to display after switch name is changed. */
	public final static String SWCFG_changeMsg = ResManager.getString("EPWSwitchCfg.changeMsg.label");
	/** Text for the switch name of the SwitchConfig section. */
	public final static String SWCFG_switchName = ResManager
			.getString("EPWSwitchCfg.switchName.label");
	/** Text for the date of the SwitchConfig section. */
	public final static String SWCFG_switchTime = ResManager
			.getString("EPWSwitchCfg.switchTime.label");
	/** Text for the IP address field of the SwitchConfig section. */
	public final static String SWCFG_ipAddr = ResManager
			.getString("EPWSwitchCfg.ipAddr.label");
	/** Text for the IPv6 address field of the SwitchConfig section. */
	public final static String SWCFG_ipv6Addr = ResManager
			.getString("EPWSwitchCfg.ipv6Addr.label");
	/** Text for the Subnet mask field of the SwitchConfig section. */
	public final static String SWCFG_subnet = ResManager
			.getString("EPWSwitchCfg.subnetMask.label");
	/** Text for the gateway field of the SwitchConfig section. */
	public final static String SWCFG_gateway = ResManager
			.getString("EPWSwitchCfg.defaultGateway.label");
	/** Text for the firmware version field of the SwitchConfig section. */
	public final static String SWCFG_firmware = ResManager
			.getString("EPWSwitchCfg.firmware.label");
	/** Text for the WWN field of the SwitchConfig section. */
	public final static String SWCFG_wwn = ResManager.getString("EPWSwitchCfg.wwn.label");
	/**
	 * Text to display the error title when setting the switch configuration
	 * fails.
	 */
	public final static String SWCFG_failSwitchCfgTitle = ResManager
			.getString("EPWSwitchCfg.err.failSwitchCfg.title");
	/** Text to display the message using a wrong switch time. */
	public final static String SWCFG_invalidSwitchTimeMsg = ResManager
			.getString("EPWSwitchCfg.err.invalidSwitchTime.msg");
	/** Text to display the message when SwitchName is blank. */
	public final static String SWCFG_blankSwitchNameMsg = ResManager
			.getString("EPWSwitchCfg.err.blankSwitchName.msg");
	/** Text to display the message when the switch name is invalid. */
	public final static String SWCFG_invalidSwitchNameMsg = ResManager
			.getString("EPWSwitchCfg.err.invalidSwitchName.msg");
	/** Text to display the message when setting the switch name fails. */
	public final static String SWCFG_failSwitchNameMsg = ResManager
			.getString("EPWSwitchCfg.err.failSwitchName.msg");
	/** Text to display the message when setting the switch time fails. */
	public final static String SWCFG_failSwitchTimeMsg = ResManager
			.getString("EPWSwitchCfg.err.failSwitchTime.msg");
	/**
	 * Text to display the message when setting the new switch name and date
	 * fails.
	 */
	public final static String SWCFG_failSwitchCfgMsg = ResManager
			.getString("EPWSwitchCfg.err.failSwitchCfg.msg");

	/**
	 * TypicalZoningView
	 */
	/** Text to display the step title while the fixed zoning selection step. */
	public final static String CFG_TYPICAL_ZONING_STEP_TITLE = ResManager
			.getString("EPWZoneCfg.typicalZoneCfg.title");
	/** Text to display the step name while the fixed zoning selection step. */
	public final static String CFG_TYPICAL_ZONING_STEP_NAME = ResManager
			.getString("EPWZoneCfg.typicalZoneCfg.name");
	/** Text to display the step message while the fixed zoning selection step. */
	public final static String CFG_TYPICAL_ZONING_STEP_MSG = ResManager
			.getString("EPWZoneCfg.typicalZoneCfg.msg");
	/** Text to display the check message to restore the default zone name. */
	public final static String CFG_TYPICAL_ZONING_RESTORE_DEF_ZONE = ResManager
			.getString("EPWZoneCfg.typicalZoneCfg.restoreDefZone");

	/**
	 * EPWZoneCfg constants
	 */

	/** Text to display the border text of the ZoneConfig view. */
	public final static String ZONECFG_BORDER_TEXT = ResManager
			.getString("EPWZoneCfg.boderText");
	/** Text to display the dialog title of the ZoneConfig message dialog. */
	public final static String ZONECFG_DIALOG_TEXT = ResManager
			.getString("EPWZoneCfg.dialogTitle");
	/** Text to display the stepName of the ZoneConfig step. */
	public final static String ZONECFG_stepName = ResManager.getString("EPWZoneCfg.stepName");
	/** Text to display the stepTitle of the ZoneConfig step. */
	public final static String ZONECFG_stepTitle = ResManager.getString("EPWZoneCfg.stepTitle");
	/** Text to display a short description for the ZoneConfig step. */
	public final static String ZONECFG_stepMsg = ResManager.getString("EPWZoneCfg.stepMsg");
	/** Text to display the title of the 'Default Zoning' section. */
	public final static String ZONECFG_defaultZoneName = ResManager
			.getString("EPWZoneCfg.defaultZoning.name");
	/** Text to display the description for the 'Default Zoning' section. */
	public final static String ZONECFG_defaultZoneMsg = ResManager
			.getString("EPWZoneCfg.defaultZoning.msg");
	/** Text to display the title of the 'Basic Zoning' section. */
	public final static String ZONECFG_basicZoneName = ResManager
			.getString("EPWZoneCfg.basicZoning.name");
	/** Text to display the description for the 'Basic Zoning' section. */
	public final static String ZONECFG_basicZoneMsg = ResManager
			.getString("EPWZoneCfg.basicZoning.msg");
	/** Text to display legend text for the storage Ports of the ZoneConfig section. */
	public final static String ZONECFG_storageLegend = ResManager
			.getString("EPWZoneCfg.basicZoning.storagePort");
	/** Text to display legend text for the hba ports of the ZoneConfig section. */
	public final static String ZONECFG_hbaLegend = ResManager
			.getString("EPWZoneCfg.basicZoning.hostHbaPort");
	/** Text to display the title of the 'Advanced Zoning' section. */
	public final static String ZONECFG_advancedZoneName = ResManager
			.getString("EPWZoneCfg.advancedZoning.name");
	/** Text to display the description for the 'Advanced Zoning' section. */
	public final static String ZONECFG_advancedZoneMsg = ResManager
			.getString("EPWZoneCfg.advancedZoning.msg");
	/**
	 * Text to display the description of going to the 'Basic Zoning' view.
	 */
	public final static String ZONECFG_goBasicZoneMsg = ResManager
			.getString("EPWZoneCfg.gotoBasicZoning.msg");
	/**
	 * Text to display the description of going to the 'Advanced Zoning' view.
	 */
	public final static String ZONECFG_goAdvancedZoneMsg = ResManager
			.getString("EPWZoneCfg.gotoAdvancedZoning.msg");
	/** Text to display the message for a fabric that is not a single switch fabric. */
	public final static String ZONECFG_notSingleSwFabricMsg = ResManager
			.getString("EPWZoneCfg.err.notSingleSwFabric.msg");
	/** Text to display the message for resetting the domain ID. */
	public final static String ZONECFG_resetDomainIDMsg = ResManager
			.getString("EPWZoneCfg.resetDomainID.msg");
	/** Text to display the error message for resetting the domain ID. */
	public final static String ZONECFG_failResetDomainMsg = ResManager
			.getString("EPWZoneCfg.err.failResetDomain.msg");
	/** Text to display the error message for setting the default zoning. */
	public final static String ZONECFG_failSetDefaultZoningMsg = ResManager
			.getString("EPWZoneCfg.err.failSetDefaultZoning.msg");
	/** Text to display the error message for selecting the zoning. */
	public final static String ZONECFG_failSelectZoningMsg = ResManager
			.getString("EPWZoneCfg.err.failSelectZoning.msg");

	/**
	 * EPWDeviceSelection constants
	 */

	/** Text to display the stepTitle of the Device Selection step. */
	public final static String SDEV_stepTitle = ResManager
			.getString("EPWDeviceSelection.stepTitle");
	/** Text to display the stepName of the Device Selection step. */
	public final static String SDEV_stepName = ResManager
			.getString("EPWDeviceSelection.stepName");
	/** Text to display a short description for the Device Selection step. */
	public final static String SDEV_stepMsg = ResManager
			.getString("EPWDeviceSelection.stepMsg");
	/** Text to display the label for number of host connections (selected). */
	public final static String SDEV_hostConn = ResManager
			.getString("EPWDeviceSelection.hostConn.label");
	/** Text to display the label for number of storage connections (selected). */
	public final static String SDEV_storageConn = ResManager
			.getString("EPWDeviceSelection.storageConn.label");
	/** Text to display a message when invalid number of connections are selected. */
	public final static String SDEV_invalidConnections = ResManager
			.getString("EPWDeviceSelection.invalid.msg");
	/** Text to display a message when invalid number (less) of host connections are selected. */
	public final static String SDEV_lessHostConnections = ResManager
			.getString("EPWDeviceSelection.less.hostPorts");
	/** Text to display a message when invalid number (less) of storage connections are selected. */
	public final static String SDEV_lessStorageConnections = ResManager
			.getString("EPWDeviceSelection.less.storagePorts");

	/**
	 * EPWDeviceConn constants
	 */

	/** Text to display the stepTitle of the Device Connections step. */
	public final static String CDEV_stepTitle = ResManager
			.getString("EPWDeviceConn.stepTitle");
	/** Text to display the stepTitle of the Custom Config Device Connections step. */
	public final static String CDEV_stepTitle_Custom = ResManager
			.getString("EPWDeviceConn.stepTitle_custom");
	/** Text to display the stepName of the Device Connections step. */
	public final static String CDEV_stepName = ResManager
			.getString("EPWDeviceConn.stepName");
	/** Text to display a short description for the Device Connections step. */
	public final static String CDEV_stepMsg = ResManager
			.getString("EPWDeviceConn.stepMsg");
	/** Text to display a short description for the Custom Config Device Connections step. */
	public final static String CDEV_stepMsg_custom = ResManager
			.getString("EPWDeviceConn.stepMsg_custom");
	/** Text to display a short description in Step Title for the Device Connections Step. */
	public final static String CDEV_stepMsg_Title = ResManager
			.getString("EPWDeviceConn.stepMsg.Title");
	/** Text to display a short description in Step Title for the Custom Config Device Connections Step. */
	public final static String CDEV_stepMsg_custom_Title = ResManager
			.getString("EPWDeviceConn.stepMsg_custom.Title");
	
	/** Text to display Instruction Msg Title for connecting devices step. */
	public final static String CDEV_Msg_Title = ResManager
			.getString("EPWDeviceConn.msg.Title");
	/** Text to display the title for connecting devices. */
	public final static String CDEV_connectDevice_Title = ResManager
			.getString("EPWDeviceConn.connectDevice.Title");
	/** Text to display the message if a port is selected. */
	public final static String CDEV_PortMsg = ResManager
			.getString("EPWDeviceConn.msg.Port");
	/** Text to display the message if a switch is selected. */
	public final static String CDEV_SwitchMsg = ResManager
			.getString("EPWDeviceConn.msg.Switch");
	/** Text to display the message if a host is selected. */
	public final static String CDEV_HostMsg = ResManager
			.getString("EPWDeviceConn.msg.Host");
	/** Text to display the message if a storage device is selected. */
	public final static String CDEV_StorageDeviceMsg = ResManager
			.getString("EPWDeviceConn.msg.Storage");
	/** Text to display the message while no device is selected. */
	public final static String CDEV_NoDeviceMsg = ResManager
			.getString("EPWDeviceConn.msg.NoDevice");
	/** Text to display the message while an unknown device is selected. */
	public final static String CDEV_UnknownDeviceMsg = ResManager
			.getString("EPWDeviceConn.msg.UnknownDevice");
	/**
	 * Text to display the message while a port of the host or server is
	 * selected.
	 */
	public final static String CDEV_connHostMsg = ResManager
			.getString("EPWDeviceConn.msg.connHost");
	/** Text to display a message while a port of a storage device is selected. */
	public final static String CDEV_connStorageMsg = ResManager
			.getString("EPWDeviceConn.msg.connStorage");
	/** Text to display a message to remove a host port connection. */
	public final static String CDEV_removeHostMsg = ResManager
			.getString("EPWDeviceConn.msg.removeHost");
	/** Text to display a message to remove a storage port connection. */
	public final static String CDEV_removeStorageMsg = ResManager
			.getString("EPWDeviceConn.msg.removeStorage");
	/** Text to display a message to overwrite the host connection. */
	public final static String CDEV_overHostMsg = ResManager
			.getString("EPWDeviceConn.msg.overHost");
	/** Text to display a message to overwrite a storage port connection. */
	public final static String CDEV_overStorageMsg = ResManager
			.getString("EPWDeviceConn.msg.overStorage");
	/** Text to display when the selection of ports is complete for a dev. */
	public final static String CDEV_doneDeviceMsg = ResManager
			.getString("EPWDeviceConn.msg.doneDevice");
	/**
	 * Text to indicate that no more devices need to be selected.
	 */
	public final static String CDEV_noDeviceMsg = ResManager
			.getString("EPWDeviceConn.msg.noDevice");
	/** Text for the legend label of the Device Connections view. */
	public final static String CDEV_legend = ResManager
			.getString("EPWDeviceConn.legend.label");
	/** Text for the legend text of a valid connected port. */
	public final static String CDEV_validConn = ResManager
			.getString("EPWDeviceConn.validConn.label");
	/** Text for the legend text of an invalid connected port. */
	public final static String CDEV_invalidConn = ResManager
			.getString("EPWDeviceConn.invalidConn.label");
	/** Text for the legend text of a missing connected port. */
	public final static String CDEV_missConn = ResManager
			.getString("EPWDeviceConn.missConn.label");
	/** Text for the legend text of a connected port. */
	public final static String CDEV_conn = ResManager
			.getString("EPWDeviceConn.conn.label");
	/** Text for the legend text of a licensed and connected port. */
	public final static String CDEV_licPort = ResManager
			.getString("EPWDeviceConn.licPort.label");
	/** Text for the legend text of a unlicensed and connected port. */
	public final static String CDEV_unlicPort = ResManager
			.getString("EPWDeviceConn.unLicPort.label");
	/** Text for the HBA port text of the Device Connections view. */
	public final static String CDEV_hbaPorts = ResManager
			.getString("EPWDeviceConn.HBAPorts.label");
	/**
	 * Text for the HBA port text of the Device Connections view and not all
	 * ports of the host are connected.
	 */
	public final static String CDEV_hbaPort = ResManager
			.getString("EPWDeviceConn.HBAPort.label");
	/** Text for the storage port text of the Device Connections view. */
	public final static String CDEV_storagePorts = ResManager
			.getString("EPWDeviceConn.StoragePorts.label");
	/**
	 * Text for the storage port text of the Device Connections view and not all
	 * ports of a storage device are connected.
	 */
	public final static String CDEV_storagePort = ResManager
			.getString("EPWDeviceConn.StoragePort.label");
	/** Text to display a message while the fixed zoning is selected. */
	public final static String CDEV_fixedZoningMsg = ResManager
			.getString("EPWDeviceConn.msg.fixedZoning");
	/** Text to display a message while the custom zoning is selected. */
	public final static String CDEV_customZoningMsg = ResManager
			.getString("EPWDeviceConn.msg.customZoning");
	/**Text for the title of a pop dialog which shows the device connection legend.*/
	public final static String CDEV_legendTitle = ResManager
	.getString("EPWDeviceConn.legend.Title");
	
	/**
	 * Text to display the error message when storage port connection is less than required.
	 */
	public final static String CDEV_min_Sports = ResManager
	.getString("DeviceConnView.minNumber.storagePorts");
	
	/**
	 * Text to display the error message when host port connection is less than required.
	 */
	public final static String CDEV_min_Hports = ResManager
	.getString("DeviceConnView.minNumber.hostPorts");
	
	/**
	 * Text to display the error message title.
	 */
	public final static String CDEV_errorTitle = ResManager
	.getString("win.Error.title");

	/**
	 * EPWComplete constants
	 */

	/** Text to display the stepTitle of the Complete Wizard step. */
	public final static String SWCLP_stepTitle = ResManager
			.getString("EPWComplete.stepTitle");
	/** Text to display the stepName of the Complete Wizard step. */
	public final static String SWCLP_stepName = ResManager
			.getString("EPWComplete.stepName");
	/** Text to display the final stepMessage of the Complete Wizard step. */
	public final static String SWCLP_stepMsg = ResManager
			.getString("EPWComplete.stepMsg");
	/** Text to inform about the applied switch setting. */
	public final static String SWCLP_setting = ResManager
			.getString("EPWComplete.msg.setting");
	/** Text to inform about the parameters to use while running this wizard. */
	public final static String SWCLP_parameter = ResManager
			.getString("EPWComplete.msg.parameter");
	/** Text to inform about the fixed zoning to be set. */
	public final static String SWCLP_fixedZoningMsg = ResManager
			.getString("EPWComplete.msg.fixedZoning");
	/** Text to display the error message when launching fails. */
	public final static String SWCLP_failLaunchMsg = ResManager
			.getString("EPWComplete.err.failLaunch.msg");
	/** Text for the host connection text of the Complete step. */
	public final static String SWCLP_hostConn = ResManager
			.getString("EPWComplete.hostConn.label");
	/** Text for the storage connection text of the Complete step. */
	public final static String SWCLP_storageConn = ResManager
			.getString("EPWComplete.storageConn.label");
	/** Text for the host-port connection. */
	public final static String SWCLP_hostPort = ResManager
			.getString("EPWComplete.hostPort.label");
	/** Text for the storage-port connection. */
	public final static String SWCLP_storagePort = ResManager
			.getString("EPWComplete.storagePort.label");

	/**
	 * EPWSwitchConn constants
	 */

	/** Text to display the stepName of the SwitchConnections step. */
	public final static String SWCONN_stepName = ResManager
			.getString("EPWSwitchConn.stepName");
	/** Text to display a short description for the SwitchConnections step. */
	public final static String SWCONN_stepMsg = ResManager
			.getString("EPWSwitchConn.stepMsg");
	/** Text to display a second short description for the SwitchConnections step. */
	public final static String SWCONN_stepMsg2 = ResManager
			.getString("EPWSwitchConn.stepMsg.2");
	/** Text to display a message for connecting power to the switch. */
	public final static String SWCONN_connPowerMsg = ResManager
			.getString("EPWSwitchConn.msg.connPower");
	/** Text to display a message for connecting ethernet cable to the switch. */
	public final static String SWCONN_connEthernetMsg = ResManager
			.getString("EPWSwitchConn.msg.connEthernet");
	/** Text to display a message for connecting serial cable to the switch. */
	public final static String SWCONN_connSerialMsg = ResManager
			.getString("EPWSwitchConn.msg.connSerial");

	/** Text to display the stepName of the SwitchDiscover step. */
	public final static String SWDISC_stepName = ResManager
			.getString("EPWSwitchDiscover.stepName");
	/** Text to display a short description for the SwitchDiscover step. */
	public final static String SWDISC_stepMsg = ResManager
			.getString("EPWSwitchDiscover.stepMsg");
	/** Text to display a message while searching for switches. */
	public final static String SWDISC_searchSwMsg = ResManager
			.getString("EPWSwitchDiscover.msg.searchSwitch");
	/** Text to display a message after discovery and switch is not found. */
	public final static String SWDISC_notFoundSwMsg = ResManager
			.getString("EPWSwitchDiscover.msg.notFoundSwitch");
	/** Text to display a message for rediscovering the switch. */
	public final static String SWDISC_reDiscoverSwMsg = ResManager
			.getString("EPWSwitchDiscover.msg.rediscoverSwitch");
	/** Text to display the error title when opening serial connection fails. */
	public final static String SWDISC_err_serialConnTitle = ResManager
			.getString("EPWSwitchDiscover.err.serialConn.title");
	/** Text to display an error message when serial port is busy. */
	public final static String SWDISC_err_busySerialPortMsg = ResManager
			.getString("EPWSwitchDiscover.err.busySerialPort.msg");
	/**
	 * Text to display an error message when serial connection to switch fails.
	 */
	public final static String SWDISC_err_disconnSerialMsg = ResManager
			.getString("EPWSwitchDiscover.err.disconnSerial.msg");

	/**
	 * EPWIPCfg constants
	 */

	/** Text to display the stepName of the IPConfig step. */
	public final static String IPCFG_stepName = ResManager
			.getString("EPWIPCfg.stepName");
	/** Text to display a short description for the IPConfig step. */
	public final static String IPCFG_stepMsg = ResManager.getString("EPWIPCfg.stepMsg");
	/** Text to display a second short description for the IPConfig step. */
	public final static String IPCFG_stepMsg2 = ResManager
			.getString("EPWIPCfg.stepMsg2");
	/** Text to display the title when IP configuration fails. */
	public final static String IPCFG_failIPTitle = ResManager
			.getString("EPWIPCfg.err.failIP.title");
	/** Text to display the message when IP configuration fails. */
	public final static String IPCFG_failIPMsg = ResManager
			.getString("EPWIPCfg.err.failIP.msg");
	/** Text to display the title when switch IP configuration fails. */
	public final static String IPCFG_failSwIPTitle = ResManager
			.getString("EPWIPCfg.err.failSwIP.title");
	/** Text to display the message when switch IP configuration fails. */
	public final static String IPCFG_failSwIPMsg = ResManager
			.getString("EPWIPCfg.err.failSwIP.msg");

	/**
	 * EPWIPComplete constants
	 */

	/** Text to display the stepName of the IPComplete step. */
	public final static String IPCLP_stepName = ResManager
			.getString("EPWIPComplete.stepName");
	/** Text to display the stepMessage of the IPComplete step. */
	public final static String IPCLP_stepMsg = ResManager
			.getString("EPWIPComplete.stepMsg");
	/**
	 * Text to inform the user to continue setting up the switch.
	 */
	public final static String IPCLP_contSetupSwMsg = ResManager
			.getString("EPWIPComplete.setupSwitch");
	/** Text to indicate the label of the "continue" button. */
	public final static String IPCLP_continueBtnLabel = ResManager
			.getString("EPWIPComplete.btn.continue.label");

	/**
	 * WTEZ constants
	 */

	/** Text to display when the switch is not supported by web tools EZSetup. */
	public final static String WTEZ_err_unsupportedTitle = ResManager
			.getString("WTEZ.err.unsupported.title");
	/** Text to display when web tools EZ setup is run for a non-single switch. */
	public final static String WTEZ_err_notSingleSwitchMsg = ResManager
			.getString("WTEZ.err.notSingleSwitch.msg");
	/** Text to display when web tools EZ setup is not supported for a switch. */
	public final static String WTEZ_err_invalidSwTypeMsg = ResManager
			.getString("WTEZ.err.invalidSwType.msg");

	/**
	 * Title of the error dialog for localized resource problems.
	 */
	public final static String WTEZ_err_localizeTitle = ResManager
			.getString("WTEZ.err.localize.title");
	/**
	 * Text to display when localized resources are missing.
	 */
	public final static String WTEZ_err_locResMissMsg = ResManager
			.getString("WTEZ.err.locResMiss.msg");
	/**
	 * Text to display when localized resources do not match the locale of the
	 * switch.
	 */
	public final static String WTEZ_err_locResNotMatchMsg = ResManager
			.getString("WTEZ.err.locResNotMatch.msg");
	/** Text to display when localized resources need to be copied to switch. */
	public final static String WTEZ_locResPushReqMsg = ResManager
			.getString("WTEZ.locResPushReq.msg");
	/** Text to display when switch firmware is not supported. */
	public final static String WTEZ_err_invalidSwFirmwareMsg = ResManager
			.getString("WTEZ.err.invalidFirmware.msg");
	/** Text to display when continuing EZSetup fails. */
	public final static String WTEZ_err_failContinueMsg = ResManager
			.getString("WTEZ.err.failContinue.msg");
	/**
	 * Text to display when copying localized resources to switch fails on error
	 * dialog.
	 */
	public final static String WTEZ_err_failResPushMsg = ResManager
			.getString("WTEZ.err.failResPush.msg");
	/** Text to display when enable webtools EZ setup fails. */
	public final static String WTEZ_err_failEnableWTEZMsg = ResManager
			.getString("WTEZ.err.failEnableWTEZ.msg");
	/** Text to display when configuring switch for EZSetup fails. */
	public final static String WTEZ_err_failConfigureMsg = ResManager
			.getString("WTEZ.err.failConfigure.msg");
	/** Text to display title when configuring switch for EZSetup fails. */
	public final static String WTEZ_err_failConfigureMsgTitle = ResManager
			.getString("WTEZ.err.failConfigure.msg.title");
	
	/** 
	 * Text to display when user set storage port's area and soft zone for the first time. */
	public final static String WTEZ_warning_portSetting = ResManager
			.getString("WTEZ.warning.portSetting");

	/**
	 * WTEZSetup constants
	 */

	/** Default size of the EZSetup dialog. */
	public final static Dimension WTEZ_SETUP_DLG_DEFAULT_SIZE = ResManager
			.getDimension("WTEZ.setup.dlg.default.size");

	/**
	 * EZSwitchSetup constants
	 */

	/** Text to display EZSetup instance is already running. */
	public final static String EZSW_err_concurrInstanceTitle = ResManager
			.getString("EZSwitchSetup.err.concurrInstance.title");
	/** Text to display a message EZSetup is already running. */
	public final static String EZSW_err_concurrInstanceMsg = ResManager
			.getString("EZSwitchSetup.err.concurrInstance.msg");
	/**
	 * Text to display an error message when a required EZSetup file is missing.
	 */
	public final static String EZSW_err_fileMiss = ResManager
			.getString("EZSwitchSetup.err.fileMiss.msg");
}

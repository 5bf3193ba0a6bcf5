package com.obroren.som.user;

import com.obroren.som.user.impl.UserAdminImpl;

/**
* WrapUserAdmin is a wrapper class for UserAdminImpl.
*
* The WrapUserAdmin enables a customized implementation to subclass the basic UserAdminImpl.
*
*/
public class WrapUserAdmin extends UserAdminImpl
{ 
}

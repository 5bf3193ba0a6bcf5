/*
 * Holds a login account's name, an optional realm and an optionally cached password, with equality
 * and hashing decided by the name alone.
 */
package com.obroren.dm.access;

public class LoginUser
{
	private String     name;
	private String     realm;
	private boolean    allowPwdCache = false;
	private String     cachedPwd;

	public LoginUser(String name)
	{
		if ((name == null) || (name.length() == 0))
			throw new IllegalArgumentException("Login name cannot be empty:" + name);

		this.name = name;
	} 

	public String getName()
	{
		return name;
	}

	public String getRealm()
	{
		return realm;
	}

	public void setRealm(String realm)
	{
		this.realm = realm;
	}

	public String getCachedPassword()
	{
		// While caching is off this returns null even if a password is still held.
		if (allowPwdCache == false)
			return null;

		return cachedPwd;
	}

	public void setPasswordCache(boolean cache)
	{
		// Turning caching off also drops any stored password, so a later re-enable starts empty.
		if (cache == false)
			cachedPwd = null;

		allowPwdCache = cache;
	}

	public boolean allowPasswordCache()
	{
		return allowPwdCache;
	}

	public boolean equals(LoginUser another)
	{
		return another != null && name.equals(another.name);
	}

	public boolean equals(Object o)
	{
		return equals((LoginUser) o);
	}

	@Override
	public int hashCode()
	{
		// Hashes the name only, matching equals, so users that differ just in realm count as the
		// same key.
		return name.hashCode();
	}

	@Override
	public String toString()
	{
		return "LoginUser[name=" + name + "]";
	}
}

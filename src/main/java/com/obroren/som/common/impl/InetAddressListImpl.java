/*
 * Keeps a list of address entries, each an AddressImpl wrapping one string value; the list is
 * created on first access and handed out directly, so callers add to it in place.
 */
package com.obroren.som.common.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.common.InetAddressList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InetAddressListImpl implements InetAddressList, DAO {
	
	protected List _Address;
	
	public InetAddressListImpl() {
	}

	protected List _getAddress() {
		if (_Address == null) {
			_Address = new ArrayList();
		}

		return _Address;
	}
	
	public List getAddress() {
		return _getAddress();
	}
	
	/**
	 * Replaces the list with a new empty one, dropping any entries added before.
	 */
	public void mapProperties(Map map) {
		_Address = new ArrayList();
	}

	public static class AddressImpl implements InetAddressList.Address, DAO {
		
		protected String _Value;
		
		public AddressImpl() {
		}
		
		public AddressImpl(String value) {
			this._Value = value;
		}

		public String getValue() {
			return _Value;
		}
		
		public void setValue(String _Value) {
			this._Value = _Value;
		}
		
		public void mapProperties(Map map) {
		}
	}
}

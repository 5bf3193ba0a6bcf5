package com.obroren.dm.datatypes;

/**
 * Used to indicate the status of a DataObject.
 */
public enum DataObjectStatus {Init, Exist, Online, Offline, New, Change, Delete, Successful, Failed
}

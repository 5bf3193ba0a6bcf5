/*
 * Holds one zone transaction result as five long fields and a status message. Each field can be
 * filled by its setter or by mapProperties, which reads the nested map under "ZONE_TXN_INFO". Each
 * long setter also sets its has_ flag, but mapProperties writes the fields directly and leaves the
 * flags unchanged. Fields that were never filled read as 0, or as null for the message.
 */
package com.obroren.som.zoning.impl;

import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;
import com.obroren.som.common.WrapResponse;
import com.obroren.som.zoning.ZoneResponse;

import java.util.Map;

public class ZoneResponseImpl extends WrapResponse
  implements ZoneResponse, DAO
{
  /**
   * Each has_ flag starts false and becomes true only through its setter, so it shows whether a
   * value was set explicitly rather than being the default 0.
   */
  protected boolean has_OpenTxnAbortable = false;
  protected long _OpenTxnAbortable;
  protected boolean has_OpenTxnID = false;
  protected long _OpenTxnID;
  protected boolean has_TxnStartTime = false;
  protected long _TxnStartTime;
  protected boolean has_TxnEndTime = false;
  protected long _TxnEndTime;
  protected boolean has_TxnID = false;
  protected long _TxnID;
  /**
   * The message has no has_ flag, so a null here can mean either never set or absent from the map.
   */
  protected String _StatusMessage;

  public long getOpenTxnAbortable()
  {
    return _OpenTxnAbortable;
  }
  public void setOpenTxnAbortable(long value) {
    _OpenTxnAbortable = value;
    has_OpenTxnAbortable = true;
  }
  public long getOpenTxnID() {
    return _OpenTxnID;
  }
  public void setOpenTxnID(long value) {
    _OpenTxnID = value;
    has_OpenTxnID = true;
  }
  public long getTxnStartTime() {
    return _TxnStartTime;
  }
  public void setTxnStartTime(long value) {
    _TxnStartTime = value;
    has_TxnStartTime = true;
  }
  public long getTxnEndTime() {
    return _TxnEndTime;
  }
  public void setTxnEndTime(long value) {
    _TxnEndTime = value;
    has_TxnEndTime = true;
  }
  public long getTxnID() {
    return _TxnID;
  }
  public void setTxnID(long value) {
    _TxnID = value;
    has_TxnID = true;
  }
  public String getStatusMessage() {
    return _StatusMessage;
  }
  public void setStatusMessage(String value) {
    _StatusMessage = value;
  }

  /**
   * Nothing is read unless a ZONE_TXN_INFO map is present. The fields are then read from that
   * nested map.
   */
  public void mapProperties(Map values) {
    // A null map, or one without ZONE_TXN_INFO, leaves every field as it was, so values set
    // earlier through setters survive.
    if (values == null) return;
    Map map = (Map)values.get("ZONE_TXN_INFO");
    if (map != null) {
      // Each value is cast to String, so a value of another type throws ClassCastException.
      _StatusMessage = ((String)map.get("status"));
      // A missing or non-numeric value becomes 0 instead of raising an error.
      _OpenTxnAbortable = ConvertTypeUtil.convertToLong(
        (String)map.get("openTxnAbortable"), 0L);
      _OpenTxnID = ConvertTypeUtil.convertToLong(
        (String)map.get("openTxnId"), 0L);
      _TxnStartTime = ConvertTypeUtil.convertToLong(
        (String)map.get("txnStarttime"), 0L);
      _TxnEndTime = ConvertTypeUtil.convertToLong(
        (String)map.get("txnEndtime"), 0L);
      _TxnID = ConvertTypeUtil.convertToLong(
        (String)map.get("txnId"), 0L);
    }
  }
}

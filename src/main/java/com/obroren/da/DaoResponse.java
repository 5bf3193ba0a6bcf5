/*
 * Carries an operation code and an untyped DTO list from a data-access call; callers read the
 * whole list, its first element cast to DTO, or a summary string.
 */
package com.obroren.da;

import com.obroren.util.Collections;

import java.util.List;

public class DaoResponse
{
  String opCode;
  List dtos;

  public DaoResponse(String opCode, List dtos)
  {
    this.opCode = opCode;
    this.dtos = dtos;
  }

  public List getDtos()
  {
    return dtos;
  }

  public DTO getDto()
  {
    // An empty list throws; when there are several entries, only the first is returned and the
    // rest are ignored.
    if (dtos.size() == 0)
       throw new IllegalStateException("There is more than one DTO:" +
           Collections.toString(dtos));
    return (DTO) dtos.get(0);
  }

  public String getOpCode()
  {
    return opCode;
  }

  public String toString()
  {
    return "DaoResponse[opcode=" + opCode + ", dtos=" + Collections.toString(dtos) + "]";
  }
}

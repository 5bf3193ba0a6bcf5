/*
 * Data source named by a file path that must be non-null and has no setter.
 */
package com.obroren.da;

public class FileDataSource extends DataSource
{
   private String file;

   public FileDataSource(String file)
   {
      if (file == null)
         throw new NullArgumentException();
      this.file = file;
   }

   public String getFile()
   {
      return file;
   }
}

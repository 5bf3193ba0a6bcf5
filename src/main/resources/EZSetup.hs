<?xml version='1.0' encoding='ISO-8859-1' ?>
<!DOCTYPE helpset
  PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN"
         "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<!-- The EZ Setup wizard's help set: the help IDs the wizard shows, each on a blank page. -->
<helpset version="2.0">
  <title>Web Tools EZ - EZSetup</title>
  <maps>
    <homeID>Welcome</homeID>
    <mapref location="EZSetupHelp/Map.jhm"/>
  </maps>
  <presentation default="true">
    <name>main</name>
  </presentation>
</helpset>

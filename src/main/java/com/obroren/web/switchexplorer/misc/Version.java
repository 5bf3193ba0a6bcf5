/*
 * Classifies a version string by major release through three static checks. Each check accepts a
 * leading bare digit or the matching "v" plus digit anywhere in the string, and the checks are not
 * exclusive.
 */
package com.obroren.web.switchexplorer.misc;

public class Version {

    public static boolean is2x( String version )
    {
        boolean is2x = version.startsWith( "2" ) || version.startsWith( "v2" );
        // The "v2" text anywhere also counts, so "abc v2.6" is true; a leading "2" also matches
        // "20.1".
        if ( version.indexOf( "v2" ) != -1 ) {
            is2x = true;
        }
        return is2x;
    }
	
    public static boolean is3x( String version )
    {
        boolean is3x = version.startsWith( "3" ) || version.startsWith( "v3" );
        if ( version.indexOf( "v3" ) != -1 ) {
            is3x = true;
        }
        return is3x;
    }
    
    public static boolean is4x( String version )
    {
        boolean is4x = version.startsWith( "4" ) || version.startsWith( "v4" );
        if ( version.indexOf( "v4" ) != -1 ) {
            is4x = true;
        }
        return is4x;
    }
        
}

/*
 * Empty public class in the trace package, declaring no members.
 */
package com.obroren.som.trace;

public class WrapTrace {
}

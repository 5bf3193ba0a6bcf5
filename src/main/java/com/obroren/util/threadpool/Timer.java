package com.obroren.util.threadpool;

/**
 * Timer is not defined yet!
 */
public class Timer
    {

    }

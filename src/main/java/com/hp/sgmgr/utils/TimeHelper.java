package com.hp.sgmgr.utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/***************************************************************
 * This class is used to manipulate time 
 * 
***************************************************************/

public class TimeHelper
{
    /**
     * 
     * Format the given time as a string, using a medium time format.
     * 
     * @param timeInMilliSeconds
     * @param locale
     * @return the formatted time
     */
    public static String getCurrentTime (long timeInMilliSeconds, Locale locale)
    {
        Date date = new Date (timeInMilliSeconds);
        
        // A new DateFormat is built on every call, so no formatter is shared between threads.
        DateFormat df = DateFormat.getTimeInstance (DateFormat.MEDIUM, locale);
        
        return df.format (date);
        
    }
    
    /**
     * 
     * Format the date of the given time as a string, using a full date format.
     * 
     * @param timeInMilliSeconds
     * @param locale
     * @return the formatted date
     */
    public static String getCurrentDate (long timeInMilliSeconds, Locale locale)
    {
        Date date = new Date (timeInMilliSeconds);
        
        // Date only, in the locale's full style, with no time of day.
        DateFormat df = DateFormat.getDateInstance (DateFormat.FULL, locale);
        
        return df.format (date);
        
    }
    
    /**
     * This method returns the current date and time as a string in the given locale,
     * using a full date format and a medium time format
     * 
     * @return the current date and time as a string
     */
    public static String getCurrentDateAndTime (Locale locale)
    {
        // Uses the clock at the moment of the call; the overload below formats a given time
        // instead.
        Date date = new Date ();
        DateFormat df = DateFormat.getDateTimeInstance (DateFormat.FULL, DateFormat.MEDIUM, locale);
        
        return df.format (date);
    }
    
    /**
     * This method returns the given date and time as a string in the given locale,
     * using a full date format and a medium time format
     * @param timeInMilliSeconds
     * @param locale
     *  
     * @return the date and time as a string
     */
    public static String getCurrentDateAndTime (long timeInMilliSeconds, Locale locale)
    {
        Date date = new Date (timeInMilliSeconds);
        DateFormat df = DateFormat.getDateTimeInstance (DateFormat.FULL, DateFormat.MEDIUM, locale);
        
        return df.format (date);
    }
    
    // convert the number of seconds to displayable hour/min/sec string
    public static String convertSecondsToString (long totalSeconds)
    {
        // Produces "HH:MM:SS" with each field zero-padded to at least two digits.
        StringBuffer totalTime = new StringBuffer (10);
        long hours = 0;
        long minutes = 0;
        long seconds = 0;
        
        // For example, 3725 s gives hours 1, minutes 2, seconds 5, formatted as "01:02:05". Hours
        // are not capped: 360000 s gives "100:00:00".
        hours = totalSeconds / 3600;
        minutes = (totalSeconds - (hours*3600)) / 60;
        seconds = totalSeconds - (hours*3600) - (minutes*60);
        
        totalTime.setLength (0);
        if (hours < 10)  totalTime.append ("0");   // pad hours with zero
        totalTime.append (hours + ":");
        
        if (minutes < 10)  totalTime.append ("0"); // pad minutes with zero
        totalTime.append (minutes + ":");          
        
        if (seconds < 10)  totalTime.append ("0"); // pad seconds with zero
        totalTime.append (seconds);
        
        return totalTime.toString ();
    } 
}

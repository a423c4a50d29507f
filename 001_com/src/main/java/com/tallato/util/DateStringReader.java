package com.tallato.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateStringReader
{
    
    
    /**
     * Tries "MM/dd/yy" (which reads a four-digit year as it stands and puts a two-digit one in
     * the century around today), then "MM/dd/yyyy", then milliseconds since the epoch. If all three fail,
     * it returns the current time.
     */
    public static Date getDateFromString(String dateString){   
        SimpleDateFormat formatter = null;
        Date dateReturn = null;
        try { 
            formatter = new SimpleDateFormat() ; 
            formatter.applyPattern("MM/dd/yy");                   
            dateReturn = formatter.parse(dateString);
        } catch (ParseException e) { 
            try { 
                formatter = new SimpleDateFormat() ; 
                formatter.applyPattern("MM/dd/yyyy");          
                dateReturn = formatter.parse(dateString);  
            } catch (ParseException e1) {   
                try {    
                   // Handles a plain millisecond count such as "1078488000000".
                   long longdate = new Long(dateString).longValue();
                   dateReturn = new Date(longdate);  
                   } catch (Exception e2){
                   dateReturn=new Date();  
                   System.out.println("Date in formatted properties file not parse-able as per required format, " + "returning today's date.");
                } 
            }            
        } 
        return dateReturn;       
    }
}

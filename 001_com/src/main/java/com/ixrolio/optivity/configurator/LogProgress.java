/*
 * Sends progress text and log messages of each severity to NsLog, then checks the inherited
 * interrupted flag so a running caller stops at its next report.
 */
package com.ixrolio.optivity.configurator;

import com.ixrolio.optivity.ncs.DriverInterruptedException;
import com.jalrilor.configurator.server.ProgressImpl;
import com.jalrilor.util.NsLog;

public class LogProgress
    extends ProgressImpl {

    public void setText( String msg )
    throws DriverInterruptedException {
		NsLog.inform( msg );
        // The message is logged first, so it is still written when this call then throws.
        checkInterrupted();
    }
	
    public void logError( String msg )
    throws DriverInterruptedException {
		NsLog.error( msg );
        checkInterrupted();
    }

    public void logWarning( String msg )
    throws DriverInterruptedException {
		NsLog.warning( msg );
        checkInterrupted();
    }
	
    public void logInformation( String msg )
    throws DriverInterruptedException {
		NsLog.inform( msg );
        checkInterrupted();
    }
	
    /**
     * Critical messages are logged at NsLog's error level.
     */
    public void logCritical( String msg )
    throws DriverInterruptedException {
		NsLog.error( msg );
        checkInterrupted();
    }
	
    public void logTrace( String msg )
    throws DriverInterruptedException {
		NsLog.trace( msg );
        checkInterrupted();
    }

    private void checkInterrupted()
    throws DriverInterruptedException {
        // isInterrupted is inherited from ProgressImpl.
        if( isInterrupted() )
            throw new DriverInterruptedException( "Interrupted" );
    }

} // public class LogProgress

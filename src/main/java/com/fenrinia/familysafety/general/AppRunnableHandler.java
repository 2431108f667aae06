package com.fenrinia.familysafety.general;

import android.os.Handler;
import android.os.Message;

import com.fenrinia.familysafety.invite.AlertNotifier;

/**
 * Dispatches each message by its what code to the Runnable in the matching static task field of
 * ZmApplication. Tasks run on the thread of the looper this handler is attached to, so a slow task
 * holds up every later message.
 */
final class AppRunnableHandler
    extends Handler
{
    @Override
    public final void handleMessage (Message msg) {
        // A null task field means nothing is registered for that code, and the message has no
        // effect. Codes with no case here reach default and are ignored as well.
        switch (msg.what)
        {
        // each message code runs the task registered for it in ZmApplication, if any

        case 1:
        	// The task field is read when the message is handled, not when it is posted, so a task
        	// set or cleared in between decides what runs.
        	if (ZmApplication.taskMsg1 != null)
        		ZmApplication.taskMsg1.run ();
        	break;

        case 2:
        	if (ZmApplication.taskMsg2 != null)
        		ZmApplication.taskMsg2.run ();
        	break;

        case 5:
        	if (ZmApplication.taskMsg5 != null)
        		ZmApplication.taskMsg5.run ();
        	break;

        case 6:
        	if (ZmApplication.taskMsg6 != null)
        		ZmApplication.taskMsg6.run ();
        	break;

        case 9:
        	if (ZmApplication.taskMsg9 != null)
        		ZmApplication.taskMsg9.run ();
        	break;

        case 10:
        	if (ZmApplication.taskMsg10 != null)
        		ZmApplication.taskMsg10.run ();
        	break;

        case 13:
        	if (ZmApplication.taskMsg13 != null)
        		ZmApplication.taskMsg13.run ();
        	break;

        case 14:
        	if (ZmApplication.taskMsg14 != null)
        		ZmApplication.taskMsg14.run ();
        	break;

        case 29:
        	if (ZmApplication.taskMsg29 != null)
        		ZmApplication.taskMsg29.run ();
        	break;

        case 30:
        	if (ZmApplication.taskMsg30 != null)
        		ZmApplication.taskMsg30.run ();
        	break;

        case 31:
        	if (ZmApplication.taskMsg31 != null)
        		ZmApplication.taskMsg31.run ();
        	break;

        case 32:
        	if (ZmApplication.taskMsg32 != null)
        		ZmApplication.taskMsg32.run ();
        	break;

        case 33:
        	if (ZmApplication.taskMsg33 != null)
        		ZmApplication.taskMsg33.run ();
        	break;

        case 34:
        	if (ZmApplication.taskMsg34 != null)
        		ZmApplication.taskMsg34.run ();
        	break;

        case 35:
        	if (ZmApplication.taskMsg35 != null)
        		ZmApplication.taskMsg35.run ();
        	break;

        case 36:
        	if (ZmApplication.taskMsg36 != null)
        		ZmApplication.taskMsg36.run ();
        	break;


        // The alert notifier is created and run on every message 37, before and whether or not
        // taskMsg37 is set; moving it inside the null check would skip alerts when no task is
        // registered.
        case 37:
        	
        	(new AlertNotifier(ZmApplication.instance)).run();
        	
           if (ZmApplication.taskMsg37 != null)
       		ZmApplication.taskMsg37.run ();
        	break;

        case 38:
        	if (ZmApplication.taskMsg38 != null)
        		ZmApplication.taskMsg38.run ();
        	break;

        case 39:
        	if (ZmApplication.taskMsg39 != null)
        		ZmApplication.taskMsg39.run ();
        	break;

        case 40:
        	if (ZmApplication.taskMsg40 != null)
        		ZmApplication.taskMsg40.run ();
        	break;

        case 47:
        	if (ZmApplication.taskMsg47 != null)
        		ZmApplication.taskMsg47.run ();
        	break;

        case 49:
        	if (ZmApplication.taskMsg49 != null)
        		ZmApplication.taskMsg49.run ();
        	break;

        case 50:
        	if (ZmApplication.taskMsg50 != null)
        		ZmApplication.taskMsg50.run ();
        	break;

        case 51:
        	if (ZmApplication.taskMsg51 != null)
        		ZmApplication.taskMsg51.run ();
        	break;

        case 52:
        	if (ZmApplication.taskMsg52 != null)
        		ZmApplication.taskMsg52.run ();
        	break;

            case 53:
            	
            	if (ZmApplication.taskMsg53 != null)            	
            		ZmApplication.taskMsg53.run ();
            	
            	break;
            	
            	
            case 54:
            	
            	if (ZmApplication.taskMsg54 != null)            	
            		ZmApplication.taskMsg54.run ();
            	
            	break;

            	
            case 55:
            	
                if (ZmApplication.taskMsg55 != null)
                	ZmApplication.taskMsg55.run ();
                				
            	break;

            	//msg GPS location received
            case 56:
            {
        		if (ZmApplication.taskMsg56 != null)
            		ZmApplication.taskMsg56.run ();
            	
            	break;
            }
            	
            	//msg GPS location stopped 
            case 57:
            {
        		if (ZmApplication.taskMsg57 != null)
            		ZmApplication.taskMsg57.run ();
            	break;
            }
            
        	//msg GPS_DIDNT_GET_GOOD_LOCATION
            case 58:
            {
        		if (ZmApplication.taskMsg58 != null)
            		ZmApplication.taskMsg58.run ();
            	
            	break;
            }
            	
        	case 10001:
            	
            	if (ZmApplication.taskMsg10001 != null)
            	{
            		ZmApplication.taskMsg10001.run ();
            	}
            	
            	break;

            case 50000:
            	
            	if (ZmApplication.taskMsg50000 != null)            	
            		ZmApplication.taskMsg50000.run ();
            	
            	break;

            case 50001:
            	
            	if (ZmApplication.taskMsg50001 != null)
            		ZmApplication.taskMsg50001.run ();

            	break;

            default:
            	break;
        }
    }
}

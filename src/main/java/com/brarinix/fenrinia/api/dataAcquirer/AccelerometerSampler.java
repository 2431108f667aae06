/*
 * Samples the accelerometer for a short window and decides whether the device moved from how
 * widely the readings spread. start registers at the fastest rate and holds a partial wake lock.
 * onSensorChanged stores each reading's magnitude; once the window has passed it sets the result
 * from detectMovement and, with finishOnMovement (true by default), calls stop, which releases the
 * lock, unregisters and runs the stop listener. Callers read the result through
 * isMovementDetected.
 */
package com.brarinix.fenrinia.api.dataAcquirer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.PowerManager;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/*
 * This class takes samples of accelerometer data for movementWindowMillis to be able
 * to tell whether there is any movement and, if finishOnMovement is set, stops itself.
 */

public final class AccelerometerSampler implements SensorEventListener {
 
	/**
	 * Run at the end of every stop call, including the immediate stop when no accelerometer is
	 * found.
	 */
	private Runnable onStopListener = null; 
	
	private Context context = null;
	private Sensor sensor = null;
	private SensorManager sensorManager;
	private int sensorDelay = SensorManager.SENSOR_DELAY_FASTEST;
    	
	private long movementWindowMillis = 1500; // (in millisec) length of the sampling window
	
	/**
	 * Partial wake lock held from start to stop so the CPU stays awake during the window.
	 */
	private PowerManager.WakeLock wakeLock;
	private long sampleStartTime, sampleStopTime;
	private int sampleCounter = 0;	
	private List amplitudes = null;
	private String rawData = "";
	private int samplesInWindow = 0;
	
	private boolean movementDetected = false;
	private boolean sampling = false;
	private boolean finishOnMovement = true;
	
	private String logFileName = "zmAccelerometer.log";
	private boolean loggingEnabled = false;

	public AccelerometerSampler(Context c) {
		context = c;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		amplitudes = new ArrayList();
	}

	/*
	 * Not used at all
	 */
	@Override
	public final void onAccuracyChanged(Sensor s, int accuracy) {
		
	}

	/*
	 * Records the amplitude of the acceleration vector:
	 * 		Amplitude = Square Root ((Ax)^2 + (Ay)^2 + (Az)^2)
	 */
	@Override
	public final void onSensorChanged(SensorEvent event) {
		if (sampling) {
			double amplitude;
			
			sampleCounter++;

		  	float values[] = event.values;			
		  		 
		    // Amplitude
			amplitude = Math.sqrt((double) values[0] * values[0] + (double) values[1] * values[1] + (double) values[2] * values[2]);
			// Example: values (3, 4, 12) give sqrt(9 + 16 + 144) = 13. At rest the magnitude stays
			// near gravity, so movement shows as spread around the mean rather than as its size.
			amplitudes.add((float) amplitude);
  
		   if (loggingEnabled) {
				rawData += values[0] + "\t" + values[1] + "\t" + values[2] + "\t" + amplitude + "\n";
		   }			   

			// Checked on each sample, so the window ends with the first sample past it rather than
			// at an exact time.
			if ((System.currentTimeMillis() - sampleStartTime) > movementWindowMillis) { // window elapsed
				movementDetected = detectMovement();
				
				if (finishOnMovement) {
					stop();
				}
			}
		}
	}
	
	public final void enableFinishOnMovement() {
		finishOnMovement = true;
	}
	
	/**
	 * Read it once the stop listener has run; start does not reset it, so until a window ends it
	 * still holds the previous run's result.
	 */
	public final boolean isMovementDetected() {
		return movementDetected;
	}
	    
	public final void setOnStopListener(Runnable listener) {		
		onStopListener = listener;
	}
	
	public final void start() {
		if (!sampling && sensorManager != null) {
			List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);			
			// The first listed accelerometer is used; an empty list leaves sensor null.
			sensor = sensors.size() == 0 ? null : sensors.get(0);
			
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, sensorDelay);					
			}
						
			PowerManager tmpPM = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
	    	wakeLock = tmpPM.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ZmSamplingInProgress");
	    	wakeLock.acquire();

			sampling = true;	
			sampleCounter = 0;
			samplesInWindow = 0;
			rawData = "";
			
			amplitudes.clear();
			
			sampleStartTime = System.currentTimeMillis();

			// Without an accelerometer no sample arrives to end the window, so it ends at once.
			if (sensor == null) {
				stop();
			}
		}
	}
	
    /**
     * Lock release, unregistering and logging happen only while sampling; the stop listener runs
     * and sampling is cleared on every call, even a repeated one.
     */
    private void stop() {
    	if (sampling) {
			wakeLock.release();
			wakeLock = null;
			
			if (sensorManager != null) {
				sensorManager.unregisterListener(this);
			}
	
			sampleStopTime = System.currentTimeMillis();
			
			if (loggingEnabled) {
				log("RAW DATA: ", true);
				log(rawData, false);
		
				log("AMPL DATA: ", true);
				for (Iterator iter = amplitudes.iterator(); iter.hasNext();) {
					float ampl = (Float) iter.next();
					
				    log(ampl + "", false);
				}
							
				// Example: 1620 ms gives 1 second and 0 minutes, since both divisions are integer.
				long seconds = ((sampleStopTime - sampleStartTime) / 1000);
				log("Sampling stopped after " + seconds + " seconds (" +
						(seconds / 60) +	" minutes), " +
						"(milisecons: " + (sampleStopTime - sampleStartTime) + ") " +
						sampleCounter + " samples", true);
			}
    	}
		if (onStopListener != null ){
			onStopListener.run();			
		}
		
		// Cleared only after the listener runs, so a start call made from inside the listener sees
		// sampling still true and is ignored.
		sampling = false;
    }
	
	/**
	 * Flags movement when the mean absolute deviation of the magnitudes exceeds 0.35. Example:
	 * 9.8, 9.8, 10.8 and 8.8 give avg 9.8, devSum 2 and threshold 1.4, so movement is found.
	 */
	private boolean detectMovement() {
		boolean ret = false;
		
		if (amplitudes != null){
			List <Float> copyOfAmplitudes = new ArrayList(amplitudes);	
			
			if (!copyOfAmplitudes.isEmpty()){
				float sum = 0, avg;
				for (Float af : copyOfAmplitudes) {
				  if (af != null) sum += af;
				}
				
				// sampleCounter equals the number of stored magnitudes, since both grow together
				// in onSensorChanged and are reset in start.
				avg = sum / sampleCounter;
		
				float devSum = 0;
			    for (Float af : copyOfAmplitudes) {    	  
			    	  if (af != null) {
			    		  float dev = af - avg;
			    		  devSum += (dev < 0) ? -dev : dev;
			    	  }
			    }		        
				
				float mMovementThreshold = 0.35F * sampleCounter; // Threshold scales with the number of samples.
				String logMsg = "mSampleCounter: " + sampleCounter + 
						" mSamplesInWindow: " + samplesInWindow + 
						" avg: " + avg + " devSum: " + devSum +
						" mMovementThreshold: " + mMovementThreshold + 
						" movement found: " + (devSum > mMovementThreshold);
		
				log(logMsg, true);			
				
				ret = (devSum > mMovementThreshold) ? true : false;			
			}
		} 
	    
	    return ret;
	}

	/**
	 * Appends one line to the log file in the external storage root, opening and closing it on
	 * each call; any failure is swallowed.
	 */
	private void log(String logMessage, boolean addDate) {
		if (loggingEnabled) {
			if (addDate) {
				Date aDate = new Date();
				logMessage = aDate.toString() + "\t" + aDate.getTime() + "\t" + logMessage;
			}
			
			try {
				File sdCard = Environment.getExternalStorageDirectory();
				File dir = new File (sdCard, logFileName);
			    PrintWriter pw = new PrintWriter(new FileWriter(dir, true));
			    pw.println(logMessage);
			    pw.close();
			} catch (Exception ex) {
				// not able to log
			}
		}
	}
}

package com.fenrinia.familysafety;

import android.app.IntentService;
import android.content.Intent;

import com.brarinix.fenrinia.api.dataAcquirer.PhoneStateInfo;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

/**
 * Receives the activity recognition updates that LocationEngine asks for and keeps the most
 * probable activity, its confidence and time where PhoneStateInfo answers them.
 */
public class ActRecognitionIntent extends IntentService
{
	public ActRecognitionIntent()
	{
		// The name only labels the worker thread.
		super("ActRecognitionIntent");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		// Intents without a recognition result are ignored.
		if (ActivityRecognitionResult.hasResult(intent))
		{
			ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
			DetectedActivity activity = result.getMostProbableActivity();
			PhoneStateInfo.setActivity(getActivityName(activity.getType()), activity.getConfidence(), result.getTime());
		}
	}

	/**
	 * The names LocationEngine.isInMovement compares and readings carry as detectedActType.
	 */
	static String getActivityName(int type)
	{
		// Changing a returned name breaks the comparisons in LocationEngine and the
		// detectedActType of readings. Types not listed here, such as UNKNOWN, give "unknown".
		switch (type)
		{
		case DetectedActivity.IN_VEHICLE:
			return "in vehicle";
		case DetectedActivity.ON_BICYCLE:
			return "on bicycle";
		case DetectedActivity.ON_FOOT:
			return "on foot";
		case DetectedActivity.STILL:
			return "still";
		case DetectedActivity.TILTING:
			return "tilting";
		case DetectedActivity.WALKING:
			return "walking";
		case DetectedActivity.RUNNING:
			return "running";
		default:
			return "unknown";
		}
	}
}

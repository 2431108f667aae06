/*
 * Posted by SignInTask to the screen's handler; it passes the sign-in state code on to
 * SignIn.runForState.
 */
package com.fenrinia.familysafety.ui;

final class SignInResultTask implements Runnable {

	final SignInTask task;
	final int resultCode;
	
	SignInResultTask(SignInTask task, int resultCode) {
		super();
		this.task = task;
		this.resultCode = resultCode;
	}
	
	@Override
	public final void run() {
		task.screen.runForState(resultCode);
	}

}

package com.fenrinia.familysafety.general;

/**
 * Callback that stores its code in the static signUpResult, which the sign-in methods then return.
 */
final class SignResultRunnable
    implements Runnable
{
    final SignInManager signInManager;
	private int resultCode = 0;

    SignResultRunnable(SignInManager signInManager,int code)
    {
        super();
        this.signInManager = signInManager;
        resultCode  = code;
    }

    @Override
    public final void run ()
    {
    	// signUpResult is static and shared by every SignInManager, so the runnable that runs last
    	// sets the result.
    	SignInManager.signUpResult = resultCode;
    }

}

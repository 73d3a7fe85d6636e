package com.ralreno.onloc.net.http;

/**
 * Fetches the sign-in rule directly and dismisses the dialog only if one was shown for this
 * request.
 */
class SignInOutRuleRunner
  implements Runnable
{
  final NetInterfaceWithUI outer;
  final boolean showDialog;
  
  SignInOutRuleRunner(NetInterfaceWithUI outer, boolean showDialog)
  {
    this.outer = outer;
    this.showDialog = showDialog;
  }
  
  @Override
  public void run()
  {
    // The rule is fetched, but its status is not acted upon
    try {
      if ("1".equals(this.outer.netInterface.signInOutRule().getStatus())) {}
    } catch (NullPointerException e) {
      // No rule was returned; there is nothing to act upon
    }
    // Without this check, dismiss would be called on a dialog that was never shown.
    if (this.showDialog) {
      this.outer.dialog.dismiss();
    }
  }
}

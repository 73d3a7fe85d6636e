/*
 * Runs a deferred request and hands its result to the outer listener; unlike the progress runner,
 * it leaves any dialog alone.
 */
package com.ralreno.onloc.net.http;

import android.os.Message;

class RequestRunner
  implements Runnable
{
  final NetInterfaceWithUI outer;
  final NetInterfaceWithUI.HandleInterface handleInterface;
  
  RequestRunner(NetInterfaceWithUI outer, NetInterfaceWithUI.HandleInterface handleInterface)
  {
    this.outer = outer;
    this.handleInterface = handleInterface;
  }
  
  @Override
  public void run()
  {
    NetInterfaceStatusDataStruct result = this.handleInterface.run();
    if (result != null)
    {
      String text = result.getMessage().trim();
      // Text is posted to the handler only for status "2" with a non-blank trimmed message; the
      // listener, when set, receives every non-null result.
      if ((!text.equals("")) && (result.getStatus().equals("2")))
      {
        Message message = new Message();
        message.obj = text;
        this.outer.mHandler.sendMessage(message);
      }
      if (this.outer.mNetInterfaceListener != null) {
        this.outer.mNetInterfaceListener.finish(result);
      }
    }
    else
    {
      // No response: report a failure status to the listener
      NetInterfaceStatusDataStruct failure = new NetInterfaceStatusDataStruct();
      // Status "2" matches the value that triggers the handler message above, though no message is
      // posted on this path.
      failure.setStatus("2");
      if (this.outer.mNetInterfaceListener != null) {
        this.outer.mNetInterfaceListener.finish(failure);
      }
    }
  }
}

/*
 * Runs a deferred request, posts a non-blank status-"2" message to the outer handler, reports the
 * result to any listener, then dismisses the outer dialog.
 */
package com.ralreno.onloc.net.http;

import android.os.Message;

class ProgressRequestRunner
  implements Runnable
{
  final NetInterfaceWithUI outer;
  final NetInterfaceWithUI.HandleInterface handleInterface;
  
  ProgressRequestRunner(NetInterfaceWithUI outer, NetInterfaceWithUI.HandleInterface handleInterface)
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
      // Only a status of "2" with non-blank text is posted to the handler; other results reach
      // just the listener.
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
      failure.setStatus("2");
      if (this.outer.mNetInterfaceListener != null) {
        this.outer.mNetInterfaceListener.finish(failure);
      }
    }
    // Runs after both branches, so the dialog closes whether or not a result came back.
    this.outer.dialog.dismiss();
  }
}

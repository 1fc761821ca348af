/*
 * Runs on its own thread and reads ping replies from a PingUtil channel through a selector. It
 * reads a sequence number from each reply, looks up when that ping was sent and adds the elapsed
 * milliseconds to PingUtil's response times. It ends only when the selector is closed.
 */
package com.tencent.av;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Calendar;
import java.util.Iterator;

final class PingResponseReader implements Runnable
{
  private PingUtil pingUtil;
  private Selector selector;
  
  PingResponseReader(PingUtil pingUtil, Selector selector) {
    this.pingUtil = pingUtil;
    this.selector = selector;
  }
  
  @Override
  public final void run() {
    // The outer loop restarts the select loop after an IOException.
    while (true) try {
      while (this.selector.isOpen()) {
        if (this.selector.select() != 0)
        {
          Iterator<SelectionKey> iterator = this.selector.selectedKeys().iterator();
          while (iterator.hasNext()) if (iterator.next().isReadable())
          {
            ByteBuffer buffer = ByteBuffer.allocate(600);
            this.pingUtil.channel.read(buffer);
            ((Buffer) buffer).flip();
            // Skips one byte and one short, so the sequence int is read from offset 3 of the
            // reply.
            buffer.get();
            buffer.getShort();
            int sequence = buffer.getInt();
            
            // A sequence with no recorded send time is dropped, and nothing is added.
            Calendar sentTime = (Calendar)this.pingUtil.timeRecord.get(sequence);
            if (sentTime != null)
            {
              Calendar now = Calendar.getInstance();
              long elapsed = now.getTimeInMillis() - sentTime.getTimeInMillis();
              this.pingUtil.responseTimes.add(Long.valueOf(elapsed));
            }
            
            // Removes the handled key from the selected set so the next select does not report it
            // again.
            iterator.remove();
          }
        }
      }
      // Reached once the selector is closed.
      return;
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}

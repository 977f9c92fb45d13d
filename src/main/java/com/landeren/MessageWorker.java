/*
 * Runs a polling loop that moves data records from the inbox to the outbox. It renumbers each
 * category with a local sequence and, when relaying is on, converts plain records to flows that
 * are sent and optionally grouped into per-key analyzers. Record timestamps drive the timing:
 * latestTime keeps the newest seen, and batches are flushed once it passes the last flush by more
 * than 100. The loop ends when stopped is set or an exception escapes and is printed.
 */
package com.landeren;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class MessageWorker implements Runnable
{
  public StringInterner converter = new StringInterner();
  

  private HashMap<String, FlowAnalyzer> batches = new HashMap();
  private long lastSync = 0L;
  public long latestTime = 0L;
  public LinkedBlockingQueue<DataRecord> inbox;
  public static boolean batching = false;
  public LinkedBlockingQueue<DataRecord> outbox;
  public boolean relayEnabled = false;
  public boolean stopped = false;
  
  public MessageWorker(LinkedBlockingQueue<DataRecord> in, LinkedBlockingQueue<DataRecord> out)
  {
  	
    inbox = in;
    outbox = out;
  }
  
  public void run()
  {
    try
    {
      while (!stopped)
      {
        // While latestTime is still 0 this keeps lastSync at 0, so the first interval is measured
        // from the first nonzero timestamp.
        if (lastSync == 0L)
        {
          lastSync = latestTime;
        }
        
        // For example, with lastSync 1000, latestTime 1101 flushes but 1100 does not.
        if (lastSync + 100L < latestTime)
        {
          flushBatches();
          lastSync = latestTime;
        }
        
        DataRecord rec = inbox.poll();
        if (rec == null)
        {
          try
          {
            // An empty queue sleeps 50 ms instead of spinning.
            Thread.sleep(50L);
          }
          catch (InterruptedException ignore) {
          }
        }
        else
        {
          if (latestTime < rec.time)
          {
            latestTime = rec.time;
          }
          


          // Keep the original value and replace it with a local sequence number
          rec.originalCategory = rec.category;
          // The sequence starts at 1, so the first record gets category "1".
          rec.category = "" + String.valueOf(sequence);
          rec.serialized = true;
          sequence += 1L;
          if ((relayEnabled) && (rec.plain))
          {
            FlowRecord flow = converter.compile(rec);
            

            if (batching)
            {
              String key = FlowAnalyzer.flowKey(flow);
              // Flows with no key are sent but not batched.
              if (key != null)
              {
                FlowAnalyzer bucket = batches.get(key);
                if (bucket == null)
                {
                  bucket = new FlowAnalyzer(converter, this);
                  batches.put(key, bucket);
                }
                bucket.addFlow(flow);
              }
            }
            LandeRen.instance.sender.send(flow);
          }
          // Every record reaches the outbox, whether or not it was relayed.
          outbox.offer(rec);
        }
      }
    } catch (Exception e) {
      System.out.println(logPrefix + e);
      e.printStackTrace(System.out);
    }
  }
  
  /**
   * Passes null to each analyzer. Analyzers stay in the map afterwards.
   */
  private void flushBatches() {
    for (FlowAnalyzer analyzer : batches.values())
    {
      analyzer.addFlow(null);
    }
  }
  
  private static final String logPrefix = "Reader stopped: ";
  private long sequence = 1L;
  public long epoch = 1L;
}
